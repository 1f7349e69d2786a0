/*
 * Fragment base that routes messages and loading dialogs through the host activity and reports the
 * screen when the fragment resumes. Message and dialog calls do nothing while the fragment is
 * detached, because they need the activity. On each resume the screen name is sent to the
 * navigation tracker, and the fragment name is recorded as a crash-report key.
 */
package br.com.miroro.ui;

import android.support.v4.app.Fragment;

import br.com.miroro.app.R;
import br.com.miroro.tracking.DefaultNavigationTracker;

import com.crashlytics.android.Crashlytics;

public abstract class WalmartFragment extends Fragment implements FragmentHost {

    public String getSubtitle() {
        return null;
    }

    public int getDefaultMessageResId() {
        return R.string.personal_send_message;
    }

    public int getWaitMessageResId() {
        return R.string.wait;
    }

    @Override
    public void showDefaultMessage() {
        showMessage(getDefaultMessageResId());
    }

    public void showMessage(int messageResId) {
        // getString needs an attached fragment, so the resource is resolved only while the
        // activity exists.
        if (getActivity() != null) {
            showMessage(getString(messageResId));
        }
    }

    public void showMessage(String message) {
        if (getActivity() != null) {
            ((WalmartActivity) getActivity()).showLoadingDialog(getString(getWaitMessageResId()), message);
        }
    }

    protected boolean shouldTrackScreen() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        String screenName = getScreenName();
        // A null screen name, or a subclass returning false from shouldTrackScreen, skips tracking
        // for this resume.
        if (screenName != null && shouldTrackScreen()) {
            DefaultNavigationTracker.getInstance().trackEvent(screenName);
        }
        // Failures while setting the crash-report key are swallowed, so they cannot break
        // onResume.
        try {
            Crashlytics.setString("current_fragment", getFragmentName());
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() != null) {
            ((WalmartActivity) getActivity()).dismissDialogs();
        }
    }

    protected abstract String getScreenName();

    public abstract String getFragmentName();
}
