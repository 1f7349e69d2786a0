/*
 * Fills the shippingApi field of ShippingCalculateFragment from a provider. injectMembers rejects
 * a null fragment with NullPointerException and asks the provider again on every call, so the
 * provider's scoping decides whether fragments share one AppStorage.
 */
package br.com.miroro.ui.product;

import br.com.miroro.util.AppStorage;

public final class ShippingCalculateFragmentMembersInjector implements dagger.MembersInjector<ShippingCalculateFragment> {

    private final javax.inject.Provider<AppStorage> shippingApiProvider;

    public ShippingCalculateFragmentMembersInjector(javax.inject.Provider<AppStorage> shippingApiProvider) {
        assert shippingApiProvider != null;
        this.shippingApiProvider = shippingApiProvider;
    }

    public static dagger.MembersInjector<ShippingCalculateFragment> create(
            javax.inject.Provider<AppStorage> shippingApiProvider) {

        return new ShippingCalculateFragmentMembersInjector(shippingApiProvider);
    }

    @Override
    public void injectMembers(ShippingCalculateFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.shippingApi = shippingApiProvider.get();
    }
}
