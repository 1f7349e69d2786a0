/*
 * Modal dialog where the user types a coupon code. The field takes at most 20 characters, and the
 * use button is enabled once it holds any text. Pressing the button shows a progress bar and hands
 * the trimmed code to the CouponSubmitListener set by the caller. The dialog does not close itself
 * on submit: the caller either dismisses it or calls showError, which marks the field, shows the
 * message and hides the progress bar. Typing again hides the error, and creating the view records
 * a coupon-click analytics event.
 */
package br.com.miroro.ui.checkout;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import br.com.miroro.app.R;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.ui.views.FloatLabelLayout;
import br.com.miroro.ui.views.OpenSansEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class CouponDialogFragment extends android.support.v4.app.DialogFragment implements TextWatcher {
    private CouponSubmitListener listener;
    private FloatLabelLayout couponLayout;
    private OpenSansEditText couponCodeField;
    private LinearLayoutCompat couponErrorLayout;
    private Button useCouponButton;
    private Button cancelButton;
    private AppCompatTextView errorMessage;
    private ProgressBar progressBar;

    /**
     * The framework needs a public no-arg constructor to recreate the fragment; the listener is
     * not saved, so setListener must be called again on a recreated instance.
     */
    public CouponDialogFragment() {

    }

    public static CouponDialogFragment newInstance() {
        return new CouponDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(R.style.BorderlessDialogBackgroundBlue, R.style.BorderlessDialogBackgroundBlue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        //Inflate fragment view
        View view = inflater.inflate(R.layout.dialog_coupon_calculator, container, false);

        // Runs on every layout pass. If the root view is more than 500 px taller than the visible
        // frame (for example 1920 against 1200 gives 720), the dialog window is set to keep the
        // soft keyboard shown and resize around it.
        final View decorView = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int heightDiff = decorView.getRootView().getHeight() - (r.bottom - r.top);
                if (heightDiff > 500) {
                    Objects.requireNonNull(CouponDialogFragment.this.getDialog().getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }
        });

        // Called on each view creation, so a recreated dialog records the click again.
        trackClickCoupon();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Back presses and outside taps do not close the dialog; only the cancel button or the
        // caller can.
        setCancelable(false);

        couponLayout = (FloatLabelLayout) view.findViewById(R.id.floatCouponCode);
        couponCodeField = (OpenSansEditText) view.findViewById(R.id.couponCode);
        couponErrorLayout = (LinearLayoutCompat) view.findViewById(R.id.couponCodeError);
        useCouponButton = (Button) view.findViewById(R.id.btnUseCoupon);
        cancelButton = (Button) view.findViewById(R.id.btnCancel);
        errorMessage = (AppCompatTextView) view.findViewById(R.id.messageError);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        setupListeners();
    }

    private void setupListeners() {
        // The length filter caps both typed and pasted input at 20 characters.
        InputFilter[] inFilter = {new InputFilter.LengthFilter(20)};
        couponCodeField.setFilters(inFilter);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        useCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCoupon();
            }
        });

        couponCodeField.addTextChangedListener(this);
    }

    private void submitCoupon() {
        // The progress bar stays visible until showError hides it or the dialog is dismissed; with
        // no listener set, the tap only shows the progress bar.
        progressBar.setVisibility(View.VISIBLE);
        String couponCode = couponCodeField.getText().toString().trim();

        if (listener != null)
            listener.onCouponSubmit(couponCode);
    }

    /**
     * Uses the views bound in onViewCreated, so calling it before then throws a
     * NullPointerException.
     */
    public void showError(String errorMessage) {
        this.couponLayout.setErrorState("", 1);
        this.errorMessage.setText(errorMessage);
        couponErrorLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Also needs the bound views; focusing the field after filling it lets the user edit the
     * prefilled code straight away.
     */
    public void setCouponCode(String couponCode) {
        couponCodeField.setText(couponCode);
        couponCodeField.requestFocus();
    }

    public void setListener(CouponSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit hides a shown error. One character is enough to enable the button, so a code of
        // only spaces can be submitted and becomes an empty string after trim.
        couponErrorLayout.setVisibility(View.GONE);
        if (s.length() >= 1) {
            useCouponButton.setEnabled(true);
        } else {
            useCouponButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void trackClickCoupon() {
        Map<String, Object> events = new HashMap<>(1);
        // The event is keyed by a string resource with a count of 1; if no tracker instance
        // exists, the event is dropped.
        events.put(getContext().getString(R.string.key_checkout_click_coupon), 1);

        if (AnalyticsTracker.getInstance() != null) AnalyticsTracker.getInstance().trackEvent("", events);
    }

    interface CouponSubmitListener {
        void onCouponSubmit(String code);
    }
}
