/*
 * Produces a SelfHelpService by passing the Retrofit from its provider to
 * NetworkModule.provideSelfHelpService. NetworkModule_NewSelfHelpServiceProvider follows the same
 * steps with a separate module method. Each get() repeats the chain.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import br.com.miroro.communication.retrofit.services.SelfHelpService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModule_SelfHelpServiceProvider implements Factory {
    private final NetworkModule module;

    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_SelfHelpServiceProvider(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }


    @Override
    public Object get() {
        return provideSelfHelpService();
    }


    public SelfHelpService provideSelfHelpService() {
        // The Retrofit is obtained first. Should the module return null, a NullPointerException
        // with this message is thrown instead.
        return Preconditions.checkNotNull(module.provideSelfHelpService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returned as Factory<SelfHelpService>, although the class implements the raw Factory.
     */
    public static Factory<SelfHelpService> create(NetworkModule module, Provider<Retrofit> retrofit) {
        return new NetworkModule_SelfHelpServiceProvider(module, retrofit);
    }

}
