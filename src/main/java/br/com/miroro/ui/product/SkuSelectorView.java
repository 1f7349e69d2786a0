/*
 * Builds a vertical stack of variation selectors from a product's SKU tree, one per tree height,
 * and keeps them consistent as the shopper picks options. refresh rebuilds the tree and every
 * selector. Each selector reports picks back through onSelected, which gathers the current pick of
 * every selector, asks the tree which options remain reachable and refreshes only the deeper
 * selectors. The listener then gets either a SKU id or, while picks are missing, the first offer.
 * The height-keyed selectorViews map and skuTree are shared state created by refresh, so refresh
 * must run before onSelected, getSelectedSkuData or setSelectedSkuData.
 */
package br.com.miroro.ui.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.miroro.data.navigation.product.Offer;
import br.com.miroro.data.navigation.product.Product;
import br.com.miroro.data.pojo.SkuTree;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Lint's constructor warning is suppressed because this view needs a product and listener and so
 * can only be created in code, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class SkuSelectorView extends LinearLayout implements SelectorChangeListener {

    private SelectionListener listener;
    private Product product;

    /**
     * Keyed by tree height and always a TreeMap, so iteration goes from shallow to deep and
     * getLeafSelectorSku can cast it to read the last key.
     */
    private Map<Integer, VariationSelectorView> selectorViews;
    private SkuTree skuTree;

    public interface SelectionListener {
        void onSkuIdSelected(long skuId);

        void onOfferSelected(Offer offer, Long skuId, boolean refresh, boolean requiresSellerSelection);

        void onOffersUnavailable(boolean isAllUnavailable);
    }

    public SkuSelectorView(Context context, Product product, SelectionListener listener) {
        super(context);

        this.product = product;
        this.listener = listener;

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * With no variations the view is hidden. Otherwise all selectors are discarded and rebuilt
     * from a fresh tree; if the tree or its option map is null, visibility is left as it was.
     */
    public void refresh() {
        VariationSelectorView currentSelector;
        Map<Integer, SkuTree.SkuData[]> selectorMap = null;

        if (product.getVariations() != null && product.getVariations().size() > 0) {

            if (selectorViews != null) {
                selectorViews.clear();
            }

            selectorViews = new TreeMap<>();
            removeAllViews();

            skuTree = SkuTree.generateSkuTreeFromProduct(product);

            if (skuTree != null) {
                // A null selection asks for every option at every height, as nothing is picked
                // yet.
                selectorMap = skuTree.getUniqueNodesAfterSelection(null);
            }

            // Auto-select applies when no height offers more than one option, so there is nothing
            // for the shopper to choose.
            boolean autoSelect = selectorMap != null && allSingleOption(selectorMap);

            if (selectorMap != null) {
                currentSelector = buildSelectors(selectorMap, this, autoSelect);
            } else {
                currentSelector = null;
            }

            // se ele construiu os seletores,
            if (currentSelector != null) {

                //ajusta o padding do seletor
                View firstChild = currentSelector.getChildAt(0);
                // 15dp converted to pixels for the bottom padding of the last built selector's
                // first child; at density 2.0 this is 30px.
                int bottomPadding = (int) (15 * firstChild.getContext().getResources().getDisplayMetrics().density);
                firstChild.setPadding(firstChild.getPaddingLeft(), firstChild.getPaddingTop(), firstChild.getPaddingRight(), bottomPadding);

                notifyIfNoneAvailable();

                setVisibility(View.VISIBLE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Only the all-unavailable case is reported; an empty offer list also counts as none
     * available.
     */
    private void notifyIfNoneAvailable() {
        boolean someAvailable = false;
        for (Offer offer : product.getOffers()) {
            if (offer.isAvailable()) {
                someAvailable = true;
                break;
            }
        }

        if(!someAvailable && listener != null) {
            listener.onOffersUnavailable(true);
        }
    }

    /**
     * True for an empty map as well, since the loop then finds no array longer than one.
     */
    private boolean allSingleOption(Map<Integer, SkuTree.SkuData[]> selectorMap) {
        boolean singleOption = true;
        for (SkuTree.SkuData[] arraySkuInfos : selectorMap.values()) {
            if (arraySkuInfos.length > 1) {
                singleOption = false;
                break;
            }
        }
        return singleOption;
    }


    /**
     * With a parent layout, a new selector is created, attached and registered for each height;
     * with null, the selector already stored for that height is updated in place. The processed
     * flag returned by one selector is passed into the next. Returns the last selector handled.
     */
    private VariationSelectorView buildSelectors(Map<Integer, SkuTree.SkuData[]> selectorMap, ViewGroup parentLayout, boolean autoSelect) {
        SkuTree.SkuData[] selectorList = null;

        VariationSelectorView currentSelector = null;

        boolean processed = false;

        Iterator subSelectorMap = selectorMap.keySet().iterator();

        while (subSelectorMap.hasNext()) {
            int p = (Integer) subSelectorMap.next();

            selectorList = selectorMap.get(p);

            if (parentLayout != null) {
                currentSelector = new VariationSelectorView(getContext());
                currentSelector.setupAdapter(product.getBaseImgUrl());
                parentLayout.addView(currentSelector);
                currentSelector.setSelectorChangeListener(this);
                selectorViews.put(p, currentSelector);
            } else {
                currentSelector = selectorViews.get(p);
            }

            // The selector's type comes from the first option, so each array must be non-empty.
            processed = currentSelector.updateSelector(selectorList[0].type, selectorList, autoSelect, processed);
        }

        // After the loop selectorList holds the last height's options; a non-zero sku there means
        // it is a leaf carrying a real SKU id.
        if (autoSelect && selectorList != null && selectorList[0] != null && selectorList[0].sku != 0) {
            //só faz um callback porque, no modo auto select, sempre tem uma opção de cada selector
            onSelected(selectorList[0].type, selectorList[0]);
        }

        return currentSelector;
    }

    /**
     * A non-zero sku marks a leaf: its id is reported directly if every other selector has a pick,
     * otherwise the first offer is sent, which assumes at least one offer exists. An inner node
     * instead triggers the rebuild of deeper selectors below.
     */
    @Override
    public void onSelected(String type, SkuTree.SkuData sku) {
        if (sku.sku != 0) {
            if (this.listener != null) {
                if (isSelectionComplete(type)) {
                    this.listener.onSkuIdSelected(sku.sku);
                } else {
                    listener.onOfferSelected(product.getOffers().get(0), null, false, false);
                }
            }
            return;
        }

        final Map<Integer, SkuTree.SkuData> currentSelection = new TreeMap<>();

        //começa adicionando o primeiro nó da árvore, que é o sku que estava selecionado
        final int maxHeightInTree = skuTree.getHeightByType(type);
        // The changed node is stored at the height of its own type, overriding whatever that
        // selector reported before.
        currentSelection.put(maxHeightInTree, sku);

        // entra em todos os outros seletores para pegar o seu nó selecionado atualmente
        // e adiciona na árvore em seu nível
        for (int h : selectorViews.keySet()) {
            VariationSelectorView selector = selectorViews.get(h);

            if (!selector.getSelectorType().equals(type)) {
                SkuTree.SkuData selectionForHeight = selector.getSelectedNode();

                if (selectionForHeight != null) {
                    currentSelection.put(h, selectionForHeight);
                }
            }
        }

        Map<Integer, SkuTree.SkuData[]> nodesAfterSelectionMap = skuTree.getUniqueNodesAfterSelection(currentSelection);

        // The key set is copied so entries can be removed from the map while iterating without a
        // ConcurrentModificationException.
        Iterator iterator = new HashSet<>(nodesAfterSelectionMap.keySet()).iterator();

        while (iterator.hasNext()) {
            Integer h = (Integer) iterator.next();

            // Heights at or above the changed one are dropped so those selectors keep their
            // options; with heights 1, 2 and 3 and a change at height 1, only 2 and 3 are
            // refreshed.
            if (h <= maxHeightInTree) {
                nodesAfterSelectionMap.remove(h);
            }
        }

        buildSelectors(nodesAfterSelectionMap, null, false);

        if (listener != null) {
            if (isSelectionComplete(type)) {
                // A zero id means the deepest selector has no pick or holds a non-leaf node, so
                // nothing is reported.
                int id = getLeafSelectorSku();
                if (id != 0) {
                    listener.onSkuIdSelected(id);
                }
            } else {
                listener.onOfferSelected(product.getOffers().get(0), null, false, false);
            }
        }
    }

    /**
     * True when every selector whose type differs from ignoredType has a picked node; a null
     * ignoredType checks them all. Before refresh builds the map the answer is false.
     */
    public boolean isSelectionComplete(String ignoredType) {
        VariationSelectorView selector;
        boolean selectionComplete;

        boolean isIncomplete = false;
        if (selectorViews != null) {
            Iterator s = selectorViews.keySet().iterator();

            while (s.hasNext()) {
                int h = (Integer) s.next();

                selector = selectorViews.get(h);

                String list = selector.getSelectorType();

                if (ignoredType == null || !list.equals(ignoredType)) {
                    SkuTree.SkuData selectedNode = selector.getSelectedNode();
                    selectionComplete = selectedNode != null;

                    if (!selectionComplete) {
                        isIncomplete = true;
                        break;
                    }
                }
            }
        } else {
            isIncomplete = true;
        }
        return !isIncomplete;
    }

    public int getLeafSelectorSku() {
        TreeMap<Integer, VariationSelectorView> map = (TreeMap) this.selectorViews;
        // The last key is the deepest height; on an empty map TreeMap.lastKey throws
        // NoSuchElementException.
        int p = map.lastKey();

        VariationSelectorView selector = selectorViews.get(p);

        SkuTree.SkuData selectedInfo = selector.getSelectedNode();

        return selectedInfo != null ? selectedInfo.sku : 0;
    }

    /**
     * Entries are in ascending height order and are null for selectors with no pick.
     */
    public SkuTree.SkuData[] getSelectedSkuData() {
        SkuTree.SkuData[] ss = new SkuTree.SkuData[selectorViews.size()];
        int i = 0;

        for (VariationSelectorView selectorView : selectorViews.values()) {
            ss[i] = selectorView.getSelectedNode();
            i++;
        }

        return ss;
    }

    /**
     * Array index i is placed at height i + 1, so heights must start at 1 and be contiguous; a
     * three-entry array fills heights 1, 2 and 3. The existing selectors are then updated and each
     * is given the entry at its position, so the array needs at least one entry per selector.
     */
    public void setSelectedSkuData(SkuTree.SkuData[] ss) {
        Map currMap = new TreeMap();
        for (int i = 0; i < ss.length; ++i) {
            currMap.put(i + 1, ss[i]);
        }
        Map newMap = skuTree.getUniqueNodesAfterSelection(currMap);
        buildSelectors(newMap, null, false);

        int i = 0;
        for (VariationSelectorView selectorView : selectorViews.values()) {
            selectorView.setSelected(ss[i]);
            i++;
        }
    }
}
