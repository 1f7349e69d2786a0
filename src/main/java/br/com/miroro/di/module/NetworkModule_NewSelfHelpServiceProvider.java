/*
 * Produces a NewSelfHelpService by passing the Retrofit from its provider to
 * NetworkModule.provideNewSelfHelpService. That is a different module method from the one
 * NetworkModule_SelfHelpServiceProvider calls. Each get() repeats the chain, with nothing stored.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import br.com.miroro.communication.retrofit.services.NewSelfHelpService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModule_NewSelfHelpServiceProvider implements Factory {
    private final NetworkModule module;

    private final Provider<Retrofit> retrofitProvider;

    /**
     * The null checks here are assert-only and run just when assertions are enabled. Otherwise a
     * null argument fails later, on the first get().
     */
    public NetworkModule_NewSelfHelpServiceProvider(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }


    @Override
    public Object get() {
        return provideNewSelfHelpService();
    }


    public NewSelfHelpService provideNewSelfHelpService() {
        return Preconditions.checkNotNull(module.provideNewSelfHelpService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<NewSelfHelpService> create(NetworkModule module, Provider<Retrofit> retrofit) {
        return new NetworkModule_NewSelfHelpServiceProvider(module, retrofit);
    }

}
