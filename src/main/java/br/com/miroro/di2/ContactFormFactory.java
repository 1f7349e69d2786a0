/*
 * Adapts DataModule.provideContactForm to Dagger's Factory, so a ContactFormRequester is built on
 * demand. The constructor stores the module and two providers, and get() forwards to
 * provideContactForm, which pulls a fresh value from each provider on every call. create is the
 * static entry point.
 */
package br.com.miroro.di2;

import br.com.miroro.communication.retrofit.services.ContactFormService;
import br.com.miroro.contactform.ContactFormRequester;
import br.com.miroro.mock.MockSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContactFormFactory implements Factory {

    private final DataModule module;
    /**
     * This is declared before the service, unlike most factories here, to follow the parameter
     * order of DataModule.provideContactForm.
     */
    private final Provider<MockSource> assetStoreProvider;
    private final Provider<ContactFormService> contactFormService;

    public ContactFormFactory(DataModule module, Provider<MockSource> assetStoreProvider, Provider<ContactFormService> contactFormService) {

        // The asserts check only with assertions enabled. Otherwise a null is stored and fails at
        // the first get().
        assert module != null;
        this.module = module;
        assert assetStoreProvider != null;
        this.assetStoreProvider = assetStoreProvider;
        assert contactFormService != null;
        this.contactFormService = contactFormService;
    }


    public ContactFormRequester provideContactForm() {

        // The argument order (mock source, then service) must match DataModule.provideContactForm.
        // A null result throws NullPointerException, and each call builds a new requester.
        return Preconditions.checkNotNull(module.provideContactForm(assetStoreProvider.get(), contactFormService.get()), "Cannot return null from a non-@Nullable @Provides method");

    }

    public static Factory<ContactFormRequester> create(DataModule module, Provider<MockSource> assetStoreProvider, Provider<ContactFormService> contactFormService) {
        return new ContactFormFactory(module, assetStoreProvider, contactFormService);
    }

    @Override
    public Object get() {
        return provideContactForm();

    }
}
