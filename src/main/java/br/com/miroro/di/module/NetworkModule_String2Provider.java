/*
 * Supplies the String from NetworkModule.getConnectUrl, calling the module again on each get()
 * without keeping the value.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_String2Provider implements Factory {
    private final NetworkModule module;

    public NetworkModule_String2Provider(NetworkModule module) {
        assert module != null;
        this.module = module;
    }


    @Override
    public Object get() {
        return provideString2();
    }


    public String provideString2() {
        // If getConnectUrl returns null, a NullPointerException with this message is thrown;
        // otherwise the value is returned as is.
        return Preconditions.checkNotNull(module.getConnectUrl(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<String> create(NetworkModule module) {
        return new NetworkModule_String2Provider(module);
    }

}
