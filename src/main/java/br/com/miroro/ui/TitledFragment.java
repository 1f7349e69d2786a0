/*
 * Fragment base that keeps the host activity's title in sync with getTitle whenever the fragment
 * becomes visible, on resume and when it is shown after being hidden. On resume it also refreshes
 * the home activity's menu when hosted there. removeFromActivity detaches the fragment immediately
 * instead of waiting for the transaction queue.
 */
package br.com.miroro.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import br.com.miroro.ui.home.NewHomeActivity;

public abstract class TitledFragment extends WalmartFragment {

    protected View rootView;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void removeFromActivity() {
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // executePendingTransactions makes the removal finish before this method returns,
            // rather than on a later frame.
            fragmentManager.beginTransaction().remove(this).commit();
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding and showing a fragment does not call onResume, so the title is refreshed here
        // when it becomes visible again.
        if (!hidden) {
            refreshTitle();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        refreshTitle();
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof NewHomeActivity) {
            ((NewHomeActivity) activity).refreshMenu();
        }
        super.onResume();
    }

    protected void refreshTitle() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Assumes the host activity is the app's base activity type; any other host fails this
            // cast. A null title leaves the current title unchanged.
            WalmartActivity walmartActivity = (WalmartActivity) activity;
            if (getTitle() != null) {
                walmartActivity.setTitle(getTitle());
            }
        }
    }

    protected abstract String getTitle();
}
