/*
 * Adapts DataModule.providePreferencesStore to Dagger's Factory. Each get() asks the EventBus and
 * SharedPreferences providers for their current values and passes them to the module, which builds
 * a new CacheStore. create is the static entry point, and get() forwards to the typed
 * providePreferencesStore.
 */
package br.com.miroro.di2;

import android.content.SharedPreferences;

import br.com.miroro.cache.CacheStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class PreferencesStoreFactory implements Factory {

    private final DataModule module;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<SharedPreferences> preferencesProvider;

    public PreferencesStoreFactory(DataModule module, Provider<EventBus> eventBusProvider, Provider<SharedPreferences> preferencesProvider) {

        // Asserts are skipped when assertions are disabled, so a null provider would only fail at
        // the first get().
        assert module != null;
        this.module = module;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }


    public CacheStore providePreferencesStore() {

        // A null from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.providePreferencesStore(eventBusProvider.get(), preferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");

    }

    public static Factory<CacheStore> create(DataModule module, Provider<EventBus> eventBusProvider, Provider<SharedPreferences> preferencesProvider) {
        return new PreferencesStoreFactory(module, eventBusProvider, preferencesProvider);
    }

    @Override
    public Object get() {
        return providePreferencesStore();

    }
}
