/*
 * Edit text that can add one custom drawable state. setStateError stores the flag and asks the
 * view to rebuild its drawable state, and that rebuild calls onCreateDrawableState, which appends
 * the invalid state while the flag is set.
 */
package br.com.miroro.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import br.com.miroro.app.R;

/**
 * Multi-line comment field whose drawable state carries R.attr.state_invalid while it is in error,
 * so a background selector can mark it.
 */
public class CommentEditText extends AppCompatEditText {

    private static final int[] stateInvalid = {R.attr.state_invalid};
    private boolean stateError;

    public CommentEditText(Context context) {
        super(context);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStateError(boolean error) {
        stateError = error;
        // Without this refresh the background would keep its old state until some other change
        // rebuilt it.
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room for the single invalid state it
        // writes into the first free position.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (stateError) {
            mergeDrawableStates(state, stateInvalid);
        }
        return state;
    }
}
