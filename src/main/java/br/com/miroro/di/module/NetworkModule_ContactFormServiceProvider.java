/*
 * Produces a ContactFormService by fetching a Retrofit from its provider and passing it to
 * NetworkModule.provideContactFormService. Every get() runs both steps again, as no value is kept
 * between calls.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import br.com.miroro.communication.retrofit.services.ContactFormService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModule_ContactFormServiceProvider implements Factory {
    private final NetworkModule module;

    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_ContactFormServiceProvider(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }


    @Override
    public Object get() {
        return provideContactFormService();
    }


    public ContactFormService provideContactFormService() {
        // The Retrofit is resolved before the module method runs, and a null service result throws
        // a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideContactFormService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Callers get it typed as Factory<ContactFormService>, even though the class implements the
     * raw Factory.
     */
    public static Factory<ContactFormService> create(NetworkModule module, Provider<Retrofit> retrofit) {
        return new NetworkModule_ContactFormServiceProvider(module, retrofit);
    }

}
