/*
 * Fills SearchProductsFragment's presenter and eventBus fields from two providers whenever
 * injectMembers is called. The fields are package-visible so this class can set them directly.
 */
package br.com.miroro.ui.search;

import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class SearchProductsFragmentMembersInjector implements MembersInjector<SearchProductsFragment> {
  private final Provider<SearchProductsPresenter> presenterProvider;
  private final Provider<EventBus> eventBusProvider;

  public SearchProductsFragmentMembersInjector(Provider<SearchProductsPresenter> presenterProvider, Provider<EventBus> eventBusProvider) {  
    // Java asserts run only when assertions are enabled, so otherwise a null provider passes here
    // and fails later at injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<SearchProductsFragment> create(Provider<SearchProductsPresenter> presenterProvider, Provider<EventBus> eventBusProvider) {  
      return new SearchProductsFragmentMembersInjector(presenterProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(SearchProductsFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so whether instances are shared depends on how the
    // providers were bound.
    instance.presenter = presenterProvider.get();
    instance.eventBus = eventBusProvider.get();
  }
}
