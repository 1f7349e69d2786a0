/*
 * Singleton Dagger factory whose get builds a new WishListProducts on every call.
 */
package br.com.miroro.ui.wishlist;

import dagger.internal.Factory;

public enum WishListProductsFactory implements Factory<WishListProducts> {
  INSTANCE;

  @Override
  public WishListProducts get() {
    return createProducts();
  }

  public static Factory<WishListProducts> provide() {
    return INSTANCE;
  }

  public WishListProducts createProducts() {
    return new WishListProducts();
  }
}
