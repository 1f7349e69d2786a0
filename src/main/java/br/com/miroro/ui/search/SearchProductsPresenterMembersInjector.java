/*
 * Fills SearchProductsPresenter's searchRepository, eventBus and sessionRepository fields from
 * three providers whenever injectMembers is called. The presenter's constructor registers on
 * eventBus right after its own injection call, so that field must be set by then.
 */
package br.com.miroro.ui.search;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.search.SearchGateway;
import br.com.miroro.mock.MockSource;
import org.greenrobot.eventbus.EventBus;

public final class SearchProductsPresenterMembersInjector implements MembersInjector<SearchProductsPresenter> {
  private final Provider<SearchGateway> searchRepositoryProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<MockSource> sessionRepositoryProvider;

  /**
   * The null checks are plain asserts, active only when assertions are enabled, so a null provider
   * otherwise surfaces only when get is called.
   */
  public SearchProductsPresenterMembersInjector(Provider<SearchGateway> searchRepositoryProvider, Provider<EventBus> eventBusProvider, Provider<MockSource> sessionRepositoryProvider) {  
    assert searchRepositoryProvider != null;
    this.searchRepositoryProvider = searchRepositoryProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert sessionRepositoryProvider != null;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  public static MembersInjector<SearchProductsPresenter> create(Provider<SearchGateway> searchRepositoryProvider, Provider<EventBus> eventBusProvider, Provider<MockSource> sessionRepositoryProvider) {  
      return new SearchProductsPresenterMembersInjector(searchRepositoryProvider, eventBusProvider, sessionRepositoryProvider);
  }

  @Override
  public void injectMembers(SearchProductsPresenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call sets the fields with a fresh get on each provider, so injecting the same presenter
    // twice replaces its fields.
    instance.searchRepository = searchRepositoryProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.sessionRepository = sessionRepositoryProvider.get();
  }
}
