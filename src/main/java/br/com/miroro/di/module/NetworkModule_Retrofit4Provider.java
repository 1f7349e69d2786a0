/*
 * Supplies a Retrofit from NetworkModule.buildRetrofit, given the OkHttpClient and String its two
 * providers return. It has the same shape as the Retrofit2, 3, 5 and 6 factories and differs only
 * in the module method it calls. Nothing is cached between get() calls.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModule_Retrofit4Provider implements Factory {
    private final NetworkModule module;

    private final Provider<okhttp3.OkHttpClient> okHttpClientProvider;

    private final Provider<String> string1Provider;

    /**
     * The providers and the module are null-checked only by assert, which runs solely when
     * assertions are enabled.
     */
    public NetworkModule_Retrofit4Provider(NetworkModule module, Provider<okhttp3.OkHttpClient> okHttpClientProvider, Provider<String> string1Provider) {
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
        // A null Retrofit throws a NullPointerException carrying this message.
        return Preconditions.checkNotNull(module.buildRetrofit(okHttpClientProvider.get(), string1Provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Retrofit> create(NetworkModule module, Provider<okhttp3.OkHttpClient> okHttpClient,
                                           Provider<String> string1Provider) {
        return new NetworkModule_Retrofit4Provider(module, okHttpClient, string1Provider);
    }

}
