/*
 * Dagger factory that builds a new SearchPresenter on each get(). It takes a Context and a
 * SearchOrder from its providers, runs the constructor, and only then lets the members injector
 * set the presenter's fields. Any field the constructor reads is therefore not yet filled in by
 * this injector.
 */
package br.com.miroro.ui.search;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class SearchPresenter_Factory implements Factory<SearchPresenter> {
  private final MembersInjector<SearchPresenter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<SearchOrder> resourceProvider;

  public SearchPresenter_Factory(
      MembersInjector<SearchPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<SearchOrder> resourceProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert resourceProvider != null;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public SearchPresenter get() {
    return createPresenter();
  }

  public static Factory<SearchPresenter> create(
      MembersInjector<SearchPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<SearchOrder> resourceProvider) {
    return new SearchPresenter_Factory(membersInjector, contextProvider, resourceProvider);
  }

  /**
   * The constructor has already checked eventBus for registration by the time injectMembers
   * assigns it here. A bus set only at this step is not registered by that check.
   */
  public SearchPresenter createPresenter() {
    return MembersInjectors.injectMembers(
        membersInjector, new SearchPresenter(contextProvider.get(), resourceProvider.get()));
  }
}
