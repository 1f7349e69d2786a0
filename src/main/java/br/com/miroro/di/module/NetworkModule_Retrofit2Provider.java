/*
 * Supplies a Retrofit from NetworkModule.buildConnectRetrofit, combining the OkHttpClient and the
 * String from its two providers. Each get() resolves both and calls the module again, so no
 * Retrofit is kept here.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModule_Retrofit2Provider implements Factory {
    private final NetworkModule module;

    private final Provider<okhttp3.OkHttpClient> okHttpClientProvider;

    /**
     * Supplies the second argument of buildConnectRetrofit. Which String binding it is comes from
     * the caller of create.
     */
    private final Provider<String> string1Provider;

    public NetworkModule_Retrofit2Provider(NetworkModule module, Provider<okhttp3.OkHttpClient> okHttpClientProvider, Provider<String> string1Provider) {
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
        // Java evaluates arguments left to right, so the client is resolved before the String. A
        // null result throws a NullPointerException with this message.
        return Preconditions.checkNotNull(module.buildConnectRetrofit(okHttpClientProvider.get(), string1Provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Retrofit> create(NetworkModule module, Provider<okhttp3.OkHttpClient> okHttpClient,
                                           Provider<String> string1Provider) {
        return new NetworkModule_Retrofit2Provider(module, okHttpClient, string1Provider);
    }

}
