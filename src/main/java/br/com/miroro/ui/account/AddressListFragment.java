/*
 * Shows the user's saved addresses in a vertical list and acts as the view for
 * AddressListPresenter. The presenter drives the screen through the visibility toggles,
 * showAddressList, the wait dialog and status messages. Row actions from UserAddressAdapter come
 * back through the AddressActionListener callbacks, which resolve the tapped row to an address and
 * then open AddressNewFragment on the host activity, confirm a removal in a dialog, or pass a
 * default-address change to the presenter. The presenter is created in onAttach and dropped in
 * onDestroy, and the views are bound in onViewCreated.
 */
package br.com.miroro.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import br.com.miroro.app.R;
import br.com.miroro.data.tracking.UserAddress;
import br.com.miroro.ui.BaseFragment;
import br.com.miroro.ui.checkout.CustomDialogFragment;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.ui.views.ProgressPopup;
import br.com.miroro.ui.views.SpacingItemDecoration;
import br.com.miroro.ui.views.TryAgainView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

/**
 * The navigation methods cast the host to AddressActivity, so this fragment must be hosted by one.
 */
public class AddressListFragment extends BaseFragment implements AddressListPresenter.AddressListView,
    UserAddressAdapter.AddressActionListener {

    /**
     * Created in onAttach and cleared in onDestroy; hideList also hands this same instance to
     * AddressEmptyListFragment.
     */
    private AddressListPresenter presenter;

    @BindView(R.id.address_list)
    RecyclerView mAddressList;

    @BindView(R.id.address_list_try_again)
    TryAgainView mTryAgain;

    @BindView(R.id.address_list_loading)
    ProgressBar mProgress;

    /**
     * Built lazily by the first showMessage and reused after that; hideStatus only dismisses it,
     * so it is never rebuilt.
     */
    private ProgressPopup loadingDialog;

    public static AddressListFragment newInstance() {
        return new AddressListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_list, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created in onAttach rather than in a view callback so it already exists when onResume
        // calls reloadAddresses.
        presenter = new AddressListPresenter(this, getContext());
        setPresenter(presenter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Adds a spacing of 15, as SpacingItemDecoration applies it, between rows before the
        // layout manager is attached.
        mAddressList.addItemDecoration(new SpacingItemDecoration(15, getActivity()));
        mAddressList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    @OnClick(R.id.address_list_try_again)
    public void onTryAgainClick() {
        presenter.loadAddresses();
    }

    @Override
    protected String getScreenName() {
        return "AddressListFragment";
    }

    @Override
    public String getFragmentName() {
        return "AddressListFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with markPendingRefresh in onPause, so the presenter is asked to reload each time
        // the fragment comes back to the foreground.
        presenter.reloadAddresses();
        getActivity().setTitle(R.string.self_help_addresses);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.markPendingRefresh();
    }

    @Override
    public void setProgressVisible(boolean visible) {
        mProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        mTryAgain.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setListVisible(boolean visible) {
        mAddressList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAddressList(List<UserAddress.UserAddressItem> items) {
        // A new adapter is built for each result set instead of updating the old one, so row
        // positions always follow the latest list.
        UserAddressAdapter adapter = new UserAddressAdapter(items, this);
        mAddressList.setAdapter(adapter);
    }

    @Override
    public void hideList() {
        // Replaces this whole fragment rather than toggling a view, and passes it the same
        // presenter. Nothing happens once the fragment is detached and getActivity returns null.
        if (getActivity() != null) {
            ((AddressActivity)getActivity())
                .replaceFragment(AddressEmptyListFragment.newInstance(presenter), "AddressEmptyListFragment");
        }
    }

    @Override
    public void showMessage(int messageBody) {
        // The first call creates the dialog with its title and message. Later calls dismiss it,
        // rewrite the message and show it again, so the text changes on the same dialog.
        if (loadingDialog == null) {
            loadingDialog = new ProgressPopup(getActivity(), getString(R.string.address_wait), getString(messageBody));
        }
        else {
            loadingDialog.getDialog().dismiss();
            loadingDialog.getDialog().setMessage(getString(messageBody));
        }
        loadingDialog.getDialog().show();
    }

    @Override
    public void hideStatus() {
        if (loadingDialog != null) {
            loadingDialog.getDialog().dismiss();
        }
    }

    @Override
    public void showStatusMessage(MessageBox.MessageType type, int messageId) {
        if (getActivity() != null) {
            ((AddressActivity)getActivity()).showItemPicker(type, getString(messageId));
        }
    }

    @Override
    public void onAddNewAddress() {
        // Opens the form with no address and isFirst set to true, which the form reads as add
        // mode.
        if (getActivity() != null) {
            ((AddressActivity)getActivity())
                .replaceFragment(AddressNewFragment.newInstance(null, true), "AddressNewFragment");
        }
    }

    @Override
    public void onEditClick(View view) {
        // The adapter position is shifted down by one before the lookup, so the row at adapter
        // position 1 maps to address index 0. The remove and default handlers use the same offset.
        int index = mAddressList.getChildAdapterPosition(view) - 1;
        UserAddress.UserAddressItem address = ((UserAddressAdapter) mAddressList.getAdapter()).getAddress(index);

        ((AddressActivity)getActivity())
            .replaceFragment(AddressNewFragment.newInstance(address, false), "AddressNewFragment");
    }

    @Override
    public void onRemoveClick(View view) {
        int index = mAddressList.getChildAdapterPosition(view) - 1;
        final UserAddress.UserAddressItem address = ((UserAddressAdapter) mAddressList.getAdapter()).getAddress(index);
        // The formatted address becomes the dialog's description, so the user sees which entry
        // will be deleted.
        String description = presenter.formatAddress(address);

        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitle(getString(R.string.address_remove_popup_title));
        dialog.setErrorDescription(description);
        dialog.setPositiveText(getString(R.string.delete));
        dialog.setPositiveClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The id comes from the address resolved when the row was tapped, not when the
                // dialog is confirmed.
                presenter.removeAddress(address.id);
                dialog.dismiss();
            }
        });
        dialog.setNegativeText(getString(R.string.address_cancel));
        dialog.setNegativeClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The title string also serves as the fragment-manager tag.
        dialog.show(getActivity().getSupportFragmentManager(), getString(R.string.address_remove_popup_title));
    }

    @Override
    public void onDefaultClick(View view) {
        int index = mAddressList.getChildAdapterPosition(view) - 1;
        UserAddress.UserAddressItem address = ((UserAddressAdapter) mAddressList.getAdapter()).getAddress(index);
        // The flag is set on the adapter's own item before the presenter call, so that in-memory
        // item is already marked default whatever the request does.
        address.defaultAddress = true;
        presenter.setDefaultAddress(address);
    }

}
