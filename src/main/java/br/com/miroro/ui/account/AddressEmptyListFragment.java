package br.com.miroro.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.miroro.app.R;
import br.com.miroro.ui.BaseFragment;

/**
 * Shown by AddressListFragment when the user has no saved address. Its button opens the form for
 * the first address; once that form closes, this screen gives way to the list again, which then
 * reloads.
 */
public class AddressEmptyListFragment extends BaseFragment {

    private AddressListPresenter presenter;
    private boolean addressFormOpened;

    public static AddressEmptyListFragment newInstance(AddressListPresenter presenter) {
        AddressEmptyListFragment fragment = new AddressEmptyListFragment();
        fragment.presenter = presenter;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_empty_list, container, false);
        view.findViewById(R.id.address_empty_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressFormOpened = true;
                ((AddressActivity) getActivity())
                        .replaceFragment(AddressNewFragment.newInstance(null, true), "AddressNewFragment");
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.self_help_addresses);

        // Back from the form: the list underneath reloads when it resumes. Its presenter is told
        // to fetch again rather than show a list cached while it was paused.
        if (addressFormOpened) {
            addressFormOpened = false;
            if (presenter != null) {
                presenter.replaceCachedAddresses(null);
            }
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected String getScreenName() {
        return "AddressEmptyListFragment";
    }

    @Override
    public String getFragmentName() {
        return "AddressEmptyListFragment";
    }
}
