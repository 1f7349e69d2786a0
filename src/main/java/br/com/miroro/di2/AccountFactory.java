/*
 * Adapts a module method to Dagger's Factory interface. The constructor or the static create
 * stores the DataModule and two providers, and get() forwards to the typed provideAccount.
 */
package br.com.miroro.di2;

import br.com.miroro.communication.retrofit.services.AccountService;
import br.com.miroro.mock.MockSource;
import br.com.miroro.ticket.TicketGateway;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies TicketGateway through DataModule.provideAccount. Each get() asks both providers again
 * and builds a new gateway.
 */
public final class AccountFactory implements Factory {

    private final DataModule module;
    private final Provider<AccountService> accountService;
    private final Provider<MockSource> assetStoreProvider;

    public AccountFactory(DataModule module, Provider<AccountService> accountService, Provider<MockSource> assetStoreProvider) {

        // An assert only checks when assertions are enabled at run time. With them off, a null
        // provider is stored here and only fails with a NullPointerException when get() first
        // calls it.
        assert module != null;
        this.module = module;
        assert accountService != null;
        this.accountService = accountService;
        assert assetStoreProvider != null;
        this.assetStoreProvider = assetStoreProvider;
    }


    public TicketGateway provideAccount() {

        // The account service goes first and the mock source second, as DataModule.provideAccount
        // declares. If the module returns null, checkNotNull throws NullPointerException with this
        // message.
        return Preconditions.checkNotNull(module.provideAccount(accountService.get(), assetStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");

    }

    public static Factory<TicketGateway> create(DataModule module, Provider<AccountService> accountService, Provider<MockSource> assetStoreProvider) {
        return new AccountFactory(module, accountService, assetStoreProvider);
    }

    @Override
    public Object get() {
        return provideAccount();

    }
}
