/*
 * Drives the app's product screens under Robolectric against a local ShopApiServer that is started
 * once per class, and checks that what each screen shows, and which screen it opens next, match
 * the server's data. Screens are started through start, which records each ActivityController in a
 * shared static list so that closeAll can pause, stop and destroy them after every test;
 * SearchJobsTest uses the same pair. Sticky EventBus events are removed before each test. The
 * helpers find text in a laid-out view tree, climb from a view to its list row, and catch the next
 * started activity of a given class. Other helpers read the server's JSON over HTTP to confirm
 * that votes, reviews and wishlist changes reached it.
 */
package br.com.miroro.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.viewpagerindicator.TitlePageIndicator;

import org.junit.AfterClass;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import br.com.miroro.Apps;
import br.com.miroro.app.R;
import br.com.miroro.data.pojo.DepartmentMenuItem;
import br.com.miroro.ui.WebviewContentActivity;
import br.com.miroro.ui.account.ExtendedWarrantyActivity;
import br.com.miroro.ui.authentication.Screens;
import br.com.miroro.ui.authentication.NewLoginActivity;
import br.com.miroro.ui.home.NewHomeActivity;
import br.com.miroro.ui.hubs.HubsActivity;
import br.com.miroro.ui.product.details.ProductDetailsActivity;
import br.com.miroro.ui.product.review.ProductReviewActivity;
import br.com.miroro.ui.search.SearchActivity;
import br.com.miroro.ui.sellerdetails.SellerDetailsActivity;
import br.com.miroro.util.FormValidator;
import stubserver.ShopApiServer;

