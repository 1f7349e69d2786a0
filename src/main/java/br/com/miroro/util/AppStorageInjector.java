/*
 * Fills AppStorage's package-private context field from a Context provider, calling get() on each
 * injectMembers so each injection takes whatever the provider returns. A null target is rejected
 * with NullPointerException before the provider is touched.
 */
package br.com.miroro.util;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AppStorageInjector implements MembersInjector<AppStorage> {
    private final Provider<Context> contextProvider;

    public AppStorageInjector(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<AppStorage> create(Provider<Context> contextProvider) {
        return new AppStorageInjector(contextProvider);
    }

    @Override
    public void injectMembers(AppStorage instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.context = contextProvider.get();
    }
}
