/*
 * Shows the options of one SKU variation as a horizontal RecyclerView under a title. setupAdapter
 * must run before updateSelector, because resetSelection uses the adapter without a null check.
 * updateSelector sorts the options with SkuComparator, pushes them to SkuVariationAdapter, then
 * restores the previous pick by name or auto-selects the first option. Taps come back through
 * onSkuSelected, which stores the index, forwards the node to the SelectorChangeListener and, for
 * the COR type, writes the name into a selected-value label.
 */
package br.com.miroro.ui.product;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.pojo.SkuTree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class VariationSelectorView extends LinearLayout implements SkuVariationAdapter.SkuSelectionListener {

    private RecyclerView recyclerView;
    private SkuVariationAdapter adapter;
    private TextView nameView;

    private SkuTree.SkuData[] skuNodes;
    private SelectorChangeListener listener;
    private String selectorType;
    /**
     * -1 means nothing is selected; any other value is an index into skuNodes in sorted order.
     */
    private int selectedIndex = -1;
    /**
     * The sku last forwarded to the listener; a repeat of the same sku is not forwarded again.
     */
    private int lastSku = -1;

    public VariationSelectorView(Context context) {
        super(context);
        this.initViews();
    }


    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectorChangeListener(SelectorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * @return selected SkuData or null if there is no selection at this point
     */
    public SkuTree.SkuData getSelectedNode() {
        // The length check returns null instead of throwing when the index lies past the current
        // array.
        if (selectedIndex != -1 && selectedIndex < skuNodes.length) {
            return skuNodes[selectedIndex];
        }
        return null;
    }

    public String getSelectorType() {
        return selectorType;
    }


    private void initViews() {
        inflate(getContext(), R.layout.product_variation_selector, this);
        this.nameView = (TextView) this.findViewById(R.id.txtSelectorName);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler_selector);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
    }


    /**
     * Updates this selector information
     *
     * @param type      type name
     * @param array     of SkuDatas
     * @param selectAll selects the first option instead of restoring the previous selection
     * @param force     discards the previous selection
     * @return true if last selection is not availble anymore, false otherwise
     */
    public boolean updateSelector(String type, SkuTree.SkuData[] array, boolean selectAll, boolean force) {
        selectorType = type;

        SkuTree.SkuData oldSelection = null;
        // The old node is read before skuNodes is replaced. With force, or with no selection, it
        // stays null, which skips the restore below and makes the result false.
        if (selectedIndex != -1 && !force) {
            oldSelection = skuNodes[selectedIndex];
        }

        List list = new ArrayList<>(Arrays.asList(array));
        Collections.sort(list, new SkuComparator(list));
        // The list has the same size as array, so toArray writes the sorted order back into array
        // itself, and the caller's array is reordered too.
        this.skuNodes = (SkuTree.SkuData[]) list.toArray(array);

        SelectorType selectorType;
        try {
            // Trimmed and upper-cased with Locale.US, so " cor " maps to COR; any name not in
            // SelectorType falls back to GENERAL.
            selectorType = SelectorType.valueOf(type.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            selectorType = SelectorType.GENERAL;
        }
        nameView.setText(type);

        // Cleared before the adapter is reset, so a stale index never points into the new list.
        selectedIndex = -1;
        updateList(list);
        resetSelection();

        if (oldSelection != null && !selectAll) {
            for (int i = 0; i < skuNodes.length; i++) {
                SkuTree.SkuData skuData = skuNodes[i];
                // Matched by name, not by object. The loop does not stop at a match, so with
                // duplicate names the last match wins.
                if (oldSelection.name.equals(skuData.name)) {
                    selectedIndex = i;
                    adapter.setSelectedPosition(selectedIndex);
                }
            }
        } else if (selectAll || skuNodes.length == 1) {
            selectedIndex = 0;
            adapter.setSelectedPosition(selectedIndex);
            if (selectorType.equals(SelectorType.COR)) {
                TextView selected = (TextView) findViewById(R.id.txtSelectorSelected);
                selected.setText(skuNodes[selectedIndex].name);
            }
        }

        // True only when there was a previous pick and no option with its name remains; for
        // example, an old "Azul" against new options "Preto" and "Branco" returns true.
        return oldSelection != null && selectedIndex == -1;
    }


    public void setupAdapter(String type) {
        // The adapter is built once; later calls ignore type and reattach the existing adapter.
        if (this.adapter == null) {
            this.adapter = new SkuVariationAdapter(type, this, this);
        }

        this.recyclerView.setAdapter(this.adapter);
    }


    private void resetSelection() {

        this.adapter.setSelectedPosition(-1);
        this.recyclerView.scrollToPosition(0);
    }

    public void updateList(List<SkuTree.SkuData> array) {
        // Does nothing until setupAdapter has run.
        if (this.adapter != null) {
            this.adapter.updateSkus(array);
            this.adapter.notifyDataSetChanged();
        }
    }


    public void setSelected(SkuTree.SkuData node) {
        List<SkuTree.SkuData> skuDatas = this.adapter.getSkus();
        // Compares with equals against the adapter's list and stops at the first match; the
        // listener is not called from here.
        if (skuDatas == null || node == null) {
            return;
        }
        for (int i = 0; i < this.adapter.getItemCount(); i++) {
            if (node.equals(skuDatas.get(i))) {
                this.selectedIndex = i;
                this.recyclerView.scrollToPosition(i);
                this.adapter.setSelectedPosition(i);
                return;
            }
        }

    }

    @Override
    public void onSkuSelected(int index) {
        this.selectedIndex = index;

        // Forwarding needs a listener and an index within skuNodes; the index is stored even when
        // it is out of range.
        if (listener != null && this.selectedIndex < skuNodes.length) {
            if (lastSku == 0 || skuNodes[this.selectedIndex].sku != lastSku) {
                lastSku = skuNodes[this.selectedIndex].sku;
                listener.onSelected(selectorType, skuNodes[this.selectedIndex]);
            } else {
                timber.log.Timber.d("Uncatched event", new Object[0]);
            }
        }

        // Exceptions are swallowed, so an unknown type name or an out-of-range index leaves the
        // label unchanged.
        try {
            SelectorType selectorType = SelectorType.valueOf(this.selectorType.trim().toUpperCase(Locale.US));
            if (selectorType.equals(SelectorType.COR)) {
                TextView selected = (TextView) findViewById(R.id.txtSelectorSelected);
                selected.setText(skuNodes[this.selectedIndex].name);
            }
        } catch (Exception e) {
        }

    }


    /**
     * Known selector names, each with its icon; GENERAL is the fallback for any other name.
     */
    public enum SelectorType {
        COR(R.drawable.ic_variationselector_colors),
        TAMANHO(R.drawable.ic_variationselector_size),
        VOLTAGEM(R.drawable.ic_variationselector_voltage),
        PESO(R.drawable.ic_variationselector_weight),
        GENERAL(R.drawable.ic_variationselector_generic);

        public final int iconRes;

        SelectorType(int iconId) {
            this.iconRes = iconId;


        }
    }


    /**
     * Orders SKU options; its mode is fixed at construction from the list it will sort.
     */
    static class SkuComparator implements Comparator {

        private boolean sizeMode = false;


        @Override
        public int compare(Object data1, Object data2) {
            SkuTree.SkuData node1 = (SkuTree.SkuData) data1;
            SkuTree.SkuData node2 = (SkuTree.SkuData) data2;
            int returnValue = compareNodes(node1, node2);
            return returnValue;
        }

        public SkuComparator(List<SkuTree.SkuData> list) {

            // Expects a non-empty list: list.get(0) throws on an empty one, so updateSelector
            // cannot take an empty array.
            String type1 = list.get(0).type;
            type1 = normalize(type1);

            String type2 = list.get(0).type;
            type2 = normalize(type2);

            boolean coincidence = false;
            if (type1.equals("tamanho") && type2.equals("tamanho")) {
                coincidence = true;
            }

            // Size mode is switched on as soon as one name contains one of the listed size tokens.
            if (coincidence) {
                for (SkuTree.SkuData skuData : list) {

                    String name = skuData.name;
                    name = normalize(name);
                    if (name.contains("") || name.contains("pp") || name.contains("") || name.contains("") || name.contains("gg")) {
                        sizeMode = true;
                        return;
                    }
                }
            }

        }

        public int compareNodes(SkuTree.SkuData node1, SkuTree.SkuData node2) {
            int returnValue = 0;


            // Size mode ranks a few hard-coded size tokens against each other; any pair that no
            // branch covers returns 0.
            if (sizeMode) {
                String name1 = normalize(node1.name);
                String name2 = normalize(node2.name);
                if (name1.contains("")) {
                    if (name2.equals("pp")) {
                        returnValue = 1;
                    } else {
                        returnValue = -1;
                    }
                } else if (name1.equals("")) {
                    if (name2.contains("")) {
                        returnValue = 1;
                    } else if (name2.contains("")) {
                        returnValue = -1;
                    }
                } else if (name1.contains("")) {
                    if (name2.equals("gg")) {
                        returnValue = -1;
                    } else {
                        returnValue = 1;
                    }
                }

            } else {
                // Otherwise names are compared in plain lexicographic order after normalizing, so
                // "Azul" sorts before "preto".
                String one = normalize(node1.name);
                String two = normalize(node2.name);
                returnValue = one.compareTo(two);
            }

            return returnValue;
        }


        public String normalize(String name) {

            // Locale.US keeps lower-casing independent of the device language; a null name throws
            // here.
            name = name.trim().toLowerCase(Locale.US);
            return name;
        }

    }
}
