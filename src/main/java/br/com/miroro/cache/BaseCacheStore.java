/*
 * Keeps cache entries in SharedPreferences: putObject stores an object as Gson JSON under one key
 * and the current time under another. isExpired and isNewerThan compare against such a stored
 * time. postCachedResponse turns stored JSON back into clazz and posts it on the EventBus as a
 * PendingResult carrying the request id and 200. Both protected fields must be set before any
 * call, as PreferencesCacheStore's constructor does.
 */
package br.com.miroro.cache;

import android.content.SharedPreferences;

import br.com.miroro.model.PendingResult;
import br.com.miroro.util.DateHelper;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class BaseCacheStore<T> implements CacheStore<T> {

	protected SharedPreferences preferences;
	protected EventBus eventBus;

	public void putObject(String key, String path, T object) {
		// The time goes under path and the JSON under key, in two separate edits, so
		// postCachedResponse must be given the key.
		preferences.edit().putLong(path, DateHelper.nowMillis()).apply();
		preferences.edit().putString(key, new Gson().toJson(object)).apply();
	}

	public void putString2(String path, String value) {
		preferences.edit().putString(path, value).apply();
	}

	public String getString(String path) {

		return preferences.getString(path, null);
	}

	public long getLong(String path) {
		return preferences.getLong(path, 0);
	}

	@Override
	public void putLong(String path, long value) {
		preferences.edit().putLong(path, value).apply();

	}

	@Override
	public boolean isExpired(String path, long maxTime) {
		long now = DateHelper.nowMillis();
		// -1 marks no stored time and counts as expired. For example, stored 1000, now 5000 and
		// maxTime 3000 give 4000 > 3000, so the entry is expired.
		long dateTime = preferences.getLong(path, -1);
		return dateTime == -1 || now - dateTime > maxTime;
	}

	public boolean isNewerThan(long dateTime, String path) {
		long time = preferences.getLong(path, -1);
		return time == -1 || dateTime > time;
	}

	@Override
	public void postCachedResponse(String path, int requestId, Class<T> clazz) {
		Gson gson = new Gson();
		String response = preferences.getString(path, null);
		if (response != null) {
			PendingResult result = new PendingResult(requestId, 200, null,
					gson.fromJson(response, clazz));
			eventBus.post(result);
		}
	}

	@Override
	public void removeValue(String path) {
		preferences.edit().remove(path).apply();
	}
}
