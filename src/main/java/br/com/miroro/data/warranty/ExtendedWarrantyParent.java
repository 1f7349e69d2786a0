/*
 * Holds one SkuItem as its only, public field.
 */
package br.com.miroro.data.warranty;

import br.com.miroro.data.navigation.sku.SkuItem;

public class ExtendedWarrantyParent {

  public SkuItem skuItem;
}
