/*
 * Dagger factory held as a single enum constant; each get() builds a new WishListAdapterHelper.
 */
package br.com.miroro.ui.wishlist;

import dagger.internal.Factory;

public enum WishListAdapterHelper_Factory implements Factory<WishListAdapterHelper> {
  INSTANCE;

  @Override
  public WishListAdapterHelper get() {
    return new WishListAdapterHelper();
  }

  public static Factory<WishListAdapterHelper> create() {
    return INSTANCE;
  }
}
