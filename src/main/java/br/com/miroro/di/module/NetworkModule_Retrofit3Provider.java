/*
 * Supplies a Retrofit built by NetworkModule.buildTrackingRetrofit from an OkHttpClient and a
 * String taken from its providers. Both are fetched, and the module called anew, on every get().
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModule_Retrofit3Provider implements Factory {
    private final NetworkModule module;

    private final Provider<okhttp3.OkHttpClient> okHttpClientProvider;

    /**
     * Supplies the second argument of buildTrackingRetrofit. This class does not choose which
     * String binding feeds it; the caller of create does.
     */
    private final Provider<String> string1Provider;

    public NetworkModule_Retrofit3Provider(NetworkModule module, Provider<okhttp3.OkHttpClient> okHttpClientProvider, Provider<String> string1Provider) {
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
        // Java evaluates the client before the String. If buildTrackingRetrofit returns null,
        // checkNotNull throws a NullPointerException with this message.
        return Preconditions.checkNotNull(module.buildTrackingRetrofit(okHttpClientProvider.get(), string1Provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Retrofit> create(NetworkModule module, Provider<okhttp3.OkHttpClient> okHttpClient,
                                           Provider<String> string1Provider) {
        return new NetworkModule_Retrofit3Provider(module, okHttpClient, string1Provider);
    }

}
