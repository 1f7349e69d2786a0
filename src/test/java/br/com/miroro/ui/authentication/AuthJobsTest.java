/*
 * Drives the app's sign-in screens under Robolectric against one ShopApiServer that startServer
 * starts before the first test and stopServer stops after the last. Each test builds its
 * activities directly, types or clicks through the Screens helpers, and then polls with
 * Apps.waitFor, because server replies arrive asynchronously. Results are checked both on screen
 * and through SessionManager. The Facebook path never calls the real SDK. It reads the callback
 * that FacebookLogin holds in a private field and hands it a LoginResult built in the test.
 */
package br.com.miroro.ui.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import br.com.miroro.Apps;
import br.com.miroro.app.R;
import br.com.miroro.ui.account.AccountActivity;
import br.com.miroro.ui.home.NewHomeActivity;
import br.com.miroro.ui.views.PasswordFloatLabelView;
import br.com.miroro.util.FacebookLogin;
import br.com.miroro.util.SessionManager;
import stubserver.ShopApiServer;

/** Login, register, password recovery, Facebook connect against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {

    /**
     * Shared by every test in the class, so anything one test creates on the server is still there
     * for the tests that run after it.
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

    /**
     * Builds a new SessionManager on each call, so the check reads the sign-in state as it is at
     * that moment rather than through an instance held by the test.
     */
    private static boolean signedIn() {
        return new SessionManager().isSignedIn();
    }

    @Test
    public void loginFromMenuErrsOnWrongPasswordThenSignsInAndReturns() {
        // setup() takes the activity through create, start and resume. The login entry may appear
        // only after that, so the test waits for lytLogin before clicking it.
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        Apps.waitFor(() -> home.findViewById(R.id.lytLogin) != null, 5000);
        home.findViewById(R.id.lytLogin).performClick();
        // Robolectric records started activities instead of launching them, so the login screen
        // has to be built by hand from this recorded intent.
        Intent loginIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        // Built from loginIntent so the login screen sees whatever extras the home screen put in
        // it.
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, loginIntent).setup().get();
        Screens.typeLogin(login, "ana@example.com", "errada1");
        String invalid = login.getString(R.string.login_error_invalid_data);
        // The wrong password must bring up the invalid-data message while the screen stays open.
        // The 5000 ms limit covers the server round trip.
        assertTrue(Apps.waitFor(() -> Screens.shows(login.getWindow().getDecorView(), invalid), 5000));
        assertFalse(login.isFinishing());

        Screens.typeLogin(login, "ana@example.com", "senha123");
        // A correct password finishes the activity with RESULT_OK, and that result is what the
        // home screen acts on below.
        assertTrue(Apps.waitFor(login::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(signedIn());

        // Robolectric does not pass the result back on its own, so it is delivered to home by
        // hand. Home reacts by starting AccountActivity.
        shadowOf(home).receiveResult(loginIntent, Activity.RESULT_OK, null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyFieldIsRefusedByTheForm() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        // An empty email is rejected locally. The error is set on the email field and no request
        // is sent.
        Screens.typeLogin(login, "", "senha123");
        EditText email = login.findViewById(R.id.login_email);
        assertEquals(login.getString(R.string.login_invalid), String.valueOf(email.getError()));
        // The condition is never true, so this simply waits 300 ms. That gives any request sent by
        // mistake time to show a dialog before the test asserts that none appeared.
        Apps.waitFor(() -> false, 300);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registeringANewUserSignsThemIn() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        // The register form is shown inside the same activity, so the test waits until its
        // full-name field exists before filling it.
        login.findViewById(R.id.login_register_button).performClick();
        Apps.waitFor(() -> login.findViewById(R.id.register_fullNameEdit) != null, 2000);
        fillRegister(login, "carla@example.com", "39053344705");
        login.findViewById(R.id.register_registerButton).performClick();
        // Registration signs the new user in and finishes the screen. It gets 8000 ms because it
        // takes more steps than a plain login.
        assertTrue(Apps.waitFor(login::isFinishing, 8000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(signedIn());
    }

    @Test
    public void registeringATakenEmailShowsTheServersReason() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.findViewById(R.id.login_register_button).performClick();
        Apps.waitFor(() -> login.findViewById(R.id.register_fullNameEdit) != null, 2000);
        // The email is the account the login test signs in with, while the CPF differs from the
        // other registration, so only the email clashes. The server's reason must show and nobody
        // gets signed in.
        fillRegister(login, "ana@example.com", "86288366757");
        login.findViewById(R.id.register_registerButton).performClick();
        String taken = login.getString(R.string.register_error_email_already_registered);
        assertTrue(Apps.waitFor(() -> Screens.shows(login.getWindow().getDecorView(), taken), 5000));
        assertFalse(signedIn());
    }

    /**
     * Fills every register field. The password lives inside a PasswordFloatLabelView, so its inner
     * EditText is reached through getEditText. Name, password and phone are fixed, and only the
     * email and CPF vary between tests.
     */
    private static void fillRegister(Activity a, String email, String cpf) {
        ((EditText) a.findViewById(R.id.register_fullNameEdit)).setText("Carla Dias");
        ((EditText) a.findViewById(R.id.register_emailEdit)).setText(email);
        ((EditText) a.findViewById(R.id.register_cpfEdit)).setText(cpf);
        ((PasswordFloatLabelView) a.findViewById(R.id.register_passwordEdit)).getEditText().setText("segredo123");
        ((EditText) a.findViewById(R.id.register_phoneCelEdit)).setText("11987654321");
    }

    @Test
    public void recoveryAnswersForAKnownEmailAndErrsForAnUnknownOne() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.findViewById(R.id.login_forgot_password).performClick();
        // ShadowDialog returns the most recently shown dialog, which here is the forgot-password
        // dialog the click just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's onShow sets up its send button
        ((EditText) dialog.findViewById(R.id.recover_field)).setText("ninguem@example.com");
        // An unknown email: the error shows on the login screen and the recovery dialog stays open
        // for another try.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String error = login.getString(R.string.popup_forgot_email_error);
        assertTrue(Apps.waitFor(() -> Screens.shows(login.getWindow().getDecorView(), error), 5000));
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.recover_field)).setText("ana@example.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The success text is a format string that takes the email, so the expected text is built
        // the same way. Success closes the recovery dialog and shows the message in the newest
        // dialog.
        String sent = String.format(login.getString(R.string.popup_forgot_email_success), "ana@example.com");
        assertTrue(Apps.waitFor(() -> Screens.dialogShows(sent), 5000));
        assertFalse(dialog.isShowing());
    }

    /** Facebook itself can't be reached: its login result is handed to the callback the app registered. */
    @SuppressWarnings("unchecked")
    private static void facebookAnswers(NewLoginActivity login, String accessToken) throws Exception {
        // The Facebook button is clicked first so the app's login flow has started before its
        // registered callback is invoked by hand.
        login.findViewById(R.id.login_facebook).performClick();
        Field callback = FacebookLogin.class.getDeclaredField("loginCallback");
        callback.setAccessible(true);
        // Only the token string, an application id and a user id are given, and every other
        // argument is null. The token string is what the server compares with its links.
        AccessToken token = new AccessToken(accessToken, "app", "fb-user", null, null, null, null, null, null);
        ((FacebookCallback<LoginResult>) callback.get(FacebookLogin.getInstance()))
                .onSuccess(new LoginResult(token, Collections.singleton("email"), Collections.<String>emptySet()));
    }

    @Test
    public void facebookLoginErrsForAnUnlinkedAccountAndSignsInALinkedOne() throws Exception {
        // The stand-in's link call (the account screen's job) ties a Facebook token to ana.
        HttpURLConnection link = (HttpURLConnection) new URL(server.baseUrl()
                + "connect/social-network/auth/mob/app/logged").openConnection();
        // The guid header names the user to link, and accessTokenFb carries the Facebook token
        // this test later answers with. A 200 status means the link is in place.
        link.setRequestProperty("guid", "guid-ana");
        link.setRequestProperty("accessTokenFb", "fb-token-ana");
        assertEquals(200, link.getResponseCode());

        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        // A token the server has no link for: the connect error appears and the session stays
        // signed out.
        facebookAnswers(login, "fb-token-unlinked");
        String error = login.getString(R.string.facebook_connect_error);
        assertTrue(Apps.waitFor(() -> Screens.shows(login.getWindow().getDecorView(), error), 5000));
        assertFalse(signedIn());

        // The linked token is answered on the same, still open screen, without rebuilding it.
        facebookAnswers(login, "fb-token-ana");
        assertTrue(Apps.waitFor(login::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(signedIn());
    }
}
