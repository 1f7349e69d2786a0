/*
 * Exercises the account area end to end in Robolectric against a local shop API server started
 * once for the class. Each test signs in, opens the account home, personal data, addresses, cards,
 * warranties or tickets, then fills their forms and clicks through. Each test checks both what the
 * screens show and what the server returns afterwards, read through the http helper with the
 * signed-in session's token. Helpers find list rows by their text, read a fragment's presenter by
 * reflection and let the looper run between clicks.
 */
package br.com.miroro.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import br.com.miroro.Apps;
import br.com.miroro.app.R;
import br.com.miroro.ui.authentication.NewLoginActivity;
import br.com.miroro.ui.authentication.Screens;
import br.com.miroro.ui.account.ticket.TicketListActivity;
import br.com.miroro.ui.home.NewHomeActivity;
import br.com.miroro.ui.views.FloatLabelView;
import br.com.miroro.util.SessionManager;
import stubserver.ShopApiServer;

/** "My account" and its screens, signed in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough for the lists' rows
public class AccountJobsTest {

    private static ShopApiServer server;

    @BeforeClass
    public static void startServer() {
        server = Apps.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Calls the stand-in as the signed-in user, with extra header name/value pairs; answers "status body|cart header". */
    private static String http(String method, String path, String body, String... headers) throws Exception {
        // Each call opens a fresh connection; the session token, when there is one, goes in a
        // token header so the server sees the signed-in user.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        String token = new SessionManager().getToken();
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        // Extra headers come as name and value pairs, so headers must hold an even count.
        for (int i = 0; i < headers.length; i += 2) {
            c.setRequestProperty(headers[i], headers[i + 1]);
        }
        // A body makes this a JSON request, written before the response code is read.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Codes from 400 up are read from the error stream, so failed calls still return their
        // body; a null stream yields an empty body.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; in != null && (b = in.read()) >= 0; ) {
            out.write(b);
        }
        // The result is code, space, body, bar, then the cart header; for code 200 and cart header
        // c1, the text starts with 200 and ends with |c1.
        return c.getResponseCode() + " " + out.toString("UTF-8") + "|" + c.getHeaderField("cart");
    }

    /** Opens "My account" as the menu's account entry does (that entry is tested once: the home screen is slow). */
    private static AccountActivity account() {
        return Robolectric.buildActivity(AccountActivity.class).setup().get();
    }

    /** Opens "My account" from the menu's account entry on the home screen. */
    private static AccountActivity accountFromMenu() {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // The menu entry appears only after the home screen has loaded, so its view is awaited
        // before the click.
        assertTrue(Apps.waitFor(() -> home.findViewById(R.id.lytMenuAccount) != null, 5000));
        home.findViewById(R.id.lytMenuAccount).performClick();
        // The click only records the started intent; the account screen is then built from that
        // same intent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AccountActivity.class, next).setup().get();
    }

    /** Taps an account entry that opens a screen of its own and starts that screen. */
    private static <T extends Activity> T entry(AccountActivity account, int id, Class<T> screen) {
        // The started intent must name the expected class before it is built, so a wrong menu
        // target fails here rather than later.
        account.findViewById(id).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static boolean shows(Activity a, String text) {
        return Screens.shows(a.getWindow().getDecorView(), text);
    }

    /** The list row (a child of a RecyclerView or ListView) that shows this text. */
    private static View row(Activity a, String text) {
        return row(Screens.findText(a.getWindow().getDecorView(), text));
    }

    private static View row(View v) {
        // Climbs from the found view to the ancestor whose parent is a RecyclerView or ListView; a
        // view outside any list, or a null start, yields null.
        while (v != null && !(v.getParent() instanceof RecyclerView)
                && !(v.getParent() instanceof ListView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** The shown screen's presenter (a field of its fragment). */
    private static Object shownPresenter(AccountActivity account) throws Exception {
        // The fragment in main_content is whichever account screen is showing. Its private
        // presenter field is read by reflection, so a fragment class with no field of that name
        // throws NoSuchFieldException.
        Fragment screen = account.getSupportFragmentManager().findFragmentById(R.id.main_content);
        Field presenter = screen.getClass().getDeclaredField("presenter");
        presenter.setAccessible(true);
        return presenter.get(screen);
    }

    private static void idle() {
        // The condition never holds, so the call just lets 100 ms pass.
        Apps.waitFor(() -> false, 100); // ButterKnife takes a second click only after the looper ran
    }

    @Test
    public void signedOutAccountAsksForLoginAndClosesWhenItIsCancelled() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Without a session, the screen starts the login screen at once; a cancelled result must
        // then make it finish.
        Intent login = shadowOf(account).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(account).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(account.isFinishing());
    }

    @Test
    public void homeShowsTheLatestOrderThenTheListOfTwoAndAnOrdersDetail() throws Exception {
        Screens.signIn("ana@example.com", "senha123");
        // Adding a product returns the cart id in the cart response header; the greedy regex
        // strips everything up to the last bar and leaves that header value.
        String cart = http("GET", "api/mobile/v1/cart/addAllProducts/seller/1/sku/2006/services/0/quantity/1", null)
                .replaceAll("(?s).*\\|", "");
        String placed = http("POST", "api/mobile/v1/order", "{}", "cart", cart);
        // Keeps only the digits after "orderId": in the order response, so a body holding
        // "orderId":42 gives 42.
        String newOrder = placed.replaceAll("(?s).*\"orderId\":(\\d+).*", "$1");

        AccountActivity account = accountFromMenu();
        // The last-order block is awaited before checking the greeting with the user's first name
        // and the number of the order just placed.
        assertTrue(Apps.waitFor(() -> account.findViewById(R.id.account_last_order).isShown(), 5000));
        assertTrue(shows(account, account.getString(R.string.account_hello_name, "Ana")));
        assertTrue(shows(account, account.getString(R.string.account_last_order_number, newOrder)));

        account.findViewById(R.id.account_menu_orders).performClick();
        // The orders list must contain the seeded order 500001 as well as the new one; clicking
        // the seeded row opens its detail with its status and product.
        assertTrue(Apps.waitFor(() -> row(account, "500001") != null && row(account, newOrder) != null, 5000));
        row(account, "500001").performClick();
        assertTrue(Apps.waitFor(() -> shows(account, "Pedido realizado"), 5000));
        assertTrue(shows(account, "Smart TV LED 32 polegadas HD Visio"));
    }

    private static FloatLabelView field(Activity a, int id) {
        return a.findViewById(id);
    }

    private static int colour(Activity a, int id) {
        // Reads the colour of the button's background in its current state, so a selected button
        // and an unselected one compare by what is drawn.
        return ((GradientDrawable) a.findViewById(id).getBackground().getCurrent()).getColor().getDefaultColor();
    }

    /** Opens the personal data from the account home and waits for the user's data. */
    private static AccountActivity personalData(String name) {
        AccountActivity account = account();
        account.findViewById(R.id.account_menu_personal_data).performClick();
        // The name field is awaited until it holds the expected full name, which shows that the
        // user's data has arrived and not just the layout.
        assertTrue(Apps.waitFor(() -> field(account, R.id.personal_name) != null
                && name.equals(field(account, R.id.personal_name).getText()), 5000));
        return account;
    }

    @Test
    public void personalDataShowsTheUsersDataAndSavesTheChangedPhone() throws Exception {
        Screens.signIn("ana@example.com", "senha123");
        AccountActivity account = personalData("Ana Souza");
        assertTrue(account.findViewById(R.id.personal_female_btn).isSelected());
        assertNotEquals("the chosen gender looks like the other", colour(account, R.id.personal_male_btn),
                colour(account, R.id.personal_female_btn));
        assertTrue(field(account, R.id.personal_password).getEditText().getTransformationMethod()
                instanceof PasswordTransformationMethod);
        // The eleven digits typed come back from the server as number 912345678, without the first
        // two.
        field(account, R.id.personal_celphone).setText("11912345678");
        account.findViewById(R.id.personal_save_btn).performClick();
        assertTrue(Apps.waitFor(() -> shows(account, account.getString(R.string.account_data_updated)), 5000));
        assertTrue(http("GET", "api/mobile/v1/users/me", null).contains("\"number\":\"912345678\""));
    }

    @Test
    public void emailAndPasswordChangesReachTheServer() throws Exception {
        // A fresh user is registered first, so changing its email and password does not touch the
        // users that other tests sign in with.
        http("POST", "api/mobile/v1/users", "{\"email\":\"lia@example.com\",\"password\":\"senha123\","
                + "\"firstName\":\"Lia\",\"lastName\":\"Reis\"}");
        Screens.signIn("lia@example.com", "senha123");
        AccountActivity account = personalData("Lia Reis");

        account.findViewById(R.id.personal_email_btn).performClick();
        assertTrue(Apps.waitFor(() -> field(account, R.id.email_change_new) != null, 3000));
        field(account, R.id.email_change_new).setText("lia.reis@example.com");
        field(account, R.id.email_change_password).setText("senha123");
        account.findViewById(R.id.email_change_save).performClick();
        // Saving closes the email form and returns to personal data, where the password button is
        // awaited.
        assertTrue(Apps.waitFor(() -> field(account, R.id.email_change_new) == null
                && account.findViewById(R.id.personal_password_btn) != null, 5000));
        assertTrue(http("GET", "api/mobile/v1/users/me", null).contains("lia.reis@example.com"));

        // Lets the looper run, so the next click is taken after the one just handled.
        idle();
        account.findViewById(R.id.personal_password_btn).performClick();
        assertTrue(Apps.waitFor(() -> field(account, R.id.password_change_new) != null, 3000));
        field(account, R.id.password_change_old).setText("senha123");
        field(account, R.id.password_change_new).setText("novasenha1");
        field(account, R.id.password_change_check).setText("novasenha1");
        account.findViewById(R.id.password_change_save).performClick();
        assertTrue(Apps.waitFor(() -> field(account, R.id.password_change_new) == null, 5000));
        // The new password is proven by requesting a token with the new email and password and
        // expecting status 200.
        assertTrue(http("POST", "connect/token", "{\"userName\":\"lia.reis@example.com\",\"password\":\"novasenha1\"}")
                .startsWith("200"));
    }

    @Test
    public void addressesAddOneFoundByPostalCodeMakeItDefaultAndDeleteTheOther() throws Exception {
        Screens.signIn("bruno@example.com", "segredo456");
        AddressActivity list = entry(account(), R.id.account_menu_addresses, AddressActivity.class);
        assertTrue(Apps.waitFor(() -> shows(list, "Bruno Lima"), 5000));
        list.findViewById(R.id.btnSelfHelpNewAddress).performClick();
        assertTrue(Apps.waitFor(() -> list.findViewById(R.id.edtZip) != null, 3000));
        EditText zip = list.findViewById(R.id.edtZip);
        zip.requestFocus();
        // Focus is also set on the shadow, so the activity reports the zip field as focused, just
        // as it would after a tap.
        shadowOf(list).setCurrentFocus(zip); // Robolectric's activity keeps its own focus: the user taps the field
        zip.setText("01310-100");
        // Typing the postal code triggers a lookup that fills the street; the wait ends once the
        // street shows the looked-up name.
        assertTrue(Apps.waitFor(() -> "Avenida Paulista".equals(((TextView) list.findViewById(R.id.edtStreet)).getText().toString()), 5000));
        ((TextView) list.findViewById(R.id.edtReceiverName)).setText("Bruno Casa");
        ((TextView) list.findViewById(R.id.edtAddressType)).setText("Residencial");
        ((TextView) list.findViewById(R.id.edtNumber)).setText("200");
        list.findViewById(R.id.btnAddNewAddress).performClick();
        // After saving, both the new address and the existing one must be listed as rows.
        assertTrue(Apps.waitFor(() -> row(list, "Bruno Casa") != null && row(list, "Bruno Lima") != null, 5000));
        assertTrue(http("GET", "api/mobile/v1/users/new/address", null).contains("Bruno Casa"));

        row(list, "Bruno Casa").findViewById(R.id.btnDefaultAddress).performClick();
        // The default flag is polled on the server, since the click only sends the request. The
        // regex needs defaultAddress true right after the new receiverName, and a failed call
        // counts as not yet.
        assertTrue(Apps.waitFor(() -> {
            try {
                return http("GET", "api/mobile/v1/users/new/address", null)
                        .matches("(?s).*\"receiverName\":\"Bruno Casa\",\"defaultAddress\":true.*");
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        idle();
        row(list, "Bruno Lima").findViewById(R.id.btnAddressCardRemove).performClick();
        // Waits 200 ms for the confirmation dialog to appear before clicking its positive button.
        Apps.waitFor(() -> false, 200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btPositive).performClick();
        assertTrue(Apps.waitFor(() -> row(list, "Bruno Lima") == null, 5000));
        assertFalse(http("GET", "api/mobile/v1/users/new/address", null).contains("Bruno Lima"));
    }

    @Test
    public void cardsAddOneThroughTheFormMakeItDefaultAndDeleteTheOther() throws Exception {
        Screens.signIn("ana@example.com", "senha123");
        AccountActivity account = account();
        account.findViewById(R.id.account_menu_cards).performClick();
        assertTrue(Apps.waitFor(() -> row(account, "Visa - Final 1111") != null, 5000));
        // The list's presenter is kept so that, once the list is replaced, the test can check that
        // it stopped listening on the default EventBus.
        Object firstList = shownPresenter(account);
        account.findViewById(R.id.btnNewCreditCard).performClick();
        assertTrue(Apps.waitFor(() -> account.findViewById(R.id.edtPaymentNumber) != null, 3000));
        // The form's presenter is read the same way once the form shows.
        Object form = shownPresenter(account);
        ((TextView) account.findViewById(R.id.edtPaymentNumber)).setText("5555666677778884");
        ((TextView) account.findViewById(R.id.edtPaymentPayerName)).setText("ANA SOUZA");
        ((TextView) account.findViewById(R.id.edtPaymentCardExpiration)).setText("12/30");
        ((TextView) account.findViewById(R.id.edtPaymentPayerCPF)).setText("11144477735");
        account.findViewById(R.id.btnAddCard).performClick();
        // Adding the card must close the form and list the new card by brand and last four digits.
        assertTrue(Apps.waitFor(() -> row(account, "Mastercard - Final 8884") != null, 5000));
        assertTrue(http("GET", "api/mobile/v1/credit-card", null).contains("8884"));
        assertFalse("the first list's presenter still takes card events", EventBus.getDefault().isRegistered(firstList));
        assertFalse("the closed form's presenter still takes card events", EventBus.getDefault().isRegistered(form));

        // Making the new card the favourite must show the delete action on the old card, which is
        // awaited before it is clicked.
        row(account, "Mastercard - Final 8884").findViewById(R.id.tvCreditCardFavoriteAction).performClick();
        assertTrue(Apps.waitFor(() -> row(account, "Visa - Final 1111") != null
                && row(account, "Visa - Final 1111").findViewById(R.id.tvExclude).isShown(), 5000));
        row(account, "Visa - Final 1111").findViewById(R.id.tvExclude).performClick();
        Apps.waitFor(() -> false, 200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btPositive).performClick();
        assertTrue(Apps.waitFor(() -> row(account, "Visa - Final 1111") == null, 5000));
        // The server must keep the new card and drop the deleted one.
        String cards = http("GET", "api/mobile/v1/credit-card", null);
        assertFalse(cards.contains("1111"));
        assertTrue(cards.contains("8884"));
    }

    /** Signs ana in and opens her warranty's detail from the warranty list. */
    private static WarrantyActivity warrantyDetail() {
        Screens.signIn("ana@example.com", "senha123");
        WarrantyActivity warranties = entry(account(), R.id.account_menu_warranties, WarrantyActivity.class);
        // Waits for the warranty list's ticket view, then clicks the row holding it to open the
        // detail.
        assertTrue(Apps.waitFor(() -> warranties.findViewById(R.id.item_warranty_ticket) != null, 5000));
        row(warranties.findViewById(R.id.item_warranty_ticket)).performClick();
        assertTrue(Apps.waitFor(() -> warranties.findViewById(R.id.warranty_detail_content) != null
                && warranties.findViewById(R.id.warranty_detail_content).isShown(), 5000));
        return warranties;
    }

    @Test
    public void warrantyTicketPdfIsDownloadedAndOpened() throws Exception {
        WarrantyActivity warranties = warrantyDetail();
        warranties.findViewById(R.id.warranty_detail_ticket_btn).performClick();
        DownloadManager manager = (DownloadManager) warranties.getSystemService(Context.DOWNLOAD_SERVICE);
        // The click must queue exactly one request with Robolectric's download manager; its id is
        // read back from a query over all downloads.
        assertEquals(1, shadowOf(manager).getRequestCount());
        Cursor queued = manager.query(new DownloadManager.Query());
        queued.moveToFirst();
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        // The system's download manager: fetch the file the app asked for, with its headers, then report it.
        HttpURLConnection c = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        // Headers the app set on the request are copied onto the fetch, so the server sees them as
        // it would from the system's download.
        request.getRequestHeaders().forEach(h -> c.setRequestProperty(h.first, h.second));
        File file = new File(request.getDestination().getPath());
        // The destination's folder may not exist yet, so it is created before copying.
        file.getParentFile().mkdirs();
        Files.copy(c.getInputStream(), file.toPath());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The completion broadcast carries the download id; the app must then open the file with a
        // viewer for PDF.
        warranties.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Intent[] open = new Intent[1];
        assertTrue(Apps.waitFor(() -> (open[0] = shadowOf(warranties).getNextStartedActivity()) != null, 3000));
        assertEquals(Intent.ACTION_VIEW, open[0].getAction());
        assertEquals("application/pdf", open[0].getType());
        // The downloaded file lies in the app's external downloads folder under the name the app
        // chose, and it must not be empty.
        assertTrue(new File(warranties.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "warranty-ticket-ticket.pdf").length() > 0);
    }

    @Test
    public void warrantyListDetailAndCancellation() throws Exception {
        WarrantyActivity warranties = warrantyDetail();
        assertTrue(((TextView) warranties.findViewById(R.id.warranty_detail_address)).getText().toString().contains("Avenida Paulista"));

        warranties.findViewById(R.id.warranty_detail_cancel_btn).performClick();
        assertTrue(Apps.waitFor(() -> warranties.findViewById(R.id.warranty_cancel_form) != null
                && warranties.findViewById(R.id.warranty_cancel_form).isShown(), 5000));
        Bundle state = new Bundle(); // the form's warranty, with its address, is kept as the system keeps it
        // Writing the saved bundle to a parcel throws if any saved value cannot be parcelled, so
        // this step alone fails the test in that case.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(warranties, state);
        state.writeToParcel(Parcel.obtain(), 0);
        // Screens.pick chooses by position: the first motive, then the second option. Each
        // assertion requires pick to report success.
        assertTrue(Screens.pick(warranties.findViewById(R.id.warranty_cancel_motive), 0));
        idle();
        assertTrue(Screens.pick(warranties.findViewById(R.id.warranty_cancel_option), 1));
        idle();
        warranties.findViewById(R.id.warranty_cancel_send).performClick();
        assertTrue(Apps.waitFor(() -> shows(warranties, warranties.getString(R.string.warranty_cancel_request_sent)), 5000));
        // The warranty with id 7001 must be marked cancelled on the server after the send.
        assertTrue(http("GET", "api/mobile/v1/users/warranties/7001", null).contains("\"cancelled\":true"));
    }

    @Test
    public void ticketsListAndReopenWithAMessage() throws Exception {
        Screens.signIn("ana@example.com", "senha123");
        TicketListActivity tickets = entry(account(), R.id.account_menu_tickets, TicketListActivity.class);
        RecyclerView list = tickets.findViewById(R.id.ticket_list);
        assertTrue(Apps.waitFor(() -> list.findViewById(R.id.ticket_reopen) != null && shows(tickets, "Atraso na entrega"), 5000));
        list.findViewById(R.id.ticket_reopen).performClick();
        // The reopen dialog's custom area holds the message field as its first child.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText("Ainda com problema");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(Apps.waitFor(() -> shows(tickets, tickets.getString(R.string.ticket_reopen_success)), 5000));
        // The server's ticket list must then show the reopened state.
        assertTrue(http("GET", "api/mobile/v1/ticket", null).contains("REOPENED"));
    }

    /** Registers a new user through the server and signs them in through the login screen. */
    private static void newUser(String email) throws Exception {
        http("POST", "api/mobile/v1/users", "{\"email\":\"" + email + "\",\"password\":\"senha123\",\"firstName\":\"Rui\"}");
        Screens.signIn(email, "senha123");
    }

    @Test
    public void moreTicketsThanOnePageAreEachListedOnce() throws Exception {
        newUser("rui@example.com");
        // Twelve contact messages create twelve tickets for the new user, more than the list shows
        // on one page.
        for (int i = 0; i < 12; i++) {
            http("POST", "api/mobile/v1/contact", "{\"reasonId\":20,\"comments\":\"Pergunta " + i + "\"}");
        }
        TicketListActivity tickets = entry(account(), R.id.account_menu_tickets, TicketListActivity.class);
        RecyclerView list = tickets.findViewById(R.id.ticket_list);
        java.util.function.BooleanSupplier twelve = () -> { // laid out, the list asks for a page while its end shows
            // Each check measures and lays out the list at 480 by 4000 px, so its rows are bound
            // and reaching its end asks for the next page.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            return list.getAdapter().getItemCount() == 12;
        };
        // First the count must reach twelve. Then a wait of up to a second for it to change must
        // end with it still twelve, so no page was added twice.
        assertTrue(Apps.waitFor(twelve, 5000));
        Apps.waitFor(() -> !twelve.getAsBoolean(), 1000);
        assertTrue(twelve.getAsBoolean());
    }

    @Test
    public void aWarrantyBoughtWithAnOrderIsAmongTheUsersWarranties() throws Exception {
        Screens.signIn("bruno@example.com", "segredo456");
        // The cart is built with the services segment set to 1, and the order placed from it must
        // make the extended warranty appear among the user's warranties.
        String cart = http("GET", "api/mobile/v1/cart/addAllProducts/seller/1/sku/2002/services/1/quantity/1", null)
                .replaceAll("(?s).*\\|", "");
        http("POST", "api/mobile/v1/order", "{}", "cart", cart);
        WarrantyActivity warranties = entry(account(), R.id.account_menu_warranties, WarrantyActivity.class);
        assertTrue(Apps.waitFor(() -> shows(warranties, "Garantia estendida 12 meses - Smart TV LED 32 polegadas HD Visio"), 5000));
    }

    @Test
    public void aUserWithoutAddressesSeesTheEmptyAddressScreen() throws Exception {
        newUser("eva@example.com");
        AddressActivity addresses = entry(account(), R.id.account_menu_addresses, AddressActivity.class);
        // A new user has no addresses, so the screen must switch to the empty-list fragment.
        assertTrue(Apps.waitFor(() -> addresses.getCurrentFragment() instanceof AddressEmptyListFragment, 5000));
    }

    @Test
    public void formsWithAnEmptyRequiredFieldAreRefused() throws Exception {
        Screens.signIn("ana@example.com", "senha123");
        AccountActivity account = personalData("Ana Souza");
        // Emptying the name must show the required message and leave the server's full name
        // unchanged.
        field(account, R.id.personal_name).setText("");
        account.findViewById(R.id.personal_save_btn).performClick();
        assertTrue(Apps.waitFor(() -> shows(account, account.getString(R.string.personal_name_required)), 2000));
        assertTrue(http("GET", "api/mobile/v1/users/me", null).contains("\"fullName\":\"Ana Souza\""));

        // Back returns from personal data to the account menu, and idle lets the looper run before
        // the next click.
        account.onBackPressed();
        idle();
        account.findViewById(R.id.account_menu_cards).performClick();
        assertTrue(Apps.waitFor(() -> row(account, "Visa - Final 1111") != null, 5000));
        account.findViewById(R.id.btnNewCreditCard).performClick();
        assertTrue(Apps.waitFor(() -> account.findViewById(R.id.btnAddCard) != null, 3000));
        ((TextView) account.findViewById(R.id.edtPaymentPayerName)).setText("ANA SOUZA");
        account.findViewById(R.id.btnAddCard).performClick();
        // A card form holding only a holder name is refused for its empty number.
        assertTrue(Apps.waitFor(() -> shows(account, account.getString(R.string.credit_card_number_empty)), 2000));
        ((TextView) account.findViewById(R.id.edtPaymentNumber)).setText("5555666677778884");
        ((TextView) account.findViewById(R.id.edtPaymentPayerCPF)).setText("11144477735");
        ((TextView) account.findViewById(R.id.edtPaymentCardExpiration)).setText("12"); // the month alone
        account.findViewById(R.id.btnAddCard).performClick();
        // With the number and CPF filled, an expiry of 12 alone is refused as an invalid date.
        assertTrue(Apps.waitFor(() -> shows(account, account.getString(R.string.checkout_payment_invalid_date)), 2000));

        AddressActivity addresses = entry(account, R.id.account_menu_addresses, AddressActivity.class);
        assertTrue(Apps.waitFor(() -> addresses.findViewById(R.id.btnSelfHelpNewAddress) != null, 5000));
        addresses.findViewById(R.id.btnSelfHelpNewAddress).performClick();
        assertTrue(Apps.waitFor(() -> addresses.findViewById(R.id.btnAddNewAddress) != null, 3000));
        ((TextView) addresses.findViewById(R.id.edtNumber)).setText("5");
        // Only the number was filled, so saving must report the missing receiver name.
        addresses.findViewById(R.id.btnAddNewAddress).performClick();
        assertTrue(Apps.waitFor(() -> shows(addresses, addresses.getString(R.string.personal_name_required)), 2000));
        // Waits 300 ms, so any request sent despite the refusals would reach the server before the
        // counts are taken.
        Apps.waitFor(() -> false, 300);
        // Splitting on a key and subtracting one counts its occurrences: one card gives two
        // pieces, so 1, meaning none of the refused forms added a record.
        assertEquals(1, http("GET", "api/mobile/v1/credit-card", null).split("\"tokenId\"").length - 1);
        assertEquals(1, http("GET", "api/mobile/v1/users/new/address", null).split("\"receiverName\"").length - 1);
    }

    @Test
    public void facebookUnlinkFromThePersonalData() throws Exception {
        Screens.signIn("bruno@example.com", "segredo456");
        // A social account is linked on the server first, with guid and token headers, so personal
        // data offers to unlink it.
        http("GET", "connect/social-network/auth/mob/app/logged", null, "guid", "guid-bruno", "accessTokenFb", "fb-token");
        AccountActivity account = personalData("Bruno Lima");
        assertTrue(account.findViewById(R.id.unlink_facebook).isShown());
        account.findViewById(R.id.unlink_facebook).performClick();
        // Confirming in the dialog must swap the unlink button for the link button and remove the
        // social data from the server's user record.
        ShadowDialog.getLatestDialog().findViewById(R.id.detach_ok).performClick();
        assertTrue(Apps.waitFor(() -> account.findViewById(R.id.link_facebook).isShown(), 5000));
        assertFalse(http("GET", "api/mobile/v1/users/me", null).contains("social"));
    }
}
