/*
 * Declares cache operations on string paths: raw string and long access, timestamped object
 * storage, age checks and posting a cached object as a result.
 */
package br.com.miroro.cache;

public interface CacheStore<T> {

	void removeValue(String path);

	void postCachedResponse(String path, int requestId, Class<T> clazz);

	void putLong(String path, long value);

	void putString2(String path, String value);

	void putObject(String key, String path, T object);

	boolean isNewerThan(long dateTime, String path);

	String getString(String path);

	boolean isExpired(String path, long maxTime);

	long getLong(String path);

}
