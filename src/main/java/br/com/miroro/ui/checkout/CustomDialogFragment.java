/*
 * Reusable modal dialog configured through setters: a title, optional error text, one or two
 * buttons, and optional footer and content views. onCreateView inflates the layout and attaches
 * the footer and content views, then bindViews copies the stored values onto the widgets once.
 * Values set after the view is built are not applied. None are kept in the fragment arguments, so
 * a recreated dialog starts with all of them null. The buttons only run the given listeners, so
 * closing the dialog is up to those listeners.
 */
package br.com.miroro.ui.checkout;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.miroro.app.R;

public class CustomDialogFragment extends android.support.v4.app.DialogFragment {

    private Button positiveButton;
    private Button negativeButton;
    private TextView titleView;
    private TextView errorView;
    private String title;
    private String errorDescription;
    private String positiveText;
    private String negativeText;
    private View.OnClickListener positiveClickListener;
    private View.OnClickListener negativeClickListener;
    private View footerView;
    private View contentView= null;

    public CustomDialogFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(R.style.BorderlessDialogBackgroundBlue, R.style.BorderlessDialogBackgroundBlue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.custom_dialog, container, false);

        final View decorView = v;
        // Runs on every layout pass. When more than 500 px of the root view lie outside the
        // visible frame, the window is set to keep the keyboard shown and resize; the null check
        // skips this when the dialog has no window.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int heightDiff = decorView.getRootView().getHeight() - (r.bottom - r.top);
                if (heightDiff > 500 && getDialog().getWindow() != null) {
                    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }
        });

        // Back presses and outside taps cannot close it; a button listener has to dismiss it.
        setCancelable(false);

        positiveButton = (Button) v.findViewById(R.id.btPositive);
        negativeButton = (Button) v.findViewById(R.id.btNegative);
        titleView = (TextView) v.findViewById(R.id.tvDialogTitle);
        errorView = (TextView) v.findViewById(R.id.tvErrorDescription);
        FrameLayout footerLayout = (FrameLayout) v.findViewById(R.id.lytDialogFooter);

        // footerView must not already have a parent, because addView throws IllegalStateException
        // for a view that has one; this also applies if onCreateView runs a second time with the
        // same view.
        if (footerView != null) {
            footerLayout.addView(footerView);
            footerLayout.setVisibility(View.VISIBLE);
        } else
            footerLayout.setVisibility(View.GONE);


        // Without a contentView, the content area keeps whatever visibility the layout gives it.
        if(contentView != null){
            RelativeLayout contentLayout = (RelativeLayout) v.findViewById(R.id.lytContent);
            contentLayout.setVisibility(View.VISIBLE);
            contentLayout.addView(contentView);
        }


        bindViews();

        return v;
    }

    private void bindViews() {
        titleView.setText(title);

        // A null description hides the text view instead of leaving an empty line.
        if (errorDescription != null) {
            errorView.setText(errorDescription);
        } else {
            errorView.setVisibility(View.GONE);
        }

        errorView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_clear));
        positiveButton.setText(positiveText);
        // The positive button is always shown; a null listener leaves it doing nothing when
        // tapped.
        positiveButton.setOnClickListener(positiveClickListener);

        // A null negativeText hides the second button, which makes this a one-button dialog.
        if (negativeText != null) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(negativeClickListener);
        } else {
            negativeButton.setVisibility(View.GONE);
        }
    }

    /**
     * The setters only store values; call them before onCreateView so bindViews picks them up.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setPositiveClickListener(View.OnClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
    }

    public void setNegativeClickListener(View.OnClickListener negativeClickListener) {
        this.negativeClickListener = negativeClickListener;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }
}
