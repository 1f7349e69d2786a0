/*
 * Dagger members injector that fills AddCreditCardFragment's public eventBus field from a
 * provider, so that field must stay non-private and writable.
 */
package br.com.miroro.ui.account.self_help;

import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class AddCreditCardFragmentMembersInjector implements MembersInjector<AddCreditCardFragment> {
  private final Provider<EventBus> eventBusProvider;

  public AddCreditCardFragmentMembersInjector(Provider<EventBus> eventBusProvider) {
    // assert runs only when assertions are enabled; otherwise a null provider is stored here and
    // fails later in injectMembers.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<AddCreditCardFragment> create(Provider<EventBus> eventBusProvider) {
    return new AddCreditCardFragmentMembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(AddCreditCardFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again, so whether every fragment gets the same bus depends
    // on the provider's scope.
    instance.eventBus = eventBusProvider.get();
  }

}
