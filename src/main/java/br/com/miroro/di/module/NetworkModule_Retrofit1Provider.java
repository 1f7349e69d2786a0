/*
 * Supplies a Retrofit built by NetworkModule.buildFacebookRetrofit from the OkHttpClient its
 * provider returns. Unlike the Retrofit2 to Retrofit6 factories, it takes no String input, only
 * the client. Each get() builds through the module again.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModule_Retrofit1Provider implements Factory {
    private final NetworkModule module;

    private final Provider<okhttp3.OkHttpClient> okHttpClientProvider;

    public NetworkModule_Retrofit1Provider(NetworkModule module, Provider<okhttp3.OkHttpClient> okHttpClientProvider) {
        assert module != null;
        this.module = module;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
    }


    @Override
    public Object get() {
        return provideRetrofit();
    }


    public Retrofit provideRetrofit() {
        // A null Retrofit from the module raises a NullPointerException with this message.
        return Preconditions.checkNotNull(module.buildFacebookRetrofit(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Retrofit> create(NetworkModule module, Provider<okhttp3.OkHttpClient> okHttpClient) {
        return new NetworkModule_Retrofit1Provider(module, okHttpClient);
    }

}
