/*
 * Reports the option picked in a variation selector, with its type.
 */
package br.com.miroro.ui.product;

import br.com.miroro.data.pojo.SkuTree;

public interface SelectorChangeListener {

    public void onSelected(String selectorType, SkuTree.SkuData selectedNode);
}
