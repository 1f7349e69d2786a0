/*
 * Dialog for typing a postal code, masked and capped at nine characters, that hands the digits to
 * a PostalCodeListener. The code can be prefilled through the newInstance argument or through
 * setPostalCode. Each edit hides the error, and Calculate is enabled only at exactly nine
 * characters. Submitting shows a progress bar until showError hides it, and only the Cancel button
 * or the owner closes the dialog. A layout listener switches the window to keep the keyboard
 * visible and resize once a keyboard-sized gap appears.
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

import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.app.R;
import br.com.miroro.ui.views.FloatLabelLayout;
import br.com.miroro.ui.views.OpenSansEditText;
import br.com.miroro.util.MaskTextWatcher;

import java.util.HashMap;
import java.util.Map;

/** Postal Code Calculator Dialog */
public class PostalCodeDialogFragment extends android.support.v4.app.DialogFragment implements TextWatcher {

    /**
     * Receives the postal code with its hyphen removed.
     */
    interface PostalCodeListener {
        void onPostalCodeSubmit(String postalCode);
    }

    private ProgressBar progressBar;
    private OpenSansEditText postalCodeInput;
    private Button calculateButton;
    private Button cancelButton;
    private LinearLayoutCompat errorLayout;
    private AppCompatTextView errorMessage;
    private FloatLabelLayout postalCodeLayout;
    private String postalCode;
    private PostalCodeListener listener;

    public static PostalCodeDialogFragment newInstance(){
        return new PostalCodeDialogFragment();
    }

    /**
     * The code travels in the arguments, so onCreate recovers it when the fragment is recreated.
     */
    public static PostalCodeDialogFragment newInstance(String postalCode){
        PostalCodeDialogFragment fragment = new PostalCodeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("postalCode", postalCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(R.style.BorderlessDialogBackgroundBlue, R.style.BorderlessDialogBackgroundBlue);
        // A missing or null argument leaves postalCode null, and setupListeners then skips the
        // prefill.
        if(getArguments()!=null && getArguments().getString("postalCode")!=null){
            postalCode = getArguments().getString("postalCode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_postal_code_calculator, container, false);
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override public void onGlobalLayout() {
                        Rect r = new Rect();
                        view.getWindowVisibleDisplayFrame(r);
                        int screenHeight = view.getRootView().getHeight();
                        // This is the gap between the root view height and the visible frame
                        // height; above 500 pixels it is taken as an open keyboard. Example: a
                        // root 1920 tall with a visible frame 1100 tall gives 820, so the mode is
                        // set.
                        int keypadHeight = screenHeight - (r.bottom - r.top);
                        if (keypadHeight > 500) {
                            // The dialog and its window are checked because the layout callback
                            // can fire when either is unavailable.
                            if(PostalCodeDialogFragment.this.getDialog()!=null && PostalCodeDialogFragment.this.getDialog().getWindow() != null){
                                PostalCodeDialogFragment.this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            }
                        }
                    }
                });
        // Runs on every view creation, so recreating the view records the event again.
        trackCalculateClick();
        return view;
    }

    public void setListener(PostalCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside taps no longer close the dialog, leaving Cancel or the owner to
        // dismiss it.
        setCancelable(false);
        postalCodeLayout = (FloatLabelLayout)view.findViewById(R.id.floatPostalCode);
        postalCodeInput = (OpenSansEditText)view.findViewById(R.id.postalCode);
        errorLayout = (LinearLayoutCompat)view.findViewById(R.id.postalCodeError);
        calculateButton = (Button) view.findViewById(R.id.btnCalculate);
        cancelButton = (Button) view.findViewById(R.id.btnCancel);
        errorMessage = (AppCompatTextView)view.findViewById(R.id.messageError);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        setupListeners();
    }


    private void setupListeners(){
        // The mask watcher goes on first, then a nine-character length filter, which fits a value
        // like "12345-678".
        postalCodeInput.addTextChangedListener(MaskTextWatcher.createCepWatcher());
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(9);
        postalCodeInput.setFilters(FilterArray);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismissAllowingStateLoss avoids the exception a normal dismiss throws after the
                // host's state is saved.
                dismissAllowingStateLoss();
            }
        });
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPostalCode();
            }
        });
        // This fragment's own watcher is attached before the prefill, so setText runs
        // onTextChanged and enables Calculate for a complete code.
        postalCodeInput.addTextChangedListener(this);
        if(postalCode != null){
            postalCodeInput.setText(postalCode);
            postalCodeInput.requestFocus();
        }
    }

    /**
     * Under nine characters shows the error. Otherwise the progress bar appears and, if the text
     * has a hyphen, the trimmed text without hyphens goes to the listener; "12345-678" becomes
     * "12345678". Without a listener nothing is sent.
     */
    private void submitPostalCode() {
        if(postalCodeInput != null) {
            if (postalCodeInput.getText().length() < 9) {
                showError(getString(R.string.invalid_postal_code));
            } else {
                progressBar.setVisibility(View.VISIBLE);
                if (postalCodeInput != null && postalCodeInput.getText() != null &&
                        postalCodeInput.getText().length() > 0 && postalCodeInput.getText().toString().contains("-")) {
                    String Zipcode = postalCodeInput.getText().toString().trim().replace("-", "");
                    if (listener != null)
                        listener.onPostalCodeSubmit(Zipcode);
                }
            }
        }
    }

    /**
     * Marks the float-label layout's error state, shows the message and hides the progress bar,
     * ending the spinner of a pending submission.
     */
    public void showError(String msg){
        postalCodeLayout.setErrorState("", 1);
        errorMessage.setText(msg);
        errorLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

    }

    /**
     * Needs the views bound in onViewCreated; calling it earlier finds postalCodeInput null.
     */
    public void setPostalCode(String postalCode){
        postalCodeInput.setText(postalCode);
        postalCodeInput.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Any edit hides an error that is showing.
        errorLayout.setVisibility(View.GONE);
        if(charSequence.length() == 9) {
            calculateButton.setEnabled(true);
        }else {
            calculateButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    private void trackCalculateClick() {
        // Sends one analytics event whose map holds the localized click key with value 1, only
        // when the tracker instance exists.
        Map<String, Object> context = new HashMap<String, Object>(1);
        context.put(getContext().getString(R.string.key_checkout_click_postalcode), 1);
        if (AnalyticsTracker.getInstance() != null)
            AnalyticsTracker.getInstance().trackEvent("", context);
    }
}
