/*
 * Wires HomeFragment's view fields and click handlers to the inflated layout, and reverses this in
 * unbind. The constructor looks up each required view by id and fails if one is missing or has the
 * wrong type. It attaches debounced listeners that forward to onDisclaimerClick and
 * onTryAgainClick. unbind clears the fragment's fields and detaches those listeners; calling it a
 * second time throws IllegalStateException.
 */
package br.com.miroro.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.miroro.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * These views are kept because they carry listeners that unbind must remove.
     */
    private View disclaimerView;
    private View tryAgainButton;

    public HomeFragment_ViewBinding(final HomeFragment target, View view) {
        this.target = target;
        target.mShowCasesContainer = Utils.findRequiredViewAsType(view, R.id.new_home_showcases, "field 'mShowCasesContainer'", LinearLayout.class);
        target.mLoading = Utils.findRequiredView(view, R.id.home_loading, "field 'mLoading'");
        // The description names both the field and the method, so a failed lookup reports every
        // use of this view.
        disclaimerView = Utils.findRequiredView(view, R.id.home_disclaimer, "field 'mDisclaimer' and method 'onDisclaimerClick'");
        target.mDisclaimer = disclaimerView;
        // The debouncing listener suppresses rapid repeated taps, so a double tap does not open
        // the URL twice.
        disclaimerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onDisclaimerClick();
            }
        });
        target.mDisclaimerTitle = Utils.findRequiredViewAsType(view, R.id.disclaimert_title, "field 'mDisclaimerTitle'", TextView.class);
        target.mDisclaimerIcon = Utils.findRequiredViewAsType(view, R.id.disclaimert_icon, "field 'mDisclaimerIcon'", ImageView.class);
        target.mDisclaimerMessage = Utils.findRequiredViewAsType(view, R.id.disclaimer_text, "field 'mDisclaimerMessage'", TextView.class);
        target.mTryAgainContainer = Utils.findRequiredView(view, R.id.home_try_again_container, "field 'mTryAgainContainer'");
        tryAgainButton = Utils.findRequiredView(view, R.id.home_try_again_btn, "method 'onTryAgainClick'");
        tryAgainButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onTryAgainClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A null target marks the binding as already cleared; the field is nulled before the views
        // are released.
        final HomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mShowCasesContainer = null;
        target.mLoading = null;
        target.mDisclaimer = null;
        target.mDisclaimerTitle = null;
        target.mDisclaimerIcon = null;
        target.mDisclaimerMessage = null;
        target.mTryAgainContainer = null;
        // Removing the listeners stops the views from holding references back to the fragment.
        disclaimerView.setOnClickListener(null);
        disclaimerView = null;
        tryAgainButton.setOnClickListener(null);
        tryAgainButton = null;
    }
}
