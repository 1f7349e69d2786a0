/*
 * Supplies the EventBus and SharedPreferences that BaseCacheStore's methods need, so the store is
 * usable once constructed.
 */
package br.com.miroro.cache;

import android.content.SharedPreferences;

import org.greenrobot.eventbus.EventBus;

public class PreferencesCacheStore extends BaseCacheStore {

	public PreferencesCacheStore(final EventBus eventBus,
			final SharedPreferences preferences) {
		super.preferences = preferences;
		super.eventBus = eventBus;
	}
}
