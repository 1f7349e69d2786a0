/*
 * Dagger members injector that sets a SearchPresenter's search gateway and event bus, reading each
 * of its two providers once per injectMembers call.
 */
package br.com.miroro.ui.search;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.search.SearchGateway;
import org.greenrobot.eventbus.EventBus;

public final class SearchPresenter_MembersInjector implements MembersInjector<SearchPresenter> {
  private final Provider<SearchGateway> searchServiceProvider;
  private final Provider<EventBus> eventBusProvider;

  public SearchPresenter_MembersInjector(
      Provider<SearchGateway> searchServiceProvider,
      Provider<EventBus> eventBusProvider) {
    assert searchServiceProvider != null;
    this.searchServiceProvider = searchServiceProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<SearchPresenter> create(
      Provider<SearchGateway> searchServiceProvider,
      Provider<EventBus> eventBusProvider) {
    return new SearchPresenter_MembersInjector(searchServiceProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(SearchPresenter instance) {
    // A null target fails at once, before either provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.searchRequester = searchServiceProvider.get();
    // This only assigns the field. Registering the presenter on this bus happens in the
    // SearchPresenter constructor, which has already run by this point.
    instance.eventBus = eventBusProvider.get();
  }
}
