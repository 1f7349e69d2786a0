/*
 * Adapts AppModule.getSharedPreferences to Dagger's Factory. Each get() asks the Context provider
 * for its current value, passes it to the module and returns the resulting SharedPreferences.
 * create is the static entry point.
 */
package br.com.miroro.di2;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    @Override
    public Object get() {
        return provideSharedPreferences();

    }

    public SharedPreferencesFactory(AppModule module, Provider<Context> contextProvider) {
        // An assert only runs with assertions enabled. Otherwise a null provider is stored and
        // fails on the first get().
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public SharedPreferences provideSharedPreferences() {

        // A null from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.getSharedPreferences(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");

    }

    public static Factory<SharedPreferences> create(AppModule module, Provider<Context> contextProvider) {
        return new SharedPreferencesFactory(module, contextProvider);
    }
}
