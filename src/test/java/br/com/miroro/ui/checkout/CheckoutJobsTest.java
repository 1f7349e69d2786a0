/*
 * Runs the checkout end to end under Robolectric. A test opens a product page or a prebuilt
 * checkout intent, walks the CheckoutActivity's fragment steps (cart, address, delivery,
 * scheduling, payment, completion) by clicking real views, and then checks the result through the
 * ShopApiServer's own HTTP API. Every activity goes through start, which records its controller so
 * closeScreens can destroy it after the test. The search helpers lay the window out at a fixed 480
 * by 4000 pixels first, because RecyclerView rows exist only after a layout pass. Steps are
 * awaited by polling the fragment in main_content, and the main looper is idled around clicks so
 * posted work runs.
 */
package br.com.miroro.ui.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import br.com.miroro.Apps;
import br.com.miroro.app.R;
import br.com.miroro.ui.authentication.NewLoginActivity;
import br.com.miroro.ui.home.NewHomeActivity;
import br.com.miroro.ui.authentication.Screens;
import br.com.miroro.ui.contactform.ContactFormJobsTest;
import br.com.miroro.ui.product.details.ProductDetailsActivity;
import br.com.miroro.ui.views.FloatLabelView;
import br.com.miroro.util.SessionManager;
import stubserver.ShopApiServer;

