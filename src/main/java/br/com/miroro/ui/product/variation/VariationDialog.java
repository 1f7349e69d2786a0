/*
 * Shows a full-height bottom sheet where the user picks a product's variation and confirms it. The
 * product comes either from the product field or, with only a SKU set, from VariationPresenter,
 * which calls back into showLoading, showContent and showProduct. Callers configure it through the
 * chained setters before it is shown. Confirming with a complete selection passes the leaf SKU and
 * the wishlist item to the listener. Every way of closing hides the sliding panel, and the panel
 * listener then dismisses the dialog.
 */
package br.com.miroro.ui.product.variation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.navigation.product.Product;
import br.com.miroro.sku.SkuRequester;
import br.com.miroro.ui.BaseDialogFragment;
import br.com.miroro.ui.product.SkuSelectorView;
import br.com.miroro.ui.search.CustomScrollView;
import br.com.miroro.ui.views.CustomSlidingUpPanelLayout;
import br.com.miroro.ui.wishlist.FavoriteRequest;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.Objects;

public class VariationDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener, ProductVariationContract.VariationView {

    private CustomSlidingUpPanelLayout slidingLayout;
    private CustomScrollView scrollContent;
    private SkuSelectorView selectorView;
    private ViewGroup selectorsContainer;
    private VariationPresenter presenter;
    private View loadingView;
    private Product product;
    private OnVariationSelectedListener listener;
    private FavoriteRequest wishlistItem;
    /**
     * The SKU to load when no product is set; it is saved in onSaveInstanceState so a recreated
     * dialog can request it again.
     */
    private long sku;

    /**
     * Each setter returns this so the calls can be chained.
     */
    public VariationDialog setWishlistItem(FavoriteRequest wishlistItem) {
        this.wishlistItem = wishlistItem;
        return this;
    }

    public VariationDialog setSku(long sku) {
        this.sku = sku;
        return this;
    }

    public VariationDialog setListener(OnVariationSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    SkuRequester repository;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("product_sku", sku);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // A saved SKU replaces the value from setSku, with 0 when none was saved.
            sku = savedInstanceState.getLong("product_sku", 0);
        }
        // Injection must come first, because the presenter takes the injected repository at
        // construction.
        WalmartApp.getInstance().getAppComponent().inject(this);

        presenter = new VariationPresenter(getActivity(), this, repository);
        setPresenter(presenter);
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The window is configured before setContentView, because Android requires requestFeature
        // to be called before content is added.
        configureWindow(dialog.getWindow());

        dialog.setContentView(R.layout.product_variation_dialog);
        // Not cancelable, so back and outside touches do not close it directly; onKey handles back
        // by collapsing the panel.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(this);

        setDialogLayout(dialog);

        bindViews(dialog);

        // Runs after bindViews, because adding a selector needs selectorsContainer and the loading
        // calls need the scroll and progress views.
        initSelectors(dialog.getContext());

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that a later requestProductBySku finds no presenter and does nothing.
        presenter = null;
        product = null;
        listener = null;
    }

    private void initSelectors(Context context) {
        // A product already present is shown at once; otherwise a SKU above 0 is requested, and
        // with neither the selector area stays empty.
        if (product != null) {
            addSelectorView(context);
        } else if (sku > 0) {
            requestProductBySku();
        }
    }

    private void requestProductBySku() {
        if (presenter != null && sku > 0) {
            presenter.requestProduct(String.valueOf(sku));
        }
    }

    private void addSelectorView(Context context) {
        // Falls back to the dialog's context when none is given.
        Context selectContext = context == null ? getDialog().getContext() : context;

        selectorView = new SkuSelectorView(selectContext, product, null);
        selectorsContainer.addView(selectorView);
        selectorView.refresh();
    }

    private void bindViews(Dialog dialog) {
        slidingLayout = (CustomSlidingUpPanelLayout) dialog.findViewById(R.id.sliding_layout);
        scrollContent = (CustomScrollView) dialog.findViewById(R.id.scroll_content);
        ViewGroup dragContainer = (ViewGroup) dialog.findViewById(R.id.lyt_scroll_selectors);
        selectorsContainer = (ViewGroup) dialog.findViewById(R.id.lyt_selectors);
        Button addToCart = (Button) dialog.findViewById(R.id.btn_add);
        loadingView = dialog.findViewById(R.id.lyt_dialog_progress);

        addToCart.setOnClickListener(this);

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);

        setupPanelListener();

        slidingLayout.setDragView(dragContainer);
        // Opens expanded so that a later move to COLLAPSED or HIDDEN can be caught by the panel
        // listener.
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        slidingLayout.setTouchEnabled(true);
    }

    public void collapsePanel() {
        scrollContent.smoothScrollTo(0, 0);
        // Hiding the panel triggers the listener from setupPanelListener, which dismisses the
        // dialog.
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    void setDialogLayout(Dialog dialog) {
        // requireNonNull fails at once if the dialog has no window.
        WindowManager.LayoutParams params = Objects.requireNonNull(dialog.getWindow()).getAttributes();

        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    void configureWindow(Window window) {
        // Removes the title bar and sets the background and the enter and exit animations.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(R.color.blue_dialog_background_color);
        window.setWindowAnimations(R.style.DialogGaleryAnimation);
    }

    void setupPanelListener() {
        // both panel callbacks close the dialog
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED
                        || newState == SlidingUpPanelLayout.PanelState.HIDDEN) {
                    // A drag that collapses the panel and a collapsePanel call both end here.
                    VariationDialog.this.dismiss();
                }
            }
        });
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;

        // Only the key release is matched, so one back press collapses the panel once; other keys
        // return false and are left to the dialog.
        if (isBackKey(keyCode, event)) {
            collapsePanel();
            handled = true;
        }

        return handled;
    }

    boolean isBackKey(int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {

            // isSelectionComplete is called with null; an incomplete selection shows a toast and
            // keeps the dialog open.
            if (selectorView != null && selectorView.isSelectionComplete(null)) {
                // The int leaf SKU is widened to long for the listener, and the panel is hidden
                // before the listener runs.
                int variationSku = selectorView.getLeafSelectorSku();
                collapsePanel();

                if (listener != null) {
                    listener.onVariationSelected(wishlistItem, variationSku);
                }
            } else {
                Toast.makeText(v.getContext(), getString(R.string.variation_dialog_select_all), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any other view with this listener, such as the cancel button, only closes the
            // dialog.
            collapsePanel();
        }

    }

    @Override
    public void showProduct(Product product) {
        this.product = product;
        // Called by the presenter after a SKU load, so the dialog must still be showing for
        // getDialog() to have a context.
        addSelectorView(getDialog().getContext());
    }

    @Override
    public void showLoading() {
        scrollContent.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContent() {
        scrollContent.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void dismissSafely() {
        // Allows the dismiss even after the host has saved its state.
        dismissAllowingStateLoss();
    }

    public interface OnVariationSelectedListener {
        void onVariationSelected(FavoriteRequest wishlistItem, long skuId);
    }
}
