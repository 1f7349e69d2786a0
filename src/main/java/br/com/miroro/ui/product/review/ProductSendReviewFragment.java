/*
 * Shows the form for writing a product review: a star rating, a title field and a comment with a
 * live character count, plus links to the usage rules page and to a contact form. onCreateView
 * creates a ReviewSubmitter and wires up the views. onViewCreated reads the product id from the
 * arguments and attaches the fragment to the submitter, which then reads the form through the
 * getters and reports back through showWarning, showSuccess, showError and closeReviewFragment.
 * The submitter's event-bus registration ends in onDestroyView.
 */
package br.com.miroro.ui.product.review;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSeekBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.ui.TitledFragment;
import br.com.miroro.ui.contactform.ContactFormActivity;
import br.com.miroro.ui.views.CommentEditText;
import br.com.miroro.ui.views.FloatLabelView;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.ui.views.MessageBox;

import java.lang.reflect.Field;

public class ProductSendReviewFragment extends TitledFragment {

    public RatingBar ratingBar;
    public FloatLabelView titleField;
    public CommentEditText commentField;
    public TextView advertiseRulesView;
    public TextView askHelpView;
    public TextView messageSizeView;

    /**
     * A new submitter is created in each onCreateView and unregistered in onDestroyView, so it
     * lives exactly as long as the view.
     */
    private ReviewSubmitter submitter;
    private View rootView3;
    private float rating;
    private String productId;

    /**
     * The id is stored in the arguments under "product_id", which are kept when the fragment is
     * re-created; onViewCreated reads it back.
     */
    public static ProductSendReviewFragment newInstance(String productId) {
        ProductSendReviewFragment fragment = new ProductSendReviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("product_id", productId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        submitter = new ReviewSubmitter(container != null ? container.getContext() : null);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView3 = inflater.inflate(R.layout.fragment_product_send_review, container, false);
        commentField = (CommentEditText) rootView3.findViewById(R.id.editComment);
        titleField = (FloatLabelView) rootView3.findViewById(R.id.floatTitle);
        messageSizeView = (TextView) rootView3.findViewById(R.id.txtMessageSize);
        // Order matters: commentField must be looked up before setupCommentWatcher adds its
        // watcher, and titleField before the rating click listener can run.
        setupRating();
        setupSubmitButton();
        setupCommentWatcher();
        setupLinks();
        return rootView3;
    }

    private void setupSubmitButton() {
        RelativeLayout button = (RelativeLayout)rootView3.findViewById(R.id.lytSendReview);
        button.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation, the loading message and the network call all happen in the
                // submitter.
                submitter.submitReview();
            }
        });
    }

    private void setupCommentWatcher() {
        commentField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit clears the comment's error state and refreshes the counter. The
                // current length is passed as text, so after 42 characters the format receives
                // "42".
                commentField.setStateError(false);
                messageSizeView.setText(String.format(commentField.getContext().getString(R.string.product_review_text_max_size), String.valueOf(commentField.getText().length())));
            }
        });

    }

    private void setupLinks() {
        advertiseRulesView = (TextView) rootView3.findViewById(R.id.txtAdvertiseRules);
        askHelpView = (TextView) rootView3.findViewById(R.id.txtAskHelp);

        advertiseRulesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a view intent for the usage rules web page.
                openUrl("https://m.store.example/institucional/termos-uso/?uam=true");
            }
        });

        askHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContactForm();
            }
        });
    }

    private void openContactForm() {
        Intent intent = new Intent(getContext(), ContactFormActivity.class);
        // Starts the contact form as its own activity, with no extras.
        getContext().startActivity(intent);
    }

    private void openUrl(String url) {

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // If no installed app can handle the intent, startActivity throws
        // ActivityNotFoundException.
        startActivity(browserIntent);
    }

    private void setupRating() {
        ratingBar = (RatingBar) rootView3.findViewById(R.id.ratingBarReview);
        // Only API level 24 gets this change; every other version uses the rating bar unchanged.
        if (Build.VERSION.SDK_INT == 24) {
            // Adjusts the touch offset of the rating bar on API 24 through reflection
            try {
                // The field is private to AbsSeekBar, which RatingBar extends, so reflection is
                // the only way in. If the field is missing or access is refused, the stack trace
                // is printed and the default offset stays.
                Field f = AbsSeekBar.class.getDeclaredField("mTouchProgressOffset");
                f.setAccessible(true);
                f.set(ratingBar, 0.6f);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                // The listener's rating parameter hides the field, hence the qualified this.
                ProductSendReviewFragment.this.rating = rating;
            }
        });
        ratingBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the bar takes focus away from the title field.
                titleField.clearFocus();
            }
        });
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        if (bundle != null) {
            productId = bundle.getString("product_id");
        }
        // Attaching here gives the submitter the fragment it reads from and reports to; productId
        // is already set at this point.
        submitter.attachView(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected String getScreenName() {
        // No screen name is reported for this fragment.
        return null;
    }

    @Override
    public GenericPopupDialog createDialog(String title, String message, String[] buttons) {
        // No popup dialog is provided; callers get null.
        return null;
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    @Override
    protected String getTitle() {
        // Needs an attached activity to resolve the string.
        return getActivity().getString(R.string.product_new_review_title);
    }

    public String getTitleText() {
        // Text as returned by the float-label view; getComment, by contrast, converts the editable
        // to a String.
        return titleField.getText();
    }

    public String getComment() {
        return commentField.getText().toString();
    }

    public float getRating() {
        // Read directly from the bar rather than from the rating field. It is 0 when no star is
        // chosen, which validateForm rejects.
        return ratingBar.getRating();
    }

    public void showWarning(String message) {
        MessageBox messageBox = new MessageBox(getActivity());
        // Each message opens a new MessageBox on the host activity. showSuccess also passes a
        // display duration, which the submitter sets to 5000.
        messageBox.show(MessageBox.MessageType.WARNING, message);
    }

    public void showSuccess(String message, int duration) {
        MessageBox messageBox = new MessageBox(getActivity(), duration);
        messageBox.show(MessageBox.MessageType.SUCCESS, message);
    }

    public void showError(String message) {
        MessageBox messageBox = new MessageBox(getActivity());
        messageBox.show(MessageBox.MessageType.ERROR, message);
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery to the submitter once the view is gone; the next onCreateView
        // creates and registers a new one.
        submitter.unregister();
    }

    /**
     * Closes the form by popping the back stack, but only when the fragment tagged
     * ProductNewReviewFragment exists and is visible; otherwise it does nothing. The test is the
     * same as in the activity's back handling.
     */
    protected void closeReviewFragment() {
        FragmentManager fmManager = getFragmentManager();
        if (fmManager.findFragmentByTag("ProductNewReviewFragment") != null &&
                fmManager.findFragmentByTag("ProductNewReviewFragment").isVisible()) {
            fmManager.popBackStack(null, 1);
        }
    }
}
