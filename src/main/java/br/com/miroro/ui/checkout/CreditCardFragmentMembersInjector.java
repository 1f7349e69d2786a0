/*
 * Dagger members injector that resolves its single EventBus provider into CreditCardFragment's
 * eventBus field, rejecting a null fragment before the provider is read.
 */
package br.com.miroro.ui.checkout;

import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class CreditCardFragmentMembersInjector implements MembersInjector<CreditCardFragment> {
    private final Provider<EventBus> eventBus;

    public CreditCardFragmentMembersInjector(Provider<EventBus> eventBus) {
        assert eventBus != null;
        this.eventBus = eventBus;
    }

    public static MembersInjector<CreditCardFragment> create(Provider<EventBus> eventBus) {
        return new CreditCardFragmentMembersInjector(eventBus);
    }

    @Override
    public void injectMembers(CreditCardFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = eventBus.get();
    }
}
