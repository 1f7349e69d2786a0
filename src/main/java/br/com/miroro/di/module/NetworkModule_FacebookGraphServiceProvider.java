/*
 * Produces a FacebookGraphService by handing the Retrofit from its provider to
 * NetworkModule.provideFacebookGraphService. Every get() fetches a Retrofit and calls the module
 * again, since no instance is stored here.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import br.com.miroro.communication.retrofit.services.FacebookGraphService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModule_FacebookGraphServiceProvider implements Factory {
    private final NetworkModule module;

    /**
     * Which Retrofit arrives here is fixed by the code that calls create, not by this class.
     */
    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_FacebookGraphServiceProvider(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }


    @Override
    public Object get() {
        return provideFacebookGraphService();
    }


    public FacebookGraphService provideFacebookGraphService() {
        // The Retrofit is obtained first. If the module then returns a null service, a
        // NullPointerException with this message is thrown.
        return Preconditions.checkNotNull(module.provideFacebookGraphService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FacebookGraphService> create(NetworkModule module, Provider<Retrofit> retrofit) {
        return new NetworkModule_FacebookGraphServiceProvider(module, retrofit);
    }

}
