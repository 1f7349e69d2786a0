package br.com.miroro.ui.contactform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import br.com.miroro.Apps;
import br.com.miroro.app.R;
import br.com.miroro.ui.authentication.AuthJobsTest;
import br.com.miroro.ui.authentication.NewLoginActivity;
import stubserver.ShopApiServer;

/** Issue 12: the contact form, signed in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContactFormJobsTest {

    private static ShopApiServer server;

    @BeforeClass
    public static void startServer() {
        server = Apps.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void signIn() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        AuthJobsTest.signIn(login, "ana@example.com", "senha123");
        assertTrue(Apps.waitFor(login::isFinishing, 5000));
    }

    /** Taps a picker field and chooses the option at index in the dialog it opens. */
    private static boolean pick(View field, int index) {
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

    /** Opens the form signed in and chooses the solicitation at index once the subjects are loaded. */
    private static ContactFormActivity openWith(int solicitation) {
        signIn();
        ContactFormActivity form = Robolectric.buildActivity(ContactFormActivity.class).setup().get();
        assertTrue(Apps.waitFor(() -> pick(form.findViewById(R.id.contact_form_float_solicitation), solicitation), 5000));
        return form;
    }

    private static String sendAndGetTicket(ContactFormActivity form) {
        form.findViewById(R.id.contact_form_send_btn).performClick();
        Intent[] next = new Intent[1];
        assertTrue(Apps.waitFor(() -> (next[0] = shadowOf(form).getNextStartedActivity()) != null, 5000));
        assertEquals(TicketPageactivity.class.getName(), next[0].getComponent().getClassName());
        Activity page = Robolectric.buildActivity(TicketPageactivity.class, next[0]).setup().get();
        return ((TextView) page.findViewById(R.id.resumeOrderNumber)).getText().toString();
    }

    /** "Meu pedido": ana's only order and its only delivery are taken by the form itself. */
    private static ContactFormActivity orderFormWithSubject() {
        ContactFormActivity form = openWith(0);
        View subject = form.findViewById(R.id.contact_form_float_subject);
        assertTrue(Apps.waitFor(subject::isShown, 5000));
        assertTrue(pick(subject, 0));
        return form;
    }

    @Test
    public void orderDeliveryMessageIsSentAndOpensItsTicketPage() {
        ContactFormActivity form = orderFormWithSubject();
        ((EditText) form.findViewById(R.id.contact_form_text_message)).setText("Meu pedido ainda nao chegou.");
        assertTrue(sendAndGetTicket(form).matches("\\d+"));
    }

    @Test
    public void otherSubjectMessageIsSentAndOpensItsTicketPage() {
        ContactFormActivity form = openWith(1); // "Outros assuntos"
        assertTrue(Apps.waitFor(() -> form.findViewById(R.id.contact_form_float_subject) != null, 5000));
        assertTrue(pick(form.findViewById(R.id.contact_form_float_subject), 0));
        ((EditText) form.findViewById(R.id.contact_form_text_message)).setText("Gostaria de saber sobre a garantia.");
        assertTrue(sendAndGetTicket(form).matches("\\d+"));
    }

    @Test
    public void emptyMessageIsRefusedByTheForm() {
        ContactFormActivity form = orderFormWithSubject();
        form.findViewById(R.id.contact_form_send_btn).performClick();
        String warning = form.getString(R.string.register_invalid_desc);
        assertTrue(Apps.waitFor(() -> AuthJobsTest.shows(form.getWindow().getDecorView(), warning), 2000));
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
