/*
 * Supplies a Retrofit built by NetworkModule.buildMobileRetrofit from an OkHttpClient and a
 * String. It has the same shape as the Retrofit2, 3, 4 and 6 factories and differs only in the
 * module method it calls.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Retrofit factory for module.buildMobileRetrofit. Nothing is cached, so every get() calls both
 * providers and the module.
 */
public final class NetworkModule_Retrofit5Provider implements Factory {
    private final NetworkModule module;

    private final Provider<okhttp3.OkHttpClient> okHttpClientProvider;

    /**
     * Supplies the second argument of buildMobileRetrofit. The String binding it draws on is
     * chosen by the caller of create, not here.
     */
    private final Provider<String> string1Provider;

    public NetworkModule_Retrofit5Provider(NetworkModule module, Provider<okhttp3.OkHttpClient> okHttpClientProvider, Provider<String> string1Provider) {
        assert module != null;
        this.module = module;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
        assert string1Provider != null;
        this.string1Provider = string1Provider;
    }


    @Override
    public Object get() {
        return provideRetrofit();
    }


    public Retrofit provideRetrofit() {
        // Java's argument order fetches the client before the String. A null from the module
        // throws a NullPointerException with this message.
        return Preconditions.checkNotNull(module.buildMobileRetrofit(okHttpClientProvider.get(), string1Provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Retrofit> create(NetworkModule module, Provider<okhttp3.OkHttpClient> okHttpClient,
                                           Provider<String> string1Provider) {
        return new NetworkModule_Retrofit5Provider(module, okHttpClient, string1Provider);
    }

}
