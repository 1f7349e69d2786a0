/*
 * Supplies the okhttp3.OkHttpClient that NetworkModule.createHttpClient builds from a UtmTracker
 * taken from the injected provider. Each get() obtains a UtmTracker and builds through the module
 * again, and this class keeps no client between calls.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import br.com.miroro.util.UtmTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkModule_OkHttpClientProvider implements Factory {
    private final NetworkModule module;

    /**
     * Yields the UtmTracker handed to createHttpClient, which is that method's only argument.
     */
    private final Provider<UtmTracker> configProvider;

    public NetworkModule_OkHttpClientProvider(NetworkModule module, Provider<UtmTracker> configProvider) {
        assert module != null;
        this.module = module;
        assert configProvider != null;
        this.configProvider = configProvider;
    }


    @Override
    public Object get() {
        return provideOkHttpClient();
    }


    public okhttp3.OkHttpClient provideOkHttpClient() {
        // A null client from createHttpClient throws a NullPointerException with this message.
        return Preconditions.checkNotNull(module.createHttpClient(configProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<okhttp3.OkHttpClient> create(NetworkModule module, Provider<UtmTracker> config) {
        return new NetworkModule_OkHttpClientProvider(module, config);
    }

}
