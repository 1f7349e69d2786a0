/*
 * Produces a DepartmentService by passing the Retrofit obtained from its provider to
 * NetworkModule.provideDepartmentService. Each get() call repeats this, and the class keeps no
 * state beyond its two constructor arguments.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import br.com.miroro.communication.retrofit.services.DepartmentService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModule_DepartmentServiceProvider implements Factory {
    private final NetworkModule module;

    private final Provider<Retrofit> retrofitProvider;

    /**
     * Both arguments are checked only by assert, which is inactive unless assertions are enabled.
     * If they are off, a null shows up as a NullPointerException on the first get().
     */
    public NetworkModule_DepartmentServiceProvider(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }


    @Override
    public Object get() {
        return provideDepartmentService();
    }


    public DepartmentService provideDepartmentService() {
        return Preconditions.checkNotNull(module.provideDepartmentService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DepartmentService> create(NetworkModule module, Provider<Retrofit> retrofit) {
        return new NetworkModule_DepartmentServiceProvider(module, retrofit);
    }

}
