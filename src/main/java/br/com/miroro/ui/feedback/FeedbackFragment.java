/*
 * Collects a text message and a 0 to 10 rating, posts them as feedback and reacts to the outcome
 * delivered on the event bus. onCreateView injects dependencies, registers with the bus and wires
 * the send button and seek bar; submitFeedback stores the message and rating and hands them to
 * sendFeedback. A success event opens a thanks popup that closes the screen, and an error event
 * passes the stored values to the host's no-internet dialog.
 */
package br.com.miroro.ui.feedback;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.setup.Feedback;
import br.com.miroro.feedback.FeedbackRequester;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.ui.TitledFragment;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.views.GenericPopupDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The Fragment to send a feedback
 */
public class FeedbackFragment extends TitledFragment implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    @Override
    public String getFragmentName() {
        return "FeedbackFragment";
    }

    private Button sendButton;
    private EditText messageEdit;
    private SeekBar feedbackSeekBar;

    /**
     * Pixel size of 10dp, set in onActivityCreated and 0 before it; setThumbForProgress subtracts
     * it from half the thumb width.
     */
    private int thumbOffset;

    private WalmartActivity activity;

    FeedbackRequester feedbackRequester;
    EventBus eventBus;

    /**
     * Last submitted message and rating, kept so onErrorEvent can hand them to the no-internet
     * dialog.
     */
    String message;
    int rating;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the app instance is null nothing is injected, and the null check on eventBus below
        // then skips registration.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }

        // isRegistered guards against a second registration, which EventBus rejects with an
        // exception. Because both handlers are sticky, registering also delivers the latest sticky
        // result of each type at once.
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        rootView = inflater.inflate(R.layout.feedback_fragment_layout, container, false);
        sendButton = (Button) rootView.findViewById(R.id.btnSendFeedback);
        sendButton.setOnClickListener(this);

        messageEdit = (EditText) rootView.findViewById(R.id.edtMessage);

        feedbackSeekBar = (SeekBar) rootView.findViewById(R.id.seekFeedback);
        // Range 0 to 10 starting at 5; the listener is attached afterwards, so this initial value
        // does not go through onProgressChanged.
        feedbackSeekBar.setMax(10);
        feedbackSeekBar.setProgress(5);
        feedbackSeekBar.setOnSeekBarChangeListener(this);
        activity = (WalmartActivity) getActivity();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Converts 10dp to pixels for the current screen; at density 2.0 this gives 20.
        thumbOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            submitFeedback();
        }
    }

    /**
     * Reads the current text and rating, stores them in the fields, and sends only while attached
     * to an activity.
     */
    public void submitFeedback() {
        String msg = messageEdit.getText().toString();
        int feedback = feedbackSeekBar.getProgress();
        WalmartActivity activity = (WalmartActivity) getActivity();
        message = msg;
        rating = feedback;

        if (activity != null) {
            sendFeedback(msg, feedback);
        }

    }

    public void showThanksPopup() {

        final WalmartActivity activity = (WalmartActivity) getActivity();

        DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.event_feedback_sent));

        // The host's error-dialog helper is reused with a success icon and a single close button;
        // its result is cast to GenericPopupDialog to reach positiveButton.
        final GenericPopupDialog dialog = (GenericPopupDialog) activity.showErrorDialog(activity.getString(R.string.popup_thanks_feedback), R.string.popup_feedback_close, R.drawable.ic_success, R.layout.popup_message_icon_single_button, false);

        dialog.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Inside the dedicated activity, closing finishes it. Elsewhere the back stack is
                // popped and run at once, and if the fragment is still added after that it is
                // removed directly, again executed immediately so the state is settled when the
                // click returns.
                if (activity instanceof FeedbackActivity) {
                    activity.finish();
                } else {
                    if (FeedbackFragment.this.isAdded()) {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        fragmentManager.popBackStack();
                        fragmentManager.executePendingTransactions();

                        if (FeedbackFragment.this.isAdded()) {
                            fragmentManager
                                    .beginTransaction()
                                    .remove(FeedbackFragment.this)
                                    .commit();
                            fragmentManager.executePendingTransactions();
                        }
                    }
                }
            }
        });

    }

    @Override
    protected String getTitle() {
        // Returns null when detached instead of reading resources without an activity.
        return getActivity() != null ? getActivity().getString(R.string.feedback_header_send_your_opinion) : null;
    }

    @Override
    public GenericPopupDialog createDialog(String mainMessage, String secondaryMessage, String[] buttons) {
        return null;
    }

    @Override
    public void onDestroyView() {
        // Registered in onCreateView, so a closed screen gets no later feedback results.
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        WalmartActivity activity = (WalmartActivity) getActivity();
        activity.hideKeyboard();
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Three thumb images by band: 0 to 3 sad, 4 to 6 middle, 7 to 10 happy.
        if( progress <= 3 ) {
            setThumbForProgress(R.drawable.ic_handle_sad, progress);
        } else {
            if( progress <= 6 )
                setThumbForProgress(R.drawable.ic_handle_middle, progress);
            else
                setThumbForProgress(R.drawable.ic_handle_happy, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected String getScreenName() {
        return getString(R.string.screen_name_feedback);
    }

    public int getSeekBarWidth() {
        return feedbackSeekBar.getWidth() - feedbackSeekBar.getPaddingLeft() - feedbackSeekBar.getPaddingRight();
    }

    private void setThumbForProgress(int drawable, int progress) {
        if (feedbackSeekBar != null) {
            Drawable thumb = getResources().getDrawable(drawable);
            if (thumb != null) {
                // Example at density 1: a 40px thumb gives thumbshift 20 - 10 = 10; on a 300px
                // track at progress 5 of 10, tickpos is 300*5/10 - 10 = 140. At progress 0 tickpos
                // would be -10, so the clamp raises it to 10.
                int thumbshift = thumb.getIntrinsicWidth() / 2 - thumbOffset;
                int tickpos = getSeekBarWidth() * progress / feedbackSeekBar.getMax() - thumbshift;
                if (tickpos < thumbshift) {
                    tickpos = thumbshift;
                }
                thumb.setBounds(tickpos, 0, tickpos + thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());
                feedbackSeekBar.setThumb(thumb);
            }
        }
    }

    public void sendFeedback(String message, int rating) {
        // Builds the request with the platform fixed to "android" and the device model, then posts
        // it; the outcome arrives later as a bus event, not as a return value.
        Feedback feedback = new Feedback();
        feedback.setMessage(message);
        feedback.setRating(rating);
        feedback.setSystem("android");
        feedback.setDevice(Build.MODEL);

        feedbackRequester.postFeedback(feedback);
    }

    @Subscribe(sticky = true)
    public void onSuccessEvent(PendingResult result) {
        // The thanks popup opens only when the status is 700 and the error code is 200; any other
        // combination is ignored.
        if (result.getStatus() == 700) {
            if (result.getErrorCode() == 200) {
                showThanksPopup();
            }
        }
    }

    @Subscribe(sticky = true)
    public void onErrorEvent(ApiResult result) {
        // Only status 700 is handled, passing the message and rating saved by submitFeedback to
        // the host's no-internet dialog.
        if (result.getStatus() == 700) {

            activity.showNoInternetDialog(message, rating);
        }
    }
}
