/*
 * Shows the user's wish list, turns card, header and menu actions into presenter calls, and
 * implements the presenter's WishListView callbacks. A presenter is made on attach and released in
 * onDestroyView; onCreateView rebuilds it and drops the adapter if it was released, and onResume
 * asks it to load. The first showRemoved builds the adapter, later calls refresh it in place
 * through showProducts. Checking a product card starts a contextual action mode whose menu updates
 * or removes the selected items, and ending that mode clears the selection in both presenter and
 * adapter.
 */
package br.com.miroro.ui.wishlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import br.com.miroro.app.R;
import br.com.miroro.data.wishlist.WishList;
import br.com.miroro.model.ApiResult;
import br.com.miroro.ui.TitledFragment;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.authentication.NewLoginActivity;
import br.com.miroro.ui.home.NewHomeActivity;
import br.com.miroro.ui.product.details.ProductDetailsActivity;
import br.com.miroro.ui.sellerdetails.SellerDetailsActivity;
import br.com.miroro.ui.views.CustomAlertDialog;
import br.com.miroro.ui.views.CustomRecyclerView;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.ui.views.MessageBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import timber.log.Timber;

public class WishListFragment extends TitledFragment implements FavoriteProductCard.FavoriteCardListener,
        WishListPresenter.WishListView {

    private ActionMode actionMode;
    @BindView(R.id.wishlist_list)
    public CustomRecyclerView mList;
    private WishListAdapter adapter;
    private WishListPresenter presenter;
    /**
     * Set once onDestroyView has disposed the presenter, so the next onCreateView knows to build a
     * fresh one.
     */
    private boolean presenterReleased;

    public static WishListFragment newInstance() {
        Bundle args = new Bundle();
        WishListFragment fragment = new WishListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter = new WishListPresenter(this, context);
        presenterReleased = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wish_list, container, false);
        ButterKnife.bind(this, view);
        if (presenterReleased) {
            presenter = new WishListPresenter(this, getContext());
            // The old adapter holds the released presenter as its header listener, so it is
            // discarded and the next showRemoved builds a new one.
            adapter = null;
            presenterReleased = false;
        }
        mList.setErrorClickListener(R.id.wishlist_error_retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error view reloads the list through the current presenter.
                presenter.load();
            }
        });
        mList.setEmptyClickListener(R.id.empty_wishlist_start, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHome();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on every resume, including returns from login or product details, unless the host
        // activity is finishing.
        if (!getActivity().isFinishing()) {
            presenter.load();
            presenter.setReady(false);
        }
    }

    private void openHome() {
        Intent homeIntent = NewHomeActivity.createIntent(getActivity(), false);
        startActivity(homeIntent);
    }

    @Override
    public void showRemoved(String wishListId, List<WishList.FavoriteProduct> products) {
        if (adapter == null) {
            String headerTitle = presenter.getName();
            // The presenter doubles as the header listener, so filter and sort picks in the header
            // reach it directly.
            adapter = new WishListAdapter(headerTitle, wishListId, products, this, presenter);
        } else {
            showProducts(products);
        }
        // The adapter is set on the list on every call, also when it already existed and was only
        // updated.
        mList.setAdapter(adapter);
    }

    @Override
    public void showProducts(List<WishList.FavoriteProduct> products) {
        // Depends on showRemoved having created the adapter; the presenter's filter index is
        // passed so the header shows the active filter.
        adapter.updateProducts(products, presenter.getFilterIndex());
    }

    @Override
    public void showEmpty() {
        mList.showEmptyView();
    }

    @Override
    public void showLoading() {
        // Shows the same empty view as showEmpty.
        mList.showEmptyView();
    }

    @Override
    public void showEmptyList() {
        // The host must be a WishListActivity; any other host fails the cast.
        WishListActivity activity = (WishListActivity) getActivity();
        activity.showLoading2();
    }

    // Opens the login screen; the result arrives with request code 1900.
    @Override
    public void showRetry() {
        Intent intent = new Intent(getActivity(), NewLoginActivity.class);
        startActivityForResult(intent, 1900);
    }

    @Override
    public void showCount(int items) {
        // The title uses the plural form for the selected count and is written into the action
        // mode started by startActionMode.
        String sum = getResources().getQuantityString(R.plurals.wishlist_selected_items, items, items);
        actionMode.setTitle(sum);
    }

    @Override
    public void hideRetry() {
        // Finishing the mode runs onDestroyActionMode, which resets the selection, so either
        // branch clears it once.
        if (actionMode != null) {
            actionMode.finish();
        } else {
            resetSelection();
        }
    }

    @Override
    public void showProgress(int dialogMsg) {
        String message = getString(dialogMsg);
        // The text from the resource is shown with the ERROR message type.
        new MessageBox(getActivity()).show(MessageBox.MessageType.ERROR, message);
    }

    @Override
    protected String getTitle() {
        return null;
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
    public void onProductClicked(long productId) {
        openProductDetails(productId);
    }

    @Override
    public void onSellerSelected(String sellerId, String sellerName) {
        SellerDetailsActivity.start(getActivity(), sellerId, sellerName);
    }

    @Override
    public void onAddToCart(WishList.FavoriteProduct item) {
        presenter.onProductSelected(item);
    }

    @Override
    public void onNotifyMe(long productId, String skuId) {
        presenter.addFavorite(productId, skuId);
    }

    @Override
    public void onSellerOptionsClicked2(long producId) {
        openProductDetails(producId);
    }

    @Override
    public void onSelectionChanged(long productId, long sellerId, String skuId, boolean isChecked) {
        // The action mode is started before the presenter toggles the selection; repeated calls
        // reuse the running mode.
        startActionMode();
        presenter.toggleSelection(productId, sellerId, skuId, isChecked);
    }

    private void openProductDetails(long producId) {
        try {
            Intent productDetailsIntent;
            productDetailsIntent = new Intent(getContext(), ProductDetailsActivity.class);
            // The product id travels under the extra key product_id.
            productDetailsIntent.putExtra("product_id", producId);
            getContext().startActivity(productDetailsIntent);
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Timber.e(e.getMessage());
            }
        }
    }

    public void startActionMode() {
        // Only one action mode exists at a time; it stays until destroyed.
        if (actionMode == null) {
            actionMode = ((WalmartActivity) getActivity()).startSupportActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    setupContextMenu(mode, menu);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returning false tells the framework the menu was not changed.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    // Item clicks are not handled here; the menu's action views carry their own
                    // click listeners from setupContextMenu.
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    resetSelection();
                    // Clearing the field lets the next selection change start a new mode.
                    actionMode = null;
                }
            });
        }
    }

    private void setupContextMenu(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.wishlist_contextual_menu, menu);
        MenuItem menuBought = menu.findItem(R.id.action_already_bought);
        // Both items are handled through click listeners on their action views: one calls
        // updateSelectedWishList, the other opens a remove confirmation sized to the selected
        // count.
        MenuItemCompat.getActionView(menuBought).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updateSelectedWishList();
            }
        });
        presenter.updateMenuItem(menuBought);
        MenuItem menuRemove = menu.findItem(R.id.action_remove);
        MenuItemCompat.getActionView(menuRemove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemoveDialog(presenter.countSelected());
            }
        });
    }

    private void showRemoveDialog(int selectedItems) {
        // Nothing is shown once the fragment has no activity.
        if (getActivity() != null) {
            // The title picks its plural form from the selected count, without format arguments.
            String title = getResources().getQuantityString(R.plurals.wishlist_ask_remove_items, selectedItems);
            new CustomAlertDialog(getActivity(), R.style.BorderlessDialogBackgroundBlue)
                    .setTitleText(title)
                    .setDismissOnClick(true)
                    .setPositiveButton(R.string.wish_dialog_remove, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletion runs only from the positive button.
                            presenter.deleteSelectedWishList();
                        }
                    })
                    .setNegativeButton(R.string.wish_picker_cancel).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A canceled result finishes the host activity whatever the request code; for example,
        // backing out of the login opened with code 1900 closes this screen.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (requestCode == 1900) {
            // A non-canceled result from the login screen runs the pending action with true; any
            // other request runs it with false and then reaches the superclass.
            presenter.performPendingAction(true);
        } else {
            presenter.performPendingAction(false);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void resetSelection() {
        // Either object may not exist yet, such as before the first showRemoved builds the
        // adapter.
        if (presenter != null) {
            presenter.clearSelection();
        }
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    @Override
    public void showItems(int resId, int selectedItems) {
        // resId must be a plural resource; its form follows selectedItems, which is not passed as
        // a format argument.
        String message = getResources().getQuantityString(resId, selectedItems);
        new MessageBox(getActivity()).show(MessageBox.MessageType.SUCCESS, message);
    }

    @Override
    public GenericPopupDialog createDialog(String dialogHeader, String dialogMessage, String[] optionTexts) {
        return null;
    }

    @Override
    public void showError(ApiResult apiResult) {
        ((WalmartActivity) getActivity()).showCommunicationError(apiResult);
    }

    @Override
    public void showSelectionBar() {
        ((WalmartActivity) getActivity()).dismissDialogs();
    }

    @Override
    public void showDefaultMessage() {
        mList.showDefaultView();
    }

    @Override
    public void hideLoading() {
        mList.showListView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is disposed and detached from the view when the view goes. A new one is
        // created when the view is created again or on the next attach.
        presenter.unregister();
        presenter.setView(null);
        presenterReleased = true;
    }
}
