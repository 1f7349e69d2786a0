/*
 * A plain fragment base with the same presenter wiring as BaseDialogFragment, except that the
 * presenter registers in onCreate and unregisters before super.onDestroy. Resume reports the
 * screen name to the navigation tracker and tags crash reports with the fragment name.
 * requestLogin and onActivityResult pair up through request code 41, so a refused login closes the
 * host activity and a successful one retries the presenter's pending error. showLoading leaves the
 * screen rather than showing anything, and hideKeyboard closes the soft keyboard for the focused
 * view.
 */
package br.com.miroro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.ui.authentication.NewLoginActivity;
import br.com.miroro.ui.home.NewHomeActivity;

import com.crashlytics.android.Crashlytics;

public abstract class BaseFragment extends Fragment implements LoadingView {
    private BasePresenter presenter;

    public void setPresenter(final BasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setPresenter must be called before the fragment is created, or the presenter never
        // registers on the event bus.
        if (presenter != null) {
            presenter.register();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.unregister();
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        String screenName = getScreenName();
        // A null screen name skips tracking.
        if (screenName != null) {
            DefaultNavigationTracker.getInstance().trackEvent(screenName);
        }

        try {
            // Any failure while tagging the crash report is swallowed so resume carries on.
            Crashlytics.setString("current_fragment", this.getFragmentName());
        } catch (Exception e) {
        }
    }

    protected abstract String getScreenName();

    @Override
    public void requestLogin() {
        startActivityForResult(new Intent(getContext(), NewLoginActivity.class), 41);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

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
        // Pops the fragment back stack and, unless the host is NewHomeActivity, also runs the
        // activity's back handling. Any exception from either step is swallowed.
        if (getActivity() != null) {
            try {
                getActivity().getSupportFragmentManager().popBackStack();
                if (getActivity() != null && !(getActivity() instanceof NewHomeActivity)) {
                    getActivity().onBackPressed();
                }
            } catch (Exception e) {

            }
        }
    }

    public void hideKeyboard() {
        final Context context = getContext();
        // A missing context, input manager, activity or focused view each turns this into a no-op.
        // The flag 0 asks for no extra hide behaviour.
        final InputMethodManager inputManager = context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null && getActivity() != null && getActivity().getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    public abstract String getFragmentName();
}
