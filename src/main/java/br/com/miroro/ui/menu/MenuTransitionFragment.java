/*
 * Base fragment that replaces its enter and exit animations with R.anim.none unless the host
 * activity reports the subject list as shown. The host must be a NewHomeActivity, or the cast
 * fails.
 */
package br.com.miroro.ui.menu;

import android.support.v4.app.Fragment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import br.com.miroro.app.R;
import br.com.miroro.ui.home.NewHomeActivity;

public class MenuTransitionFragment extends Fragment {
    @Override
    public Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {

        boolean subjectListShown = getActivity() == null ? false : ((NewHomeActivity) getActivity()).showSubjectList();

        // Both halves reduce to the subject list not being shown, so the enter flag never changes
        // the outcome. With no activity attached, the list counts as not shown.
        if ((enter && !subjectListShown) || (!enter && !subjectListShown)) {

            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.none);

            return anim;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }
}
