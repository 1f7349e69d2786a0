/*
 * Shows an image, a message and a retry button inflated from view_try_again and filled from layout
 * attributes. Click listeners set on this view go to the retry button instead of the whole view.
 */
package br.com.miroro.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.miroro.app.R;

public class TryAgainView extends LinearLayout {

    public TryAgainView(Context context) {
        this(context, null, 0);
    }

    public TryAgainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TryAgainView(Context context, AttributeSet attrs, int defStyle) {
        // Both shorter constructors delegate here with a defStyle of 0.
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View inflate = View.inflate(getContext(), R.layout.view_try_again, this);
        // Index 0 supplies the message, index 1 the button text and index 2 the image, which falls
        // back to ic_sad_face when the attribute is not given.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TryAgainView, 0, 0);

        Button button = inflate.findViewById(R.id.view_try_again_button);
        button.setText(ta.getString(1));
        TextView message = inflate.findViewById(R.id.view_try_again_message);
        message.setText(ta.getString(0));
        ImageView image = inflate.findViewById(R.id.view_try_again_image);
        image.setImageResource(ta.getResourceId(2, R.drawable.ic_sad_face));
        ta.recycle();
    }

    /**
     * Takes a string resource id and replaces the message text with it.
     */
    public void setText(int id) {
        TextView message = findViewById(R.id.view_try_again_message);
        message.setText(id);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        findViewById(R.id.view_try_again_button).setOnClickListener(listener);
    }
}
