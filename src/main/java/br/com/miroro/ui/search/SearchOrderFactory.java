/*
 * Enum singleton used as an injection factory. get and createSearchOrder each build a new
 * SearchOrder, so no instance is shared.
 */
package br.com.miroro.ui.search;

import dagger.internal.Factory;

public enum SearchOrderFactory implements Factory<SearchOrder> {
  INSTANCE;

  @Override public SearchOrder get() {  
    return createSearchOrder();
  }

  public SearchOrder createSearchOrder() {  
    return new SearchOrder();
  }

  public static Factory<SearchOrder> getInstance() {  
    return INSTANCE;
  }
}
