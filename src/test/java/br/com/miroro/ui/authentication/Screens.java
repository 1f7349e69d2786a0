package br.com.miroro.ui.authentication;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import br.com.miroro.Apps;
import br.com.miroro.app.R;
import br.com.miroro.ui.views.PasswordFloatLabelView;

/** Small UI steps the auth, contact form and wishlist job tests share. */
public final class Screens {

    private Screens() {
    }

    /** Types the credentials into the login screen and taps "Entrar". */
    public static void typeLogin(NewLoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login_email)).setText(user);
        ((PasswordFloatLabelView) login.findViewById(R.id.login_password)).getEditText().setText(password);
        login.findViewById(R.id.login_signin_button).performClick();
    }

    /** Signs in through the app's login screen (started as its callers start it). */
    public static void signIn(String user, String password) {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        typeLogin(login, user, password);
        assertTrue(Apps.waitFor(login::isFinishing, 5000));
    }

    /** The shown TextView under root with this text, or null. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static boolean shows(View root, String text) {
        return findText(root, text) != null;
    }

    public static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), text);
    }

    /** Taps a picker field and chooses the option at index in the dialog it opens; false if none opened. */
    public static boolean pick(View field, int index) {
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup frame = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.lytDialogFrameQuantity);
        if (frame == null) {
            return false;
        }
        ((NumberPicker) frame.getChildAt(0)).setValue(index);
        dialog.findViewById(R.id.btnPositve).performClick();
        return true;
    }
}
