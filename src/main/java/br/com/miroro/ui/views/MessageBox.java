/*
 * Shows a coloured banner with an icon and a message over the activity's content view, sliding it
 * up into place and later sliding it back down. The constructor inflates the layout, adds it
 * hidden to the content view and builds both slide animations. show fills in text, icon and
 * colour, re-attaches the view if an earlier hide removed it, and starts the slide-in.
 * hideRunnable starts the slide-out, and the listener on that animation then hides and detaches
 * the view, so each show after a hide starts from a detached view.
 */
package br.com.miroro.ui.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.miroro.app.R;

public class MessageBox {

    /**
     * Posted by show, either after the display time or at once on a tap; it only starts the
     * animation, and the view is removed in the hide listener set up in the constructor.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            messageView.startAnimation(hideAnimation);
        }
    };
    private View messageView, backgroundView;
    private Handler handler;
    private Animation showAnimation, hideAnimation;

    public boolean autoDismiss;

    private int duration, animationDuration;

    private ViewGroup parent;

    private TextView messageText;
    private ImageView icon;

    public MessageBox(Activity activity, int duration, int animationDuration, int mGravity) {
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        autoDismiss = true;

        // The banner is added to the activity's content root, on top of the activity's own layout.
        parent = (ViewGroup) activity.findViewById(android.R.id.content);
        if (mInflater != null) {
            messageView = mInflater.inflate(R.layout.custom_message_box, parent, false);
        }
        messageView.setClickable(true);

        this.duration = duration;
        this.animationDuration = animationDuration;

        initViews(messageView);

        // Attached here already, but initViews has set it to GONE, so it takes no space until show
        // is called.
        parent.addView(messageView);

        showAnimation = createSlideAnimation(messageView, true);
        hideAnimation = createSlideAnimation(messageView, false);

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                messageView.setVisibility(View.GONE);
                if (parent != null) {
                    parent.removeView(messageView);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public MessageBox(Activity activity) {
        // Defaults are 3500 ms on screen and an 800 ms slide.
        this(activity, 3500, 800, Gravity.BOTTOM);
    }

    public MessageBox(Activity activity, int duration) {
        this(activity, duration, 800, Gravity.BOTTOM);
    }

    private void initViews(View view) {
        messageView.setVisibility(View.GONE);
        messageText = (TextView) view.findViewById(R.id.txt_message_text);
        icon = (ImageView) view.findViewById(R.id.img_message_icon);
        handler = new Handler();
    }

    public void show(MessageType type, String message) {
        show(type, message, duration);
    }

    /**
     * The message is a string resource id, resolved through the parent's context.
     */
    public void show(MessageType type, int message) {
        show(type, this.parent.getContext().getString(message), duration);
    }

    public void show(MessageType type, String message, int duration) {
        // After a hide the end listener has removed the view, so it is attached again here; adding
        // a view that already has a parent would throw.
        if (messageView.getParent() == null) {
            parent.addView(messageView);
        }
        messageView.setVisibility(View.VISIBLE);
        messageText.setText(message);

        icon.setImageResource(type.iconRes);
        // When a separate background view is present it gets the colour and the slide-in;
        // otherwise the banner itself does.
        if (backgroundView != null) {
            backgroundView.setBackgroundColor(messageView.getResources().getColor(type.colorRes));
            backgroundView.startAnimation(showAnimation);
        } else {
            messageView.setBackgroundColor(messageView.getResources().getColor(type.colorRes));
            messageView.startAnimation(showAnimation);
        }

        // With autoDismiss the hide is posted after the duration given to this call, in
        // milliseconds; without it the banner stays until tapped, and the tap posts the hide with
        // no delay.
        if (autoDismiss) {
            handler.postDelayed(hideRunnable, duration);
        } else {
            messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.postDelayed(hideRunnable, 0);
                }
            });
        }
    }

    /**
     * Offsets are RELATIVE_TO_SELF, so no pixel size is needed: sliding in moves from one
     * view-height below to the resting place, and sliding out moves one view-height down.
     */
    private Animation createSlideAnimation(View view, boolean animateIn) {
        view.measure(view.getMeasuredWidth(), view.getMeasuredHeight());
        Animation slideAnim;
        if (animateIn) {
            slideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        } else {
            slideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        }
        slideAnim.setDuration(animationDuration);
        return slideAnim;
    }

    /**
     * Each type pairs the icon drawable and the background colour resource that show applies.
     */
    public enum MessageType {
        SUCCESS(R.drawable.ic_alert_success, R.color.custom_message_box_green),
        WARNING(R.drawable.ic_alert_warning, R.color.custom_message_box_orange),
        ERROR(R.drawable.ic_alert_error, R.color.custom_message_box_red);

        public int iconRes, colorRes;

        MessageType(int iconRes, int colorRes) {
            this.iconRes = iconRes;
            this.colorRes = colorRes;
        }
    }
}
