package br.com.miroro.ui.product;

import br.com.miroro.util.AppStorage;

public final class ShippingCalculateFragmentMembersInjector implements a.a_2<ShippingCalculateFragment> {

    private final b.a.a_2<AppStorage> shippingApiProvider;

    public ShippingCalculateFragmentMembersInjector(b.a.a_2<AppStorage> shippingApiProvider) {
        assert shippingApiProvider != null;
        this.shippingApiProvider = shippingApiProvider;
    }

    public static a.a_2<ShippingCalculateFragment> create(
            b.a.a_2<AppStorage> shippingApiProvider) {

        return new ShippingCalculateFragmentMembersInjector(shippingApiProvider);
    }

    @Override
    public void a(ShippingCalculateFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.shippingApi = shippingApiProvider.b();
    }
}
