package br.com.miroro.ui.views;

import br.com.miroro.util.AppStorage;

public final class SearchProductItemMembersInjector implements a.a_2<ViewSearchProductItem> {
  private final b.a.a_2<AppStorage> repositoryProvider;

  public SearchProductItemMembersInjector(b.a.a_2<AppStorage> repositoryProvider) {  
    // The assert only runs when assertions are enabled.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static a.a_2<ViewSearchProductItem> create(b.a.a_2<AppStorage> repositoryProvider) {  
      return new SearchProductItemMembersInjector(repositoryProvider);
  }

  @Override
  public void a(ViewSearchProductItem instance) {  
    // A null instance is rejected before anything is read from the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection.
    instance.promotionSettings = repositoryProvider.b();
  }
}
