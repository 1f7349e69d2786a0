/*
 * Produces a TrackService by passing the Retrofit from its provider to
 * NetworkModule.provideTrackService. Each get() runs this again, keeping no service between calls.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import br.com.miroro.communication.retrofit.services.TrackService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModule_TrackServiceProvider implements Factory {
    private final NetworkModule module;

    private final Provider<Retrofit> retrofitProvider;

    /**
     * Null arguments are checked only by assert, which is enabled solely when assertions are on.
     * Otherwise a null surfaces as a NullPointerException on the first get().
     */
    public NetworkModule_TrackServiceProvider(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }


    @Override
    public Object get() {
        return provideTrackService();
    }


    public TrackService provideTrackService() {
        return Preconditions.checkNotNull(module.provideTrackService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Typed as Factory<TrackService> for callers.
     */
    public static Factory<TrackService> create(NetworkModule module, Provider<Retrofit> retrofit) {
        return new NetworkModule_TrackServiceProvider(module, retrofit);
    }

}
