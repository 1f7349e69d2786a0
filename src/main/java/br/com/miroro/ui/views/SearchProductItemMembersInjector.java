/*
 * A Dagger members injector that fills the promotionSettings field of a ViewSearchProductItem with
 * an AppStorage taken from the provider on each injection. create is its static factory, and
 * injecting into null throws a NullPointerException.
 */
package br.com.miroro.ui.views;

import javax.inject.Provider;
import dagger.MembersInjector;

import br.com.miroro.util.AppStorage;

public final class SearchProductItemMembersInjector implements MembersInjector<ViewSearchProductItem> {
  private final Provider<AppStorage> repositoryProvider;

  public SearchProductItemMembersInjector(Provider<AppStorage> repositoryProvider) {  
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ViewSearchProductItem> create(Provider<AppStorage> repositoryProvider) {  
      return new SearchProductItemMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(ViewSearchProductItem instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.promotionSettings = repositoryProvider.get();
  }
}
