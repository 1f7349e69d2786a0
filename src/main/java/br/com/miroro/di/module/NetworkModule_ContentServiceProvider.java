/*
 * Produces a ContentService from NetworkModule.provideContentService, feeding it whichever
 * Retrofit the injected provider returns at call time. Nothing is cached, so each get() asks the
 * provider and the module again.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import br.com.miroro.communication.retrofit.services.ContentService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModule_ContentServiceProvider implements Factory {
    private final NetworkModule module;

    /**
     * Which Retrofit this yields is decided by whoever calls create. Nothing here chooses among
     * the several numbered Retrofit factories.
     */
    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_ContentServiceProvider(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }


    @Override
    public Object get() {
        return provideContentService();
    }


    public ContentService provideContentService() {
        // A null ContentService from the module throws a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideContentService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ContentService> create(NetworkModule module, Provider<Retrofit> retrofit) {
        return new NetworkModule_ContentServiceProvider(module, retrofit);
    }

}
