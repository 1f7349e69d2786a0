/*
 * Dagger members injector for SellerViewHolder: create wraps an AppStorage provider, and each
 * injectMembers call sets the holder's featureFlags field from provider.get().
 */
package br.com.miroro.ui.product.seller;

import br.com.miroro.util.AppStorage;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SellerViewHolderInjector implements MembersInjector<SellerViewHolder> {
    private final Provider<AppStorage> featureFlagsProvider;

    public SellerViewHolderInjector(Provider<AppStorage> featureFlagsProvider) {
        // The assert runs only when Java assertions are enabled.
        assert featureFlagsProvider != null;
        this.featureFlagsProvider = featureFlagsProvider;
    }

    public static MembersInjector<SellerViewHolder> create(
            Provider<AppStorage> featureFlagsProvider) {
        return new SellerViewHolderInjector(featureFlagsProvider);
    }

    @Override
    public void injectMembers(SellerViewHolder instance) {
        // A null holder is rejected before the provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.featureFlags = featureFlagsProvider.get();
    }

}
