/*
 * Fills the four fields that VariationPresenter inherits, each from its own Dagger provider,
 * following Dagger's members-injector pattern. It leaves the presenter's own SkuRequester alone,
 * since that arrives through the constructor.
 */
package br.com.miroro.ui.product.variation;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.util.SessionManager;

import org.greenrobot.eventbus.EventBus;

public final class VariationPresenterMembersInjector implements MembersInjector<VariationPresenter> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<SelfHelpService> selfHelpServiceProvider;

  private final Provider<SelfHelpRequester> repositoryProvider;

  private final Provider<SessionManager> trackerProvider;

  public VariationPresenterMembersInjector(Provider<EventBus> eventBusProvider, Provider<SelfHelpService> selfHelpServiceProvider, Provider<SelfHelpRequester> repositoryProvider, Provider<SessionManager> trackerProvider) {  
    // The asserts only run with JVM assertions enabled; the fields are set whatever they check.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;  
    assert selfHelpServiceProvider != null;
    this.selfHelpServiceProvider = selfHelpServiceProvider;  
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;  
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<VariationPresenter> create(Provider<EventBus> eventBusProvider, Provider<SelfHelpService> selfHelpServiceProvider, Provider<SelfHelpRequester> repositoryProvider, Provider<SessionManager> trackerProvider) {  
      return new VariationPresenterMembersInjector(eventBusProvider, selfHelpServiceProvider, repositoryProvider, trackerProvider);
  }

  @Override
  public void injectMembers(VariationPresenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // The mapping is not by name: the SelfHelpRequester provider fills sessionStore and the
      // SessionManager provider fills router.
      instance.eventBus = eventBusProvider.get();
      instance.selfHelpService = selfHelpServiceProvider.get();
      instance.sessionStore = repositoryProvider.get();
      instance.router = trackerProvider.get();
    }
  }
}
