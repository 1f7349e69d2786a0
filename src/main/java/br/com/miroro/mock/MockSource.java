/*
 * Declares loading mock files as string or parsed results, plus an enabled check.
 */
package br.com.miroro.mock;

public interface MockSource {
	void loadMockString(String filePath, int requestType);

	void loadMockJson(String filePath, int requestType, Class clazz);

	boolean isMockEnabled();
}
