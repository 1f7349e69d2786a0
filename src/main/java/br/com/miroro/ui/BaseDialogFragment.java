/*
 * A dialog fragment base that ties an optional BasePresenter to its lifecycle, registering it when
 * the dialog is built and unregistering it on destroy. setPresenter must therefore be called
 * before onCreateDialog. On each resume it reports the screen to the navigation tracker and tags
 * crash reports with the fragment name. A login started by requestLogin returns through
 * onActivityResult, which either finishes the host activity or lets the presenter retry the error
 * that asked for login.
 */
package br.com.miroro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.ui.authentication.NewLoginActivity;

import com.crashlytics.android.Crashlytics;

public abstract class BaseDialogFragment extends DialogFragment implements Dismissable, LoadingView {
    private BasePresenter presenter;

    public void setPresenter(final BasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Registration happens here, so a presenter set after the dialog is built is never
        // registered.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (presenter != null) {
            presenter.register();
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.unregister();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final String screenName = getScreenName();
        // A null screen name skips tracking.
        if (screenName != null) {
            DefaultNavigationTracker.getInstance().trackEvent(screenName);
        }

        try {
            Crashlytics.setString("current_fragment", this.getFragmentName());
        } catch (Exception e) {
        }
    }

    @Override
    public void requestLogin() {
        startActivityForResult(new Intent(getContext(), NewLoginActivity.class), 41);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 41, the one requestLogin sends, is handled: a login that does not
        // return RESULT_OK closes the whole host activity, while a successful one replays the
        // presenter's pending error.
        if (requestCode == 41) {
            if (resultCode != Activity.RESULT_OK) {
                getActivity().finish();
            } else if (presenter != null) {
                presenter.retryPendingError();
            }
        }
    }

    @Override
    public void showLoading() {
        // Dismisses the dialog, ignoring state loss, and only while it is attached to an activity.
        if (getActivity() != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismissSafely() {
        dismissAllowingStateLoss();
    }

    protected abstract String getScreenName();
    public abstract String getFragmentName();
}
