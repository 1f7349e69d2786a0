/*
 * Shows the user's warranties in an endless list driven by WarrantyListPresenter. The presenter is
 * created on attach and calls back through the WarrantyListView methods. Full-screen loading and
 * retry views are used for the first page, the adapter footer for later pages, and a lazily
 * inflated ViewStub for the empty state. The first showList builds the adapter, and later calls
 * append to it. The adapter is kept in a field, so a recreated view gets it back in onViewCreated.
 * Ticket clicks and the empty-state button go to the hosting activity.
 */
package br.com.miroro.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.warranty.Warranty;
import br.com.miroro.ui.BaseFragment;
import br.com.miroro.ui.views.EndlessRecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

/**
 * Fragment class for warranty list.
 */
public class WarrantyListFragment extends BaseFragment implements WarrantyListAdapter.Listener,
        WarrantyListPresenter.WarrantyListView {

    @BindView(R.id.warranty_list_recycler)
    EndlessRecyclerView mList;
    @BindView(R.id.warranty_list_try_again_container)
    View mFirstRetry;
    @BindView(R.id.warranty_list_loading)
    View mFirstLoad;

    private WarrantyListPresenter listPresenter;
    /**
     * The hosting activity must implement Listener; the cast in onAttach throws ClassCastException
     * otherwise.
     */
    private WarrantyListFragment.Listener listener;
    private WarrantyListAdapter adapter;
    /**
     * Holds the inflated empty-state view. A ViewStub can inflate only once, so this reference is
     * reused afterwards.
     */
    public View emptyView;

    public interface Listener {
        void onWarrantyDetailClick(String ticketNumber);
        void showSubjectList();
    }

    public static WarrantyListFragment newInstance() {
        return new WarrantyListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listPresenter = new WarrantyListPresenter(getContext(), this);
        listener = (WarrantyListFragment.Listener) getActivity();
        setPresenter(listPresenter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onResume checks for this null before asking the presenter to load.
        listPresenter = null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_warranty_list, container, false);
    }

    @OnClick(R.id.warranty_list_try_again_btn)
    public void onTryAgainClick() {
        listPresenter.reload();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // A new view hierarchy has a fresh, uninflated stub, so any empty view from the old
        // hierarchy is dropped here.
        emptyView = null;

        mList.setEndlessListener(new EndlessRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(final int page) {
                // The scroll listener's page is shifted by one before it reaches the presenter;
                // for example, page 1 becomes changePage(2).
                listPresenter.changePage(page + 1);
            }
        });

        setupAdapter();
    }

    public void setupAdapter(){
        // On the first creation no adapter exists yet; it is attached once showList delivers the
        // first items.
        if (adapter != null) {
            mList.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().setTitle(getActivity().getString(R.string.warranty_title));

        if(null != listPresenter) {
            // Whether anything is requested is left to loadIfEmpty, so returning to the screen
            // does not repeat a load that already has items.
            listPresenter.loadIfEmpty();
        }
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
    public void onRetry() {
        listPresenter.reload();
    }

    @Override
    public void onTicketClick(String ticketNumber) {
        listener.onWarrantyDetailClick(ticketNumber);
    }

    @Override
    public void setPageLoading(final boolean show) {
        mFirstLoad.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPageError(final boolean show) {
        mFirstRetry.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoadingMore(final boolean show) {
        // Before the first page arrives there is no adapter, and loading is shown by the
        // full-screen views instead.
        if(adapter != null) {
            adapter.setFooterVisible(show);
        }
    }

    @Override
    public void setErrorMore(final boolean show) {
        if(adapter != null) {
            adapter.setFooterError(show);
        }
    }

    @Override
    public void setEmpty(final boolean show) {
        // The stub is inflated only to show the empty state, never to hide it.
        if (show && emptyView == null && getView() != null) {
            emptyView = ((ViewStub) getView().findViewById(R.id.warranty_list_empty)).inflate();
        }
        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
            ((TextView) emptyView.findViewById(R.id.empty_default_text)).setText(getActivity().getString(R.string.warranty_empty_text));
            // The text and click handler are set again on every call, whether showing or hiding.
            emptyView.findViewById(R.id.empty_default_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.showSubjectList();
                }
            });
        }
    }


    @Override
    public void showList(List<Warranty.WarrantyItem> items) {
        // The first list becomes the adapter's backing list. Later lists are appended to it.
        if(adapter == null) {
            adapter = new WarrantyListAdapter(items, this, getActivity());
            setupAdapter();
        } else {
            adapter.addItems(items);

            // Covers a view recreated before the adapter existed, since setupAdapter in
            // onViewCreated would have found no adapter then.
            if(mList.getAdapter() == null) {
                mList.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 1 with RESULT_OK reloads the list. Other results with code 1 are ignored,
        // and other codes go to the base class.
        if(requestCode == 1) {
            if(resultCode == Activity.RESULT_OK) {
                listPresenter.reload();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