/** The product page and the jobs it offers, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    /**
     * Shared by every test of the class: it is set in startServer and stopped in stopServer, and
     * get and relevantVotes build their URLs from its baseUrl.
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
     * Static so that SearchJobsTest, which starts its screens through start, can close them with
     * closeAll. It holds controllers of any activity type, hence the wildcard.
     */
    private static final java.util.List<ActivityController<?>> screens = new ArrayList<>();

    /** Starts a screen; it is closed after the test, so it stops listening on the app's bus. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // returned screen already has views for findViewById.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    @Before
    public void freshBus() {
        EventBus.getDefault().removeAllStickyEvents(); // as on a fresh start: no answers of earlier tests
    }

    @After
    public void closeScreens() {
        closeAll();
    }

    public static void closeAll() {
        for (ActivityController<?> screen : screens) {
            try {
                // Each controller goes through pause, stop and destroy in that order. A screen
                // that throws here is skipped, so the screens after it in the list are still
                // closed.
                screen.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        // Emptied so that the next test does not try to close these controllers again.
        screens.clear();
    }

    /** The first shown TextView under root whose text contains part (lays the window out first). */
    static TextView find(View root, String part) {
        // The search is depth-first, with children taken in index order. A TextView matches only
        // if its text contains part and isShown is true, so views that are hidden, or inside a
        // hidden parent, are passed over. With an empty part, the first shown TextView matches.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing under root matches; callers that chain rowOf or performClick
        // on the result would then throw.
        return null;
    }

    /**
     * Measures and lays out the decor view at 480 by 4000 pixels before searching, so views added
     * since the last pass get sizes and positions and a tall screen fits whole.
     * pickingAnotherColourShowsThatSkusPrice calls it with an empty string only for this layout
     * pass.
     */
    static boolean shows(Activity a, String part) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        return find(root, part) != null;
    }

    /** The row of a list (the child of its RecyclerView) that holds view. */
    static View rowOf(View view) {
        // The view must lie inside a RecyclerView. Otherwise the climb reaches the window root,
        // whose parent is not a View, and the cast fails.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static Intent next(Activity a, Class<?> type) {
        // A one-element array lets the lambda store the match, because a lambda can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        Apps.waitFor(() -> {
            // Each poll takes the next started intent off Robolectric's queue. Intents for other
            // activities are taken and dropped, and once a match is stored it stays set, which
            // ends the wait.
            Intent i = shadowOf(a).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                next[0] = i;
            }
            return next[0] != null;
        }, 5000);
        // On failure the message names the expected class, for example "no SellerDetailsActivity
        // opened".
        assertNotNull("no " + type.getSimpleName() + " opened", next[0]);
        return next[0];
    }

    static ProductDetailsActivity product(long id) {
        // Opens the details screen by the product_id extra and returns only once the seller price
        // view holds text. The tests then read the title, seller and price right away, with no
        // further wait.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
        intent.putExtra("product_id", id);
        ProductDetailsActivity a = start(ProductDetailsActivity.class, intent);
        assertTrue(Apps.waitFor(() -> {
            TextView price = a.findViewById(R.id.txtSellerPriceCart);
            return price != null && price.getText().length() > 0;
        }, 5000));
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The digits of a shown price ("R$ 2.499,00" -> "249900"), whatever the locale's separators. */
    static String digits(Activity a, int id) {
        return text(a, id).replaceAll("\\D", "");
    }

    /**
     * Sends a plain GET to the server's base URL plus path, with guid as a request header, and
     * reads the whole body as UTF-8 text. The tests pass an empty guid for public lists and a
     * user's guid for that user's wishlist.
     */
    static String get(String path, String guid) throws Exception {
        java.net.URLConnection connection = new URL(server.baseUrl() + path).openConnection();
        connection.setRequestProperty("guid", guid);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The server's count of "helpful" votes on a review of product 1001. */
    static long relevantVotes(long reviewId) {
        // Reads the first page of product 1001's reviews and returns the voteRelevant value of the
        // review with a matching reviewId. It returns -1 when that page has no such review, and
        // any read or parse failure is rethrown as an AssertionError.
        try {
            for (com.google.gson.JsonElement review : com.google.gson.JsonParser.parseString(
                    get("api/mobile/v1/navigation/product/1001/review?pageNumber=1", "")).getAsJsonObject().getAsJsonArray("reviews")) {
                if (review.getAsJsonObject().get("reviewId").getAsLong() == reviewId) {
                    return review.getAsJsonObject().get("voteRelevant").getAsLong();
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return -1;
    }

    @Test
    public void aProductShowsTheServersDataAndAnotherSellersOfferCanBeChosen() {
        // Product 1001 opens on Loja Oficial at R$ 2.499,00, read as 249900. Picking Parceiro
        // Eletro's offer must change both the seller name and the price, to 259900.
        ProductDetailsActivity a = product(1001);
        assertEquals("Smart TV LED 50 polegadas 4K Visio", text(a, R.id.txtProductTitle));
        assertEquals("Loja Oficial", text(a, R.id.txtSellerCart));
        assertEquals("249900", digits(a, R.id.txtSellerPriceCart));
        assertTrue(shows(a, "Parceiro Eletro"));
        // find locates the seller's name, rowOf climbs to that seller's list row, and the radio
        // button in that row picks the offer.
        rowOf(find(a.getWindow().getDecorView(), "Parceiro Eletro")).findViewById(R.id.radioBtnSeller).performClick();
        assertTrue(Apps.waitFor(() -> text(a, R.id.txtSellerCart).equals("Parceiro Eletro")
                && digits(a, R.id.txtSellerPriceCart).equals("259900"), 5000));
    }

    @Test
    public void pickingAnotherColourShowsThatSkusPrice() {
        // Product 1003 has variations, so the selector block must be visible; its default colour
        // costs 169900.
        ProductDetailsActivity a = product(1003);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lytSelectors).getVisibility());
        assertEquals("169900", digits(a, R.id.txtSellerPriceCart)); // Preto
        // The result is ignored: the call only lays the window out so that the selector list
        // creates its two colour rows.
        shows(a, "");
        RecyclerView colours = a.findViewById(R.id.recycler_selector);
        assertEquals(2, colours.getChildCount());
        // Row 0 is Branco. The selected label is checked at once, while the new price is polled
        // for.
        colours.getChildAt(0).performClick();
        assertEquals("Branco", text(a, R.id.txtSelectorSelected));
        assertTrue(Apps.waitFor(() -> digits(a, R.id.txtSellerPriceCart).equals("174900"), 5000));
    }

    @Test
    public void tappingThePictureOpensTheZoomGalleryWithEveryImage() {
        ProductDetailsActivity a = product(1001);
        View picture = a.findViewById(R.id.productImage);
        // The picture is clicked only after its tag has been set.
        assertTrue(Apps.waitFor(() -> picture.getTag() != null, 5000));
        picture.performClick();
        // The gallery is a DialogFragment added under the tag "ProductDetailsActivity", and its
        // pager must hold both of product 1001's images.
        assertTrue(Apps.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("ProductDetailsActivity") != null, 5000));
        Dialog gallery = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ProductDetailsActivity")).getDialog();
        assertEquals(2, ((ViewPager) gallery.findViewById(R.id.mainImagePager)).getAdapter().getCount());
    }

    @Test
    public void theDescriptionOpensInTheContentPage() {
        ProductDetailsActivity a = product(1001);
        a.findViewById(R.id.btnOptionDescription).performClick();
        // The click only queues an intent, so the test starts that screen by hand and checks the
        // HTML loaded into its WebView for the description text.
        Intent page = next(a, WebviewContentActivity.class);
        WebviewContentActivity content = start(WebviewContentActivity.class, page);
        WebView web = content.findViewById(R.id.wbvProductContent);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("três entradas HDMI"));
    }

    /**
     * Opens product 1001, taps the shipping option and starts the ShippingPaymentActivity that the
     * tap asked for; both postal-code tests begin here.
     */
    static ShippingPaymentActivity shipping() {
        ProductDetailsActivity a = product(1001);
        a.findViewById(R.id.btnOptionShipping).performClick();
        return start(ShippingPaymentActivity.class, next(a, ShippingPaymentActivity.class));
    }

    @Test
    public void aPostalCodeShowsEachSellersShippingOptions() {
        ShippingPaymentActivity s = shipping();
        ((EditText) s.findViewById(R.id.txtShippingCalcZip)).setText("01310100");
        s.findViewById(R.id.shippingCalcBtn).performClick();
        ViewGroup results = s.findViewById(R.id.shippingCalcLayResults);
        assertTrue(Apps.waitFor(() -> results.getChildCount() == 2, 5000)); // one card per seller
        assertTrue(shows(s, "Loja Oficial"));
        assertTrue(shows(s, "Parceiro Eletro"));
        // The formatted currency is trimmed so that any spaces around it do not break the contains
        // check.
        assertTrue(shows(s, FormValidator.formatCurrency(35.0).trim())); // express to SP
    }

    @Test
    public void anUnknownPostalCodeShowsTheErrorAndAShortOneIsRefused() {
        ShippingPaymentActivity s = shipping();
        EditText zip = s.findViewById(R.id.txtShippingCalcZip);
        // A four-digit code is refused: the invalid-code block is asserted right after the click,
        // with no wait.
        zip.setText("0131");
        s.findViewById(R.id.shippingCalcBtn).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.llAddressZipInvalid).getVisibility());

        // An eight-digit code that the server does not know brings up the communication-error
        // dialog, and no result card is added.
        zip.setText("01999999");
        s.findViewById(R.id.shippingCalcBtn).performClick();
        String error = s.getString(R.string.error_communication_details);
        assertTrue(Apps.waitFor(() -> Screens.dialogShows(error), 5000));
        assertEquals(0, ((ViewGroup) s.findViewById(R.id.shippingCalcLayResults)).getChildCount());
    }

    @Test
    public void paymentOptionsShowEachCardAndItsInstallments() {
        ProductDetailsActivity a = product(1001);
        a.findViewById(R.id.btnOptionPayment).performClick();
        ShippingPaymentActivity s = start(ShippingPaymentActivity.class, next(a, ShippingPaymentActivity.class));
        // The card-brand list is polled until it has at least two entries. The installment list is
        // then read directly and must hold 10 rows.
        assertTrue(Apps.waitFor(() -> {
            RecyclerView flags = s.findViewById(R.id.payment_methods_flag_list);
            return flags != null && flags.getAdapter() != null && flags.getAdapter().getItemCount() >= 2;
        }, 5000));
        RecyclerView installments = s.findViewById(R.id.payment_methods_installment_list);
        assertEquals(10, installments.getAdapter().getItemCount());
    }

    static ProductReviewActivity reviews(ProductDetailsActivity a) {
        // Tapping the rating total opens the review screen. The helper returns once both of
        // product 1001's review texts are shown.
        a.findViewById(R.id.txtRatingTotal).performClick();
        ProductReviewActivity r = start(ProductReviewActivity.class, next(a, ProductReviewActivity.class));
        assertTrue(Apps.waitFor(() -> shows(r, "Imagem muito boa.") && shows(r, "Vale o preço."), 5000));
        return r;
    }

    @Test
    public void reviewsAreListedAndASignedOutVoteAsksForLogin() {
        ProductReviewActivity r = reviews(product(1001));
        // While signed out, liking a review must open login with that review passed along as the
        // REVIEW extra.
        rowOf(find(r.getWindow().getDecorView(), "Vale o preço.")).findViewById(R.id.btnLike).performClick();
        Intent login = next(r, NewLoginActivity.class);
        assertNotNull(login.getSerializableExtra("REVIEW"));
    }

    @Test
    public void aSignedInVoteAndANewReviewReachTheServer() throws Exception {
        Screens.signIn("ana@example.com", "senha123");
        ProductReviewActivity r = reviews(product(1001));
        rowOf(find(r.getWindow().getDecorView(), "Vale o preço.")).findViewById(R.id.btnLike).performClick();
        // Review 2 is the one behind "Vale o preço.", so its count on the server must go from 0 to
        // 1.
        assertTrue(Apps.waitFor(() -> relevantVotes(2) == 1, 5000)); // "Vale o preço." had none

        r.findViewById(R.id.lytOpenReview).performClick();
        // Opening the review form is expected to add the send button, so the test polls for it
        // before filling in a rating of 4 and a comment.
        assertTrue(Apps.waitFor(() -> r.findViewById(R.id.lytSendReview) != null, 3000));
        ((RatingBar) r.findViewById(R.id.ratingBarReview)).setRating(4);
        ((EditText) r.findViewById(R.id.editComment)).setText("Chegou antes do prazo.");
        r.findViewById(R.id.lytSendReview).performClick();
        // The closing of the new-review fragment is taken as the end of the send, and only then is
        // the server's first review page read for the new text.
        assertTrue(Apps.waitFor(() -> r.getSupportFragmentManager().findFragmentByTag("ProductNewReviewFragment") == null, 5000));
        assertTrue(get("api/mobile/v1/navigation/product/1001/review?pageNumber=1", "").contains("Chegou antes do prazo."));
    }

    @Test
    public void theSellersNameOpensTheSellerPage() {
        ProductDetailsActivity a = product(1001);
        assertTrue(shows(a, "Parceiro Eletro"));
        // The seller's name itself is clicked. The seller page must make its WebView visible and
        // load the seller's description into it.
        find(a.getWindow().getDecorView(), "Parceiro Eletro").performClick();
        SellerDetailsActivity seller = start(SellerDetailsActivity.class, next(a, SellerDetailsActivity.class));
        WebView web = seller.findViewById(R.id.seller_details_web_view);
        assertTrue(Apps.waitFor(() -> web.getVisibility() == View.VISIBLE, 5000));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Loja parceira desde 2012."));
    }

    @Test
    public void theHeartOfAProductWithVariationsAsksForTheColourAndFavouritesThatSku() throws Exception {
        Screens.signIn("bruno@example.com", "segredo456");
        // Signed in, the test searches for "fonix x" and taps the heart on the phone's result row.
        // For a product with variations this must open the VariationsDialog with two colours, not
        // favourite the item at once.
        SearchActivity a = start(SearchActivity.class, SearchActivity.createIntent(RuntimeEnvironment.getApplication(), "fonix x", null, null));
        assertTrue(Apps.waitFor(() -> shows(a, "Smartphone Fonix X 128GB"), 5000));
        rowOf(find(a.getWindow().getDecorView(), "Smartphone Fonix X 128GB")).findViewById(R.id.imgFavorite).performClick();
        // Every step is null-checked, so the poll does not throw while the dialog and its list are
        // still being built; it ends when both colour rows exist.
        assertTrue(Apps.waitFor(() -> {
            DialogFragment picker = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("VariationsDialog");
            return picker != null && picker.getDialog() != null
                    && picker.getDialog().findViewById(R.id.recycler_selector) != null
                    && ((RecyclerView) picker.getDialog().findViewById(R.id.recycler_selector)).getChildCount() == 2;
        }, 5000));
        Dialog picker = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("VariationsDialog")).getDialog();
        ((RecyclerView) picker.findViewById(R.id.recycler_selector)).getChildAt(0).performClick(); // Branco
        picker.findViewById(R.id.btn_add).performClick();
        assertTrue(Apps.waitFor(() -> {
            // A failed request counts as "not yet", so the poll keeps trying until the wishlist
            // read with that user's guid contains 2004.
            try {
                return get("api/mobile/v1/list/wishlist/id", "guid-bruno").contains("2004");
            } catch (Exception e) {
                return false;
            }
        }, 5000));
    }

    @Test
    public void aHubShowsItsCategoriesAndAnOfferOpensItsProduct() {
        // NewHomeActivity starts with a null intent. The department is built by hand with useHub
        // set, and onDepartmentClick must then open HubsActivity.
        NewHomeActivity home = start(NewHomeActivity.class, null);
        DepartmentMenuItem.Department department = new DepartmentMenuItem.Department();
        department.departmentId = 1;
        department.name = "Eletrônicos";
        department.url = "ft=&fq=DN:Eletrônicos";
        department.useHub = true;
        home.onDepartmentClick(department);
        HubsActivity hub = start(HubsActivity.class, next(home, HubsActivity.class));
        assertTrue(Apps.waitFor(() -> shows(hub, "Smart TVs em oferta") && shows(hub, "Smart TV LED 50 polegadas 4K Visio"), 5000));
        TitlePageIndicator tabs = hub.findViewById(R.id.hubs_page_indicator);
        // Both tab colours must have a luminance below 0.5, which means dark text on the light
        // bar, and the two colours must differ so the selected tab stands out.
        assertTrue("tab titles light on the white bar", Color.luminance(tabs.getTextColor()) < 0.5
                && Color.luminance(tabs.getSelectedColor()) < 0.5 && tabs.getTextColor() != tabs.getSelectedColor());
        rowOf(find(hub.getWindow().getDecorView(), "Smart TV LED 50 polegadas 4K Visio")).findViewById(R.id.frmCard).performClick();
        // The card in the TV's row must open product 1001 through the product_id extra.
        assertEquals(1001L, next(hub, ProductDetailsActivity.class).getLongExtra("product_id", 0));
    }

    @Test
    public void buyingAProductWithWarrantyOffersTheServersWarranties() {
        ProductDetailsActivity a = product(1001);
        // Adding product 1001 to the cart must first offer an extended warranty. The intent
        // carries sku 2001, and the screen must list both warranty plans from the server.
        a.findViewById(R.id.addToCart).performClick();
        Intent warranty = next(a, ExtendedWarrantyActivity.class);
        assertEquals(2001L, warranty.getLongExtra("sku", 0));
        ExtendedWarrantyActivity w = start(ExtendedWarrantyActivity.class, warranty);
        assertTrue(Apps.waitFor(() -> shows(w, "Garantia estendida 12 meses") && shows(w, "Garantia estendida 24 meses"), 5000));
    }
}
