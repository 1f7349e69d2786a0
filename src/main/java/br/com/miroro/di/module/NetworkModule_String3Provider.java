/*
 * Supplies the String that NetworkModule.getTrackingUrl returns, re-reading it from the module on
 * every get() call.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_String3Provider implements Factory {
    private final NetworkModule module;

    public NetworkModule_String3Provider(NetworkModule module) {
        assert module != null;
        this.module = module;
    }


    @Override
    public Object get() {
        return provideString3();
    }


    public String provideString3() {
        // A null from getTrackingUrl raises a NullPointerException with this message; a non-null
        // result is returned unchanged.
        return Preconditions.checkNotNull(module.getTrackingUrl(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<String> create(NetworkModule module) {
        return new NetworkModule_String3Provider(module);
    }

}
