/*
 * Supplies the String returned by NetworkModule.getApiUrl, asking the module on every get() and
 * storing nothing.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_String1Provider implements Factory {
    private final NetworkModule module;

    public NetworkModule_String1Provider(NetworkModule module) {
        assert module != null;
        this.module = module;
    }


    @Override
    public Object get() {
        return provideString1();
    }


    public String provideString1() {
        // A null from getApiUrl becomes a NullPointerException with this message; any non-null
        // value passes through unchanged.
        return Preconditions.checkNotNull(module.getApiUrl(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<String> create(NetworkModule module) {
        return new NetworkModule_String1Provider(module);
    }

}
