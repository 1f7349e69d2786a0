/*
 * Supplies the String given by NetworkModule.getMobileApiUrl, consulting the module anew each time
 * get() is called.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_String4Provider implements Factory {
    private final NetworkModule module;

    public NetworkModule_String4Provider(NetworkModule module) {
        assert module != null;
        this.module = module;
    }


    @Override
    public Object get() {
        return provideString4();
    }


    public String provideString4() {
        // Should getMobileApiUrl return null, checkNotNull throws a NullPointerException with this
        // message instead of returning it.
        return Preconditions.checkNotNull(module.getMobileApiUrl(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<String> create(NetworkModule module) {
        return new NetworkModule_String4Provider(module);
    }

}
