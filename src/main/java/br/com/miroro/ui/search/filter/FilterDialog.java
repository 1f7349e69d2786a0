/*
 * Shows a full-height, bottom-anchored dialog with a sliding panel that lists filter rows, and
 * acts as the view that a FilterPresenter drives. open() must run first: it creates the presenter
 * and shows the fragment. onCreateDialog then sets up the window, views, animations and click
 * listeners, and onActivityCreated asks the presenter to build the rows. The presenter calls back
 * through FilterDialogView to add rows, set the header and toggle progress. Clear, dismiss,
 * changed-filter and url events go on to the hosting activity through FilterDialogHost. Each
 * clickable row carries its FilterOption in its view tag, which the click listeners read back.
 */
package br.com.miroro.ui.search.filter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.navigation.search.FilterOption;
import br.com.miroro.data.navigation.search.Filters;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.search.CustomScrollView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.Objects;

public class FilterDialog extends DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener,
        FilterPresenter.FilterDialogView {
    /**
     * Set in onAttach by casting the attaching context, so the activity must implement
     * FilterDialogHost or the cast fails.
     */
    private FilterDialogHost host;
    /**
     * Set only in open(), so open() has to run before the framework calls onActivityCreated, which
     * uses it.
     */
    private FilterPresenter presenter;

    private SlidingUpPanelLayout slidingPanel;
    private LinearLayout dragView;
    private CustomScrollView scrollView;
    private View progressView;
    private TextView headerText;
    private RelativeLayout container;
    private LinearLayout optionsContainer;
    private View clearButton;
    private View applyButton;

    private Animation showCheckAnimation;
    private Animation hideCheckAnimation;

    /**
     * Created in onCreateDialog; all row builders inflate with it, so no row can be added before
     * the dialog exists.
     */
    private LayoutInflater inflater;
    /**
     * Used on check rows that are not navigable: it flips the row's check mark and applies the
     * option's url without touching the header.
     */
    private View.OnClickListener removeListener;
    /**
     * Used on navigable rows: it also makes the option's name the header title.
     */
    private View.OnClickListener selectListener;

    public interface FilterDialogHost {
        void onClearRequested();
        void onDismissRequested();
        void onFiltersChanged(Filters currentFilters);
        void onFilterUrlSelected(String filterUrl);
    }

    /**
     * Creates a new presenter for these filters each time, then shows the fragment under the given
     * tag.
     */
    public void open(final FragmentActivity activity, String tag, final Filters filters) {
        presenter = new FilterPresenter(activity, this, filters);

        show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * Delegates to the presenter, which clears and rebuilds every row and, if asked, restores the
     * header title.
     */
    public void updateFilters(final Filters filters, boolean updateHeader) {
        presenter.setFilters(filters, updateHeader);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.host = (FilterDialogHost) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // configureWindow runs before setContentView because Window.requestFeature throws once
        // content has been set.
        configureWindow(dialog.getWindow());

        dialog.setContentView(R.layout.custom_dialog_filter);
        // Not cancelable, so the back key reaches onKey instead of cancelling the dialog directly.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(this);

        inflater = LayoutInflater.from(getActivity());

        // Views must exist (from setContentView) before initDialog binds them, and the listener
        // fields must be created here before onActivityCreated builds rows; a row added while a
        // listener field is still null would get no click handler.
        layoutDialog(dialog);

        initDialog(dialog);

        loadAnimations(getActivity());

        createListeners();

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateDialog, so the views, inflater and listeners the rows need are
        // already in place.
        presenter.populateFilters();
    }

    void configureWindow(Window window) {
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent background lets only the sliding panel's own layout show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    void layoutDialog(Dialog dialog) {
        WindowManager.LayoutParams windowAttributes = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        // Changing the attributes object in place takes effect without a setAttributes call
        // because the dialog has not been shown yet.
        windowAttributes.gravity = Gravity.BOTTOM;
        windowAttributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowAttributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    void initDialog(Dialog dialog) {
        bindViews(dialog);
        bindListeners();
        resizeContent(dialog.getWindow());
        // The slide listener is added before this call; an EXPANDED state does not match its
        // dismiss condition, so starting expanded keeps the dialog open.
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        slidingPanel.setDragView(dragView);
    }

    void bindViews(Dialog dialog) {
        slidingPanel = dialog.findViewById(R.id.sliding_layout);
        dragView = dialog.findViewById(R.id.filter_dialog_drag_view);
        scrollView = dialog.findViewById(R.id.filter_dialog_scroll_content);
        progressView = dialog.findViewById(R.id.filter_dialog_progress);
        headerText = dialog.findViewById(R.id.filter_dialog_header_text);
        container = dialog.findViewById(R.id.filter_dialog_container);
        optionsContainer = dialog.findViewById(R.id.filter_dialog_options_container);
        clearButton = dialog.findViewById(R.id.filter_dialog_clear_btn);
        applyButton = dialog.findViewById(R.id.filter_dialog_apply_btn);
    }

    void bindListeners() {
        clearButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        setupPanelListener();
    }

    void setupPanelListener() {
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {
                // A collapsed or hidden panel closes the dialog. dismissAllowingStateLoss does not
                // throw if the activity has already saved its state.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED
                        || newState == SlidingUpPanelLayout.PanelState.HIDDEN) {
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    void resizeContent(Window window) {
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        Display display = window.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Example: a 1920 px display with 24 px top padding on the scroll view, a 75 px inset and
        // a 144 px apply button gives 1920 - 24 - 75 - 144 = 1677 px for the container.
        int contentHeight = size.y - scrollView.getPaddingTop() - this.getTopInset() -
                applyButton.getLayoutParams().height;

        layoutParams.height = contentHeight;

        container.setLayoutParams(layoutParams);
    }

    /**
     * Returns the top of the activity's visible display frame; when the fragment has no activity
     * it falls back to the fixed default.
     */
    public int getTopInset() {
        int topInset = 75; // default

        if (getActivity() != null) {
            Rect r = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            topInset = r.top;
        }

        return topInset;
    }

    void loadAnimations(Context context) {
        showCheckAnimation = AnimationUtils.loadAnimation(context, R.anim.filter_show_check);
        hideCheckAnimation = AnimationUtils.loadAnimation(context, R.anim.filter_hide_check);
    }

    void createListeners() {
        selectListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the header text shown now so the presenter can put it back later in
                // setFilters.
                presenter.onOptionSelected((FilterOption) v.getTag(), headerText.getText().toString());
            }
        };

        removeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check flips at once as feedback, before the presenter forwards the url.
                toggleCheck(v);
                presenter.applyOptionUrl((FilterOption) v.getTag());
            }
        };
    }

    /**
     * Hiding plays the animation and sets GONE only when it ends, so the check stays visible while
     * it animates; showing sets VISIBLE first so the animation can be seen.
     */
    void toggleCheck(View v) {
        final View check = v.findViewById(R.id.filter_option_check);

        if (check.getVisibility() == View.VISIBLE) {
            // The hide animation is one shared instance, so its listener is replaced on each call
            // to target the check of the row clicked last.
            hideCheckAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    check.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            check.startAnimation(hideCheckAnimation);
        } else {
            check.setVisibility(View.VISIBLE);

            check.startAnimation(showCheckAnimation);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean consumed = false;

        // Only the key-up event is handled, so one press runs the close path once; key-down is
        // left unconsumed.
        if (isBackKey(keyCode, event)) {
            consumed = true;

            // Hiding the panel makes the slide listener dismiss the dialog, and the host is then
            // told about the dismissal.
            closePanel();
            host.onDismissRequested();
        }

        return consumed;
    }

    boolean isBackKey(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the clicked view is matched by identity; other
        // views do nothing.
        if (v.equals(clearButton)) {
            presenter.onClearClicked();
        } else if (v.equals(applyButton)) {
            presenter.onApplyClicked();
        }
    }

    @Override
    public void hideProgress() {
        // Null-checked because the presenter can call this before the views are bound.
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearOptions() {
        // Without this guard, a call before bindViews would hit a null container.
        if (optionsContainer != null) {
            optionsContainer.removeAllViews();
        }
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClearClicked() {
        host.onClearRequested();
    }

    @Override
    public void closePanel() {
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }

        if (slidingPanel != null) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
    }

    @Override
    public void renderFilters(Filters currentFilters) {
        host.onFiltersChanged(currentFilters);
    }

    @Override
    public void setHeaderTitle(String title) {
        // The title may contain HTML markup, which fromHtml renders as styled text.
        headerText.setText(Html.fromHtml(title));
    }

    @Override
    public void addOption(FilterOption option, String optionTitle, int quantity, int backgroundResource) {
        // A null click listener makes the row a grey, non-clickable header.
        addOptionRow(option, optionTitle, quantity, backgroundResource, null);
    }

    @Override
    public void addSelectableOption(FilterOption option, String optionTitle, int quantity, int backgroundResource) {
        addOptionRow(option, optionTitle, quantity, backgroundResource, selectListener);
    }

    void addOptionRow(FilterOption option, String optionTitle, int quantity, int backgroundResource,
                      View.OnClickListener clickListener) {
        // Inflated without a parent, so the row root's layout attributes are not applied and
        // addView gives it the container's default params.
        LinearLayout rowView = (LinearLayout) inflater.inflate(R.layout.filter_label_general, null);

        if(inflater.getContext() != null) {
            WalmartActivity.setBackgroundKeepPadding(rowView.findViewById(R.id.filter_option_container),
                    ContextCompat.getDrawable(inflater.getContext(), backgroundResource));
        }
        rowView.findViewById(R.id.filter_option_container).setTag(option);

        TextView titleView = rowView.findViewById(R.id.filter_option_title);

        titleView.setText(Html.fromHtml(optionTitle));

        // A quantity of zero or below hides the count instead of showing "0".
        if (quantity > 0) {
            ((TextView) rowView.findViewById(R.id.filter_option_quantity)).setText(String.valueOf(quantity));
        } else {
            rowView.findViewById(R.id.filter_option_quantity).setVisibility(View.GONE);
        }

        // With no listener the row is a plain header: grey title, count hidden even when positive,
        // and the container set not clickable.
        if (clickListener == null) {
            titleView.setTextColor(
                    ContextCompat.getColor(inflater.getContext(), R.color.gray_text_color));
            rowView.findViewById(R.id.filter_option_quantity).setVisibility(View.GONE);
            rowView.findViewById(R.id.filter_option_container).setClickable(false);
        } else {
            rowView.findViewById(R.id.filter_option_container).setOnClickListener(clickListener);
        }

        optionsContainer.addView(rowView);
    }

    @Override
    public void addCheckOption(FilterOption option, boolean selectable, String optionTitle, int quantity,
                               int backgroundResource, boolean hasCheck) {
        // Inflated against the container without attaching, so the row's layout params apply; it
        // is added explicitly at the end.
        LinearLayout rowView = (LinearLayout) inflater.inflate(R.layout.filter_row_general_check,
                optionsContainer, false);

        WalmartActivity.setBackgroundKeepPadding(rowView, ContextCompat.getDrawable(inflater.getContext(), backgroundResource));
        rowView.setTag(option);

        TextView titleView = rowView.findViewById(R.id.filter_option_title);

        titleView.setText(Html.fromHtml(optionTitle));
        ((TextView) rowView.findViewById(R.id.filter_option_quantity)).setText(String.valueOf(quantity));
        // Navigable rows change the header and navigate; the others only flip their check and
        // apply their url.
        rowView.setOnClickListener(selectable ? selectListener : removeListener);
        // The check starts visible only for options already marked selected.
        rowView.findViewById(R.id.filter_option_check).setVisibility(hasCheck ? View.VISIBLE : View.GONE);

        optionsContainer.addView(rowView);
    }

    @Override
    public void notifyFilterUrl(String url) {
        host.onFilterUrlSelected(url);
    }
}
