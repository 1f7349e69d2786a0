/*
 * Produces a RetargetingTrackingService by passing the Retrofit from its provider to
 * NetworkModule.provideRetargetingTrackingService. Every get() call fetches a Retrofit and invokes
 * the module afresh, since this class stores only its two constructor arguments.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import br.com.miroro.communication.retrofit.services.RetargetingTrackingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModule_RetargetingTrackingServiceProvider implements Factory {
    private final NetworkModule module;

    private final Provider<Retrofit> retrofitProvider;

    /**
     * Null arguments are caught only by assert, which is active only with assertions enabled.
     * Otherwise the failure is a NullPointerException at the first get().
     */
    public NetworkModule_RetargetingTrackingServiceProvider(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }


    @Override
    public Object get() {
        return provideRetargetingTrackingService();
    }


    public RetargetingTrackingService provideRetargetingTrackingService() {
        // A null service from the module throws a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideRetargetingTrackingService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RetargetingTrackingService> create(NetworkModule module, Provider<Retrofit> retrofit) {
        return new NetworkModule_RetargetingTrackingServiceProvider(module, retrofit);
    }

}
