/*
 * Drives the contact form in Robolectric against a local ShopApiServer that is started once for
 * the class and stopped after all its tests. Each test builds ContactFormActivity and picks a
 * solicitation index through choose. It then fills the fields that index reveals, and
 * sendAndGetTicket presses send and reads the ticket number from the TicketPageactivity the form
 * starts. The steps must run in that order: a solicitation has to be chosen before its subject,
 * order or reason fields can be used, and a message has to be set for sending to open a ticket.
 */
package br.com.miroro.ui.contactform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.miroro.Apps;
import br.com.miroro.app.R;
import br.com.miroro.ui.authentication.NewLoginActivity;
import br.com.miroro.ui.authentication.Screens;
import stubserver.ShopApiServer;

/** The contact form, signed in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContactFormJobsTest {

    /**
     * Static, so the one server started in startServer serves every test in the class.
     */
    private static ShopApiServer server;

    @BeforeClass
    public static void startServer() {
        server = Apps.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Opens the form signed in and chooses the solicitation at index once the subjects are loaded. */
    private static ContactFormActivity openWith(int solicitation) {
        // Signing in before the activity is built makes the form start signed in, instead of
        // starting NewLoginActivity as the signed-out test sees.
        Screens.signIn("ana@example.com", "senha123");
        return choose(solicitation);
    }

    private static ContactFormActivity choose(int solicitation) {
        ContactFormActivity form = Robolectric.buildActivity(ContactFormActivity.class).setup().get();
        // The solicitation dropdown is filled only after subjects load, so the pick goes through
        // Apps.waitFor with a 5000 limit, and the assertion fails if that index never becomes
        // pickable.
        assertTrue(Apps.waitFor(() -> Screens.pick(form.findViewById(R.id.contact_form_float_solicitation), solicitation), 5000));
        return form;
    }

    private static String sendAndGetTicket(ContactFormActivity form) {
        form.findViewById(R.id.contact_form_send_btn).performClick();
        // A one-element array is used because the lambda cannot assign a local variable; it
        // carries the started Intent out of the wait.
        Intent[] next = new Intent[1];
        assertTrue(Apps.waitFor(() -> (next[0] = shadowOf(form).getNextStartedActivity()) != null, 5000));
        // The Intent is checked to target the ticket page before the page is built from it, so a
        // wrong screen fails here rather than at the view lookup.
        assertEquals(TicketPageactivity.class.getName(), next[0].getComponent().getClassName());
        Activity page = Robolectric.buildActivity(TicketPageactivity.class, next[0]).setup().get();
        // The ticket number is returned as the page shows it; callers only check that it is all
        // digits.
        return ((TextView) page.findViewById(R.id.resumeOrderNumber)).getText().toString();
    }

    /** "Meu pedido": ana's only order and its only delivery are taken by the form itself. */
    private static ContactFormActivity orderFormWithSubject() {
        // Index 0 is the order solicitation, whose subject field is shown only once the form has
        // taken the user's order.
        ContactFormActivity form = openWith(0);
        assertTrue(orderFormShown(form));
        assertTrue(Screens.pick(form.findViewById(R.id.contact_form_float_subject), 0));
        return form;
    }

    private static boolean orderFormShown(ContactFormActivity form) {
        return shown(form, R.id.contact_form_float_subject);
    }

    private static boolean shown(ContactFormActivity form, int id) {
        // Both conditions are needed because the view can be present while still not shown, until
        // the chosen solicitation reveals it.
        return Apps.waitFor(() -> form.findViewById(id) != null && form.findViewById(id).isShown(), 5000);
    }

    /** "Troca ou devolução" on the signed-in user's newest order, its reason "Desistência" chosen. */
    public static ContactFormActivity desist() {
        // Unlike openWith, this does not sign in, so the caller must already have a signed-in
        // user.
        ContactFormActivity form = choose(2);
        assertTrue(shown(form, R.id.contact_form_float_order));
        form.findViewById(R.id.contact_form_float_order).performClick(); // the order picker: newest first
        // The picker screen is never run; its result goes straight back to the form with
        // ORDER_INDEX 0, the first entry in the picker's newest-first order.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("ORDER_INDEX", 0));
        assertTrue(shown(form, R.id.contact_form_float_reason));
        assertTrue(Screens.pick(form.findViewById(R.id.contact_form_float_reason), 1));
        return form;
    }

    @Test
    public void signedOutUserLogsInFirstThenGetsTheOrderForm() {
        // Without a prior sign-in, choosing index 0 makes the form start NewLoginActivity.
        ContactFormActivity form = choose(0);
        Intent login = shadowOf(form).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        Screens.signIn("ana@example.com", "senha123");
        // The result carries no data; the form goes on with only RESULT_OK and the session that
        // signIn stored.
        shadowOf(form).receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(orderFormShown(form));
    }

    @Test
    public void orderDeliveryMessageIsSentAndOpensItsTicketPage() {
        ContactFormActivity form = orderFormWithSubject();
        ((EditText) form.findViewById(R.id.contact_form_text_message)).setText("Meu pedido ainda nao chegou.");
        // A numeric ticket number shows that the send reached the server and the ticket page
        // opened.
        assertTrue(sendAndGetTicket(form).matches("\\d+"));
    }

    @Test
    public void otherSubjectMessageIsSentAndOpensItsTicketPage() {
        ContactFormActivity form = openWith(1); // "Outros assuntos"
        // For this solicitation the test waits only for the subject field to exist, not for it to
        // be shown.
        assertTrue(Apps.waitFor(() -> form.findViewById(R.id.contact_form_float_subject) != null, 5000));
        assertTrue(Screens.pick(form.findViewById(R.id.contact_form_float_subject), 0));
        ((EditText) form.findViewById(R.id.contact_form_text_message)).setText("Gostaria de saber sobre a garantia.");
        assertTrue(sendAndGetTicket(form).matches("\\d+"));
    }

    @Test
    public void emptyMessageIsRefusedByTheForm() {
        ContactFormActivity form = orderFormWithSubject();
        form.findViewById(R.id.contact_form_send_btn).performClick();
        // The warning text comes from the app's resources, so the check follows the current
        // string.
        String warning = form.getString(R.string.register_invalid_desc);
        assertTrue(Apps.waitFor(() -> Screens.shows(form.getWindow().getDecorView(), warning), 2000));
        // With no activity started, the empty message is shown to have stopped the send before any
        // ticket page.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void exchangeRequestIsSentAndOpensItsTicketPage() {
        ContactFormActivity form = openWith(2); // "Troca ou devolução": ana's only order and delivery are taken
        // Here the form fills in the order and delivery itself, so the reason field is the first
        // to wait for, and choosing reason 0 reveals the generic field.
        assertTrue(shown(form, R.id.contact_form_float_reason));
        assertTrue(Screens.pick(form.findViewById(R.id.contact_form_float_reason), 0));
        assertTrue(shown(form, R.id.contact_form_float_generic));
        assertTrue(Screens.pick(form.findViewById(R.id.contact_form_float_generic), 0)); // "Produto com defeito"
        ((EditText) form.findViewById(R.id.contact_form_text_message)).setText("A TV chegou com a tela quebrada.");
        assertTrue(sendAndGetTicket(form).matches("\\d+"));
    }
}