/** The checkout from the cart to the completed order, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    /**
     * One server for the whole class. Accounts, carts, cards and orders created by one test stay
     * on it for the tests that follow.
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

    /** Screens opened by a test: destroyed after it, so they leave the app's (process-wide) event bus. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // Each controller goes through pause, stop and destroy in lifecycle order. Clearing the
        // list afterwards stops the next test from destroying the same screens again.
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * Records the controller in opened so closeScreens will destroy it. setup() has already
     * resumed the activity by the time it is returned.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    // ---------------------------------------------------------------- steps

    /** Opens product 1005 (no warranty offers) and taps buy: the checkout opens with it in the cart. */
    private static CheckoutActivity buyFromProductPage() {
        // The application context is used because no activity exists yet. The id is put as a long
        // value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
        intent.putExtra("product_id", 1005L);
        ProductDetailsActivity product = start(ProductDetailsActivity.class, intent);
        // The buy button is awaited until it is shown, since the product page fills in after the
        // screen opens.
        assertTrue(Apps.waitFor(() -> product.findViewById(R.id.addToCart) != null
                && product.findViewById(R.id.addToCart).isShown(), 5000));
        product.findViewById(R.id.addToCart).performClick();
        // A one-element array lets the lambda keep the intent it polled, because local variables
        // captured by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        // Each poll consumes one recorded start. Any screen other than CheckoutActivity is
        // skipped, and polling continues until the checkout intent turns up.
        assertTrue("checkout not opened", Apps.waitFor(() -> (next[0] = shadowOf(product).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(CheckoutActivity.class.getName()), 5000));
        return open(next[0]);
    }

    private static CheckoutActivity open(Intent intent) {
        CheckoutActivity a = start(CheckoutActivity.class, intent);
        // Ready means hideLoading2 returns false and the session's remote cart has at least one
        // line.
        assertTrue("cart not loaded", Apps.waitFor(() -> !a.hideLoading2() && cartLines() > 0, 5000));
        return a;
    }

    private static int cartLines() {
        SessionManager session = new SessionManager();
        // Returns 0 when there is no remote cart or no item array, so callers can poll before the
        // cart loads without a NullPointerException.
        return session.getRemoteCart() == null || session.getRemoteCart().cartItems == null ? 0 : session.getRemoteCart().cartItems.length;
    }

    private static Fragment step(CheckoutActivity a) {
        // The current checkout step is whichever fragment fills main_content.
        return a.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private static void waitStep(CheckoutActivity a, Class<?> type) {
        // A step counts as arrived only once its fragment has a view. On failure the message names
        // the fragment actually present. The window is then laid out so the new step's rows can be
        // searched.
        assertTrue("no " + type.getSimpleName() + " but " + step(a), Apps.waitFor(() -> type.isInstance(step(a)) && step(a).getView() != null, 5000));
        layout(a.getWindow().getDecorView());
    }

    private static void layout(View root) {
        // EXACTLY specs make a tall 480 by 4000 window, so long lists lay out most of their rows
        // where find can reach them.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    private static void idle() {
        // Runs every task currently queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view (ButterKnife takes one click per looper turn, so the looper runs before and after). */
    private static void click(Activity a, int id) {
        idle();
        a.findViewById(id).performClick();
        // Idling after the click lets work the click posted, such as a fragment transaction,
        // finish before the caller looks for its effect.
        idle();
    }

    /** The first shown view under root (laid out first) with this id, or (id 0) a text containing part. */
    private static View find(View root, int id, String part) {
        // Lays out from the root view, so a subtree passed in is measured as part of the whole
        // window.
        layout(root.getRootView());
        return shown(root, id, part);
    }

    private static View shown(View v, int id, String part) {
        // When id is nonzero only the id is compared. When id is 0 the view must be a TextView
        // whose text contains part, so a null part is only valid together with a nonzero id. The
        // search is depth-first and returns the first match in child order, so find(cart, 0,
        // "Garantia") gives the first shown text containing that word.
        if (v.isShown() && (id != 0 ? v.getId() == id : v instanceof TextView && ((TextView) v).getText().toString().contains(part))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id, part);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shows(View root, String part) {
        return find(root, 0, part) != null;
    }

    private static boolean shows(Activity a, String part) {
        return shows(a.getWindow().getDecorView(), part);
    }

    /**
     * Returns the matching view itself. Callers that need the whole row pass it to rowOf.
     */
    private static View rowWith(View list, int id) {
        return find(list, id, null);
    }

    /** The row of a list that holds v. */
    private static View rowOf(View list, View v) {
        // Climbs parents until it reaches a direct child of list. v must lie somewhere under list.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Closes the order and delivers to the first saved address, with the delivery types the server offered. */
    private static void toDelivery(CheckoutActivity a) {
        // For a signed-in user with a complete profile, closing the order from the cart leads to
        // the address list.
        click(a, R.id.btnCartCompleteOrder);
        waitStep(a, ListAddressFragment.class);
        View addresses = a.findViewById(R.id.lstCheckoutAddress);
        // Clicks the whole row that holds the first street text, which selects that saved address.
        rowOf(addresses, rowWith(addresses, R.id.txtAddressStreet)).performClick();
        // The address step and the delivery step share this continue id, and toPayment taps it a
        // second time on the delivery step.
        click(a, R.id.btnContinueAddress);
        waitStep(a, DeliveryFragment.class);
    }

    private static void toPayment(CheckoutActivity a) {
        toDelivery(a);
        click(a, R.id.btnContinueAddress);
        waitStep(a, CheckoutPaymentFragment.class);
    }

    private static CreditCardFragment cardForm(CheckoutActivity a) {
        // The payment step holds a child fragment tagged credit-card, which in turn holds the form
        // tagged credit_card_1. Both tags must match the ones the app uses.
        Fragment cards = step(a).getChildFragmentManager().findFragmentByTag("credit-card");
        return (CreditCardFragment) cards.getChildFragmentManager().findFragmentByTag("credit_card_1");
    }

    private static Dialog dialogShowing() {
        // Returns only a dialog that is still showing, so an old dismissed dialog reads as null.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Types a code into the coupon dialog (cart or payment step) and taps "use". */
    private static View useCoupon(CheckoutActivity a, String code) {
        // The cart step and the payment step use the same coupon button id. The dialog is a
        // fragment tagged SCouponCodeCalculate, and callers treat its removal as the code being
        // accepted.
        click(a, R.id.btnCartCoupon);
        View dialog = a.getSupportFragmentManager().findFragmentByTag("SCouponCodeCalculate").getView();
        ((EditText) dialog.findViewById(R.id.couponCode)).setText(code);
        dialog.findViewById(R.id.btnUseCoupon).performClick();
        return dialog;
    }

    /**
     * Reads from the server's mobile API directly, sending the given token as a header, and
     * returns the body as UTF-8 text. For an error status getInputStream throws, which fails the
     * test.
     */
    private static String get(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/mobile/" + path).openConnection();
        c.setRequestProperty("token", token);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Sends JSON with whatever token SessionManager holds at call time. Any status other than 200
     * fails the test.
     */
    private static void post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/mobile/" + path).openConnection();
        c.setRequestProperty("token", new SessionManager().getToken());
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }

    /** The signed-in user's order as the server holds it, once it is listed among the user's orders. */
    private static JsonObject listedOrder(String id) throws Exception {
        String token = new SessionManager().getToken();
        // The id must first appear, as a plain substring, in page 0 of the user's order list. Only
        // then is the order's detail fetched and parsed.
        assertTrue("order " + id + " not among the user's orders", get("v1/users/new/orders?pageNumber=0", token).contains(id));
        return JsonParser.parseString(get("v1/users/new/orders/" + id, token)).getAsJsonObject();
    }

    private static String completedOrderId(CheckoutActivity a) {
        waitStep(a, OrderCompletedFragment.class);
        // Removes every non-digit, so a shown number such as "N. 123-4" becomes "1234", the form
        // used in the API paths.
        return ((TextView) a.findViewById(R.id.checkoutOrderCompletedFragment_orderNumberText)).getText().toString().replaceAll("\\D", "");
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void aProductGoesFromItsPageThroughAddressDeliveryAndASavedCardWithACouponToTheUsersOrders() throws Exception {
        // Signs in first so that the card posted next and the cart both belong to this user.
        Screens.signIn("ana@example.com", "senha123");
        // Adds a card on the server before checkout, so the payment step lists more than one saved
        // card.
        post("v1/credit-card", "{\"number\":\"5555666677778884\",\"brand\":\"MASTERCARD\",\"completeName\":\"ANA SOUZA\",\"expirationDate\":\"12/2030\",\"document\":\"11144477735\"}");
        CheckoutActivity a = buyFromProductPage();
        toPayment(a);
        useCoupon(a, "DESCONTO10");
        // The coupon counts as applied once its dialog fragment is gone. The layout that follows
        // brings the payment form's rows into being.
        assertTrue("coupon not applied", Apps.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("SCouponCodeCalculate") == null, 5000));
        layout(a.getWindow().getDecorView());
        CreditCardFragment card = cardForm(a);
        RecyclerView saved = card.getView().findViewById(R.id.rvCreditCard);
        View savedCard = saved.getChildAt(1); // the second card, not the default
        savedCard.performClick();
        idle();
        layout(a.getWindow().getDecorView());
        savedCard.findViewById(R.id.edtSavedCreditCardInstalments).performClick();
        // The dialog is awaited rather than asserted straight away, because it may open only after
        // the plans arrive.
        assertTrue("no installments", Apps.waitFor(() -> dialogShowing() instanceof InstallmentsDialog, 5000));
        Dialog installments = dialogShowing();
        RecyclerView plans = installments.findViewById(R.id.recycler_installments);
        layout(plans.getRootView());
        // The list is laid out first so its rows exist, and then the first plan is chosen.
        plans.getChildAt(0).performClick();
        idle();
        installments.findViewById(R.id.btn_continue).performClick();
        EditText code = savedCard.findViewById(R.id.edtSavedCreditCardPaymentCardCode);
        // The security code field masks its input.
        assertTrue(code.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The last controller in opened is the checkout, since it was started after the product
        // page. Taking it through pause and resume checks that the selection survives before the
        // code is typed.
        opened.get(opened.size() - 1).pause().resume(); // the chosen card's brand stays
        code.setText("123");
        click(a, R.id.btnFinishOrder);
        String id = completedOrderId(a);
        assertTrue(id.length() > 0);
        JsonObject order = listedOrder(id);
        assertTrue(order.toString().contains("CREDIT_CARD"));
        // A positive discount in the stored order shows that the coupon reached the server's
        // order, not just the screen.
        assertTrue(order.getAsJsonObject("payment").getAsJsonObject("orderTotal").get("discount").getAsDouble() > 0);
        click(a, R.id.btnBackToShopping);
        // Back to shopping starts the home screen and finishes the checkout.
        assertEquals(NewHomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aSecondRunPaysByBankSlipWithTwoItemsAndACoupon() throws Exception {
        Screens.signIn("bruno@example.com", "segredo456");
        CheckoutActivity a = buyFromProductPage();
        ((ViewGroup) rowWith(a.findViewById(R.id.lstCartItens), R.id.numberPickerQuantity)).getChildAt(2).performClick();
        // The tap just above hits child index 2 of the quantity picker row. The wait expects the
        // remote cart to count 2 items afterwards.
        assertTrue(Apps.waitFor(() -> !a.hideLoading2() && new SessionManager().getRemoteCart().getItensCount() == 2, 5000));
        // The code is given in lower case here, and the test still expects it to apply.
        useCoupon(a, "desconto10");
        assertTrue("coupon not applied", Apps.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("SCouponCodeCalculate") == null, 5000));
        // The cart reports 9980 here, while the same discount appears as 99.8 in the stored order
        // below, a factor of 100 apart.
        assertEquals(9980, new SessionManager().getRemoteCart().amounts.totalNominalDiscount);
        toPayment(a);
        TabLayout tabs = a.findViewById(R.id.tab_payments);
        // Selects the last payment tab. The order checked below must then carry BARCODE.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        idle();
        click(a, R.id.btnFinishOrder);
        String id = completedOrderId(a);
        JsonObject order = listedOrder(id);
        assertTrue(order.toString().contains("BARCODE"));
        // The first item of the first delivery must have been bought twice, matching the quantity
        // raised in the cart.
        assertEquals(2, order.getAsJsonArray("deliveries").get(0).getAsJsonObject().getAsJsonArray("items").get(0)
                .getAsJsonObject().get("acquiredQuantity").getAsInt());
        assertEquals(99.8, order.getAsJsonObject("payment").getAsJsonObject("orderTotal").get("discount").getAsDouble(), 0.001);
        // The completion screen for this payment must show the bank slip button.
        assertTrue(Apps.waitFor(() -> a.findViewById(R.id.btnBankSlip) != null && a.findViewById(R.id.btnBankSlip).isShown(), 5000));
        // Desisting from it in the contact form asks for the bank account of the refund.
        Activity form = ContactFormJobsTest.desist();
        // The contact form must show the bank account message for this order.
        assertTrue(Apps.waitFor(() -> form.findViewById(R.id.contact_form_account_message).isShown(), 5000));
    }

    @Test
    public void anUnknownCouponIsRefusedWithTheInvalidCouponMessage() {
        CheckoutActivity a = buyFromProductPage();
        View dialog = useCoupon(a, "NAOEXISTE");
        // The error text is searched inside the coupon dialog's own view, and no discount may
        // reach the cart.
        assertTrue(Apps.waitFor(() -> shows(dialog, "Cupom ou vale-presente inválido"), 5000));
        assertEquals(0, new SessionManager().getRemoteCart().amounts.totalNominalDiscount);
    }

    /**
     * Sets the new-card fields directly on the fragment's fields. Only the number varies between
     * calls.
     */
    private static void fillNewCard(CreditCardFragment card, String number) {
        card.edtCard.setText(number);
        card.edtName.setText("ANA SOUZA");
        card.edtPaymentCardExpiration.setText("12/30");
        card.edtSecurity.setText("123");
        card.edtCpf.setText("11144477735");
    }

    @Test
    public void anInvalidCardNumberIsRefusedWithTheFormsMessageAndAValidNewCardIsPaid() throws Exception {
        Screens.signIn("ana@example.com", "senha123");
        CheckoutActivity a = buyFromProductPage();
        toPayment(a);
        CreditCardFragment card = cardForm(a);
        card.getView().findViewById(R.id.btnNewCreditCard).performClick();
        // A number with 12 digits is refused by the form itself, before any installments dialog
        // opens.
        fillNewCard(card, "4111 1111 1111");
        card.onInstalmentsClick();
        assertTrue(Apps.waitFor(() -> shows(a, "Cartão de crédito inválido"), 3000));
        assertTrue(dialogShowing() == null);
        // Trying to finish with the refused card leaves the checkout on the payment step.
        click(a, R.id.btnFinishOrder);
        assertTrue(step(a) instanceof CheckoutPaymentFragment);
        ((RecyclerView) card.getView().findViewById(R.id.rvCreditCard)).getChildAt(0).performClick(); // the saved card, then a new one again
        idle();
        card.getView().findViewById(R.id.btnNewCreditCard).performClick();
        // A 16-digit number passes and opens the installments dialog. Continue is pressed without
        // choosing a plan.
        fillNewCard(card, "5555 5555 5555 4444");
        card.onInstalmentsClick();
        assertTrue("no installments", Apps.waitFor(() -> dialogShowing() instanceof InstallmentsDialog, 5000));
        dialogShowing().findViewById(R.id.btn_continue).performClick();
        click(a, R.id.btnFinishOrder);
        listedOrder(completedOrderId(a));
        // The completion screen shows the brand and last four digits of the card that paid.
        assertTrue(shows(a, "MASTER **** 4444"));
        // Desisting from it in the contact form shows the card the refund goes to.
        Activity form = ContactFormJobsTest.desist();
        assertTrue(Apps.waitFor(() -> shows(form, "Mastercard - Final 4444"), 5000));
    }

    @Test
    public void theShippingIsEstimatedForAPostalCode() {
        CheckoutActivity a = buyFromProductPage();
        click(a, R.id.btnCartCalculateShipping);
        // The shipping calculator is a dialog fragment tagged SPostalCodeCalculate.
        View dialog = a.getSupportFragmentManager().findFragmentByTag("SPostalCodeCalculate").getView();
        ((EditText) dialog.findViewById(R.id.postalCode)).setText("20040-002");
        dialog.findViewById(R.id.btnCalculate).performClick();
        // Passes once loading is over and the shipping value contains 25 with either decimal
        // separator, as in "25,00" or "25.00".
        assertTrue(Apps.waitFor(() -> !a.hideLoading2() && ((TextView) a.findViewById(R.id.txtCartShippingValue)).getText().toString().matches(".*25[.,]00.*"), 5000));
    }

    @Test
    public void removingTheWarrantyFromTheCartKeepsTheProduct() {
        // startWithItemServices starts the activity itself, so the intent is read back from the
        // application shadow. The cart then holds two lines: the product and its added service.
        CheckoutActivity.startWithItemServices(RuntimeEnvironment.getApplication(), 2002L, "1", 1, true, false, new int[]{1});
        CheckoutActivity a = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(2, cartLines());
        View cart = a.findViewById(R.id.lstCartItens);
        // Finds the row whose text contains Garantia and taps that row's delete button. Only the
        // product line may remain.
        rowOf(cart, find(cart, 0, "Garantia")).findViewById(R.id.btnCartDelete).performClick();
        assertTrue(Apps.waitFor(() -> !a.hideLoading2() && cartLines() == 1, 5000));
        assertTrue(new SessionManager().getRemoteCart().cartItems[0].getDescription().contains("Smart TV"));
    }

    @Test
    public void aGuestClosingTheOrderIsAskedToSignIn() {
        CheckoutActivity a = buyFromProductPage();
        click(a, R.id.btnCartCompleteOrder);
        Intent login = shadowOf(a).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        // The guest is sent to NewLoginActivity, and the checkout stays on the cart step.
        assertTrue(step(a) instanceof CartFragment);
    }

    @Test
    public void aUserWithoutDocumentOrPhoneCompletesTheRegistrationBeforeTheAddressStep() throws Exception {
        // The account is created with only an email, a password and a first name, so the checkout
        // must ask for the CPF and cell phone before going on.
        post("v1/users", "{\"email\":\"carla@example.com\",\"password\":\"senha123\",\"firstName\":\"Carla\"}");
        Screens.signIn("carla@example.com", "senha123");
        CheckoutActivity a = buyFromProductPage();
        click(a, R.id.btnCartCompleteOrder);
        waitStep(a, CompleteRegisterFragment.class);
        View form = step(a).getView();
        ((FloatLabelView) form.findViewById(R.id.registerCpf)).getEditText().setText("39053344705");
        ((FloatLabelView) form.findViewById(R.id.registerCellPhone)).getEditText().setText("11987654321");
        form.findViewById(R.id.btnContinue).performClick();
        waitStep(a, ListAddressFragment.class);
        String profile = get("v1/users/me", new SessionManager().getToken());
        // Checks for the CPF and for the phone's last nine digits. Passing the profile text as the
        // message shows what the server stored.
        assertTrue(profile, profile.contains("39053344705") && profile.contains("987654321"));
    }

    @Test
    public void aScheduledWindowIsChosenAndADeliveryDeleted() throws Exception {
        Screens.signIn("ana@example.com", "senha123");
        // The first purchase leaves an item in the cart. Closing every screen and then starting a
        // second item means the cart holds two lines, and only one remains after the delete below.
        buyFromProductPage();
        closeScreens();
        CheckoutActivity.startWithItem(RuntimeEnvironment.getApplication(), 2005, "2", 1, true, false);
        CheckoutActivity first = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        toDelivery(first);
        rowWith(first.findViewById(R.id.lstCheckoutAddress), R.id.btnDeliverySelectDate).performClick();
        waitStep(first, ScheduledDeliveryFragment.class);
        // recreate rebuilds the last opened checkout while the dates step is showing. The rebuilt
        // instance starts at the cart, so the whole flow is walked again on it.
        CheckoutActivity a = (CheckoutActivity) opened.get(opened.size() - 1).recreate().get(); // rotated on the dates: back to the cart
        assertTrue(Apps.waitFor(() -> !a.hideLoading2(), 5000));
        toDelivery(a);
        rowWith(a.findViewById(R.id.lstCheckoutAddress), R.id.btnDeliverySelectDate).performClick();
        waitStep(a, ScheduledDeliveryFragment.class);
        rowWith(a.findViewById(R.id.listPeriod), R.id.scheduled_item).performClick();
        click(a, R.id.btnContinue);
        // Steps are told apart here by fragment tag. Continuing from the dates opens the periods
        // under ScheduledDeliveryFragmentPeriod.
        assertTrue(Apps.waitFor(() -> "ScheduledDeliveryFragmentPeriod".equals(step(a).getTag()), 5000));
        a.onBackPressed(); // back to the dates, whose continue opens the periods again
        assertTrue(Apps.waitFor(() -> "ScheduledDeliveryFragment".equals(step(a).getTag()), 5000));
        rowWith(a.findViewById(R.id.listPeriod), R.id.scheduled_item).performClick();
        click(a, R.id.btnContinue);
        assertTrue(Apps.waitFor(() -> "ScheduledDeliveryFragmentPeriod".equals(step(a).getTag()), 5000));
        rowWith(a.findViewById(R.id.listPeriod), R.id.scheduled_item).performClick();
        click(a, R.id.btnContinue);
        // Choosing a period and continuing returns to the delivery step with the window set.
        waitStep(a, DeliveryFragment.class);
        TextView window = (TextView) rowWith(a.findViewById(R.id.lstCheckoutAddress), R.id.txtShippingScheduledDate);
        assertNotNull(window);
        // The window must read as two digits, a slash, two digits, a spaced dash and some text.
        assertTrue(window.getText().toString(), window.getText().toString().matches("\\d\\d/\\d\\d - .+"));
        rowWith(a.findViewById(R.id.lstCheckoutAddress), R.id.btnDeliveryDelete).performClick();
        idle();
        // Recreates the checkout while the delete confirmation is open.
        CheckoutActivity turned = (CheckoutActivity) opened.get(opened.size() - 1).recreate().get(); // rotated: back to the cart
        assertTrue(Apps.waitFor(() -> !turned.hideLoading2(), 5000));
        assertNull("the restored dialog has nobody to delete for", turned.getSupportFragmentManager().findFragmentByTag("DELETE"));
        toDelivery(turned);
        rowWith(turned.findViewById(R.id.lstCheckoutAddress), R.id.btnDeliveryDelete).performClick();
        idle();
        // Only a confirmation opened on this instance has a delivery to delete, so this time the
        // delete goes through.
        turned.getSupportFragmentManager().findFragmentByTag("DELETE").getView().findViewById(R.id.btnDelete).performClick();
        assertTrue(Apps.waitFor(() -> rowWith(turned.findViewById(R.id.lstCheckoutAddress), R.id.btnDeliveryDelete) == null, 5000));
        // The server's cart, loaded with the cart token, keeps one item after the delivery holding
        // the other one was deleted.
        assertEquals(1, JsonParser.parseString(get("v1/cart/loadCart", new SessionManager().getCartToken()))
                .getAsJsonObject().getAsJsonArray("cartItems").size());
    }

    @Test
    public void aNewAddressFoundByItsPostalCodeIsSavedAndDeliveredTo() throws Exception {
        Screens.signIn("bruno@example.com", "segredo456");
        CheckoutActivity a = buyFromProductPage();
        click(a, R.id.btnCartCompleteOrder);
        waitStep(a, ListAddressFragment.class);
        // Opens the edit form of the first saved address. The number typed into it is never saved,
        // because the test backs out of the form.
        rowWith(a.findViewById(R.id.lstCheckoutAddress), R.id.btnAddressCardEdit).performClick();
        waitStep(a, AddEditAddressFragment.class);
        ((EditText) a.findViewById(R.id.edtCheckoutNumber)).setText("77");
        opened.get(opened.size() - 1).pause().resume(); // back to the form: the typed number stays
        assertEquals("77", ((EditText) a.findViewById(R.id.edtCheckoutNumber)).getText().toString());
        a.onBackPressed();
        waitStep(a, ListAddressFragment.class);
        click(a, R.id.btnAddNewAddress);
        waitStep(a, AddEditAddressFragment.class);
        ((EditText) a.findViewById(R.id.edtCheckoutCep)).setText("69005-000");
        assertTrue(Apps.waitFor(() -> "Manaus".equals(((EditText) a.findViewById(R.id.edtCheckoutCity)).getText().toString()), 5000));
        ((EditText) a.findViewById(R.id.edtCheckoutReceiverName)).setText("Bruno Lima");
        ((EditText) a.findViewById(R.id.edtCheckoutStreet)).setText("Avenida Eduardo Ribeiro");
        ((EditText) a.findViewById(R.id.edtCheckoutNumber)).setText("520");
        click(a, R.id.edtAddressType);
        // The address type picker is a fragment tagged AddressType. Its list is laid out before
        // its first row is chosen.
        View types = a.getSupportFragmentManager().findFragmentByTag("AddressType").getView();
        RecyclerView typeList = types.findViewById(R.id.rvAddressItems);
        layout(types.getRootView());
        typeList.getChildAt(0).performClick();
        idle();
        types.findViewById(R.id.btnConfirmAddressType).performClick();
        click(a, R.id.btnCheckoutAddAddress);
        waitStep(a, DeliveryFragment.class);
        // The delivery step shows the new address as street, comma, number.
        assertTrue(shows(a, "Avenida Eduardo Ribeiro, 520"));
        String saved = get("v1/users/new/address", new SessionManager().getToken());
        // The server holds the postal code without its hyphen.
        assertTrue(saved, saved.contains("69005000") && saved.contains("Eduardo Ribeiro"));
    }
}
