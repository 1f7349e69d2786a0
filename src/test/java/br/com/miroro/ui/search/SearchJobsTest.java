/*
 * Drives the search flows under Robolectric against a local ShopApiServer: typing and submitting
 * in the home box, recent searches, department results, sorting, brand and price filters, paging
 * with a failed page and a retry, the empty state, and opening a product from a card. Screens are
 * started and closed through ProductJobsTest.start and ProductJobsTest.closeAll, so both classes
 * share one static list of controllers. titles lays the result RecyclerView out on a very tall
 * area so that every loaded row becomes a child, and the tests compare that ordered list of titles
 * with what the server should return. filterDialog and option reach into the FilterDialog fragment
 * and its rows by tag and title.
 */
package br.com.miroro.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import br.com.miroro.Apps;
import br.com.miroro.app.R;
import br.com.miroro.ui.home.NewHomeActivity;
import br.com.miroro.ui.product.ProductJobsTest;
import br.com.miroro.ui.product.details.ProductDetailsActivity;
import br.com.miroro.ui.views.CustomAutoCompleteTextView;
import stubserver.ShopApiServer;

/** The search box, results, sort, filter, paging and the empty state against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Not final: aPageThatFailsOffersARetryThatLoadsIt stops this server and stores a new one on
     * the same port, which stopServer then stops.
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

    @Before
    public void freshBus() {
        EventBus.getDefault().removeAllStickyEvents(); // as on a fresh start: no answers of earlier tests
    }

    @After
    public void closeScreens() {
        ProductJobsTest.closeAll(); // screens started through ProductJobsTest.start
    }

    /**
     * Goes through ProductJobsTest.start, so the screen is closed by closeScreens after the test.
     */
    static SearchActivity open(Intent intent) {
        return ProductJobsTest.start(SearchActivity.class, intent);
    }

    /**
     * Builds the intent from term alone, passing null for createIntent's last two arguments.
     */
    static SearchActivity search(String term) {
        return open(SearchActivity.createIntent(RuntimeEnvironment.getApplication(), term, null, null));
    }

    /**
     * Returns null before the results fragment has made its list; titles and the polls check for
     * that.
     */
    static RecyclerView list(SearchActivity a) {
        return (RecyclerView) a.findViewById(R.id.search_products_list);
    }

    /** The product titles the result list shows, in order (laid out on a tall screen). */
    public static List<String> titles(SearchActivity a) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = list(a);
        // Returns an empty list while the list or its adapter is missing, so a poll simply tries
        // again.
        if (rv == null || rv.getAdapter() == null) {
            return out;
        }
        // The 20000-pixel height lets the RecyclerView create a row for every loaded item. Rows
        // without txtTitle, such as the header, are skipped below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = rv.getChildAt(i).findViewById(R.id.txtTitle);
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

    static boolean showsTitles(SearchActivity a, String... expected) {
        // The comparison is exact and ordered: an extra, missing or reordered title fails it.
        return titles(a).equals(Arrays.asList(expected));
    }

    @Test
    public void typingOnTheHomeShowsSuggestionsAndSubmittingShowsTheResults() {
        NewHomeActivity home = ProductJobsTest.start(NewHomeActivity.class, null);
        CustomAutoCompleteTextView box = home.findViewById(R.id.search_edit);
        // The text reaches "sm" by two edits, the way typing would.
        box.setText("s");
        box.append("m");
        // The suggestions come from the server, so the adapter's type and its count are polled
        // before they are read.
        assertTrue(Apps.waitFor(() -> box.getAdapter() instanceof SearchAutoCompleteAdapter
                && box.getAdapter().getCount() > 0, 5000));
        List<String> shown = new ArrayList<>();
        ListAdapter suggestions = box.getAdapter();
        for (int i = 0; i < suggestions.getCount(); i++) {
            shown.add(((SearchAutoCompleteAdapter) suggestions).getSuggestion(i));
        }
        assertTrue(shown.toString(), shown.contains("smartphone fonix x 128gb"));

        box.setText("smart tv");
        // Submitting through the IME search action queues a SearchActivity intent. The test reads
        // it at once, with no wait, and starts it by hand.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity results = open(next);
        assertTrue(Apps.waitFor(() -> showsTitles(results,
                "Smart TV LED 32 polegadas HD Visio", "Smart TV LED 50 polegadas 4K Visio"), 5000));
    }

    @Test
    public void recentSearchesAreOfferedOnTheEmptyBoxAndCanBeCleared() {
        NewHomeActivity home = ProductJobsTest.start(NewHomeActivity.class, null);
        CustomAutoCompleteTextView box = home.findViewById(R.id.search_edit);
        box.setText("geladeira");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // After a submitted search the box is emptied and tapped, which must swap in the
        // recent-search adapter.
        box.setText("");
        tap(box);
        assertTrue(box.getAdapter() instanceof RecentSearchAdapter);
        RecentSearchAdapter history = (RecentSearchAdapter) box.getAdapter();
        assertEquals(2, history.getCount()); // header + the search
        assertEquals("geladeira", history.getItem(1));
        // The clear control sits in the header view at position 0. After it is clicked and the box
        // is tapped again, only the header is left, so the count is 1.
        history.getView(0, null, null).findViewById(R.id.recent_search_clear).performClick();
        tap(box);
        assertEquals(1, box.getAdapter().getCount());
    }

    /**
     * Sends a single ACTION_UP at half the view's width and one pixel down, with down and event
     * times of 0. It then waits on a condition that is never true, which serves only as a 100 ms
     * pause.
     */
    private static void tap(View view) {
        view.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP,
                view.getWidth() / 2f, 1, 0));
        Apps.waitFor(() -> false, 100);
    }

    @Test
    public void aDepartmentFromTheMenuShowsItsProducts() {
        NewHomeActivity home = ProductJobsTest.start(NewHomeActivity.class, null);
        br.com.miroro.data.pojo.DepartmentMenuItem.Department department =
                new br.com.miroro.data.pojo.DepartmentMenuItem.Department();
        department.departmentId = 2;
        // The name carries an HTML entity, while the assertion expects the screen title to show
        // "Eletrodomésticos" decoded; without useHub the click opens SearchActivity.
        department.name = "Eletrodom&eacute;sticos";
        department.url = "ft=&fq=DN:Eletrodomésticos";
        home.onDepartmentClick(department);
        Intent next = shadowOf(home).getNextStartedActivity();
        SearchActivity a = open(next);
        assertEquals("Eletrodomésticos", String.valueOf(a.getTitle()));
        assertTrue(Apps.waitFor(() -> showsTitles(a,
                "Micro-ondas 30 litros Gelomax", "Geladeira Frost Free 400 litros Gelomax"), 5000));
    }

    @Test
    public void sortingByHighestPriceReordersTheResults() {
        SearchActivity a = search("tv");
        assertTrue(Apps.waitFor(() -> titles(a).size() == 2, 5000));
        assertEquals("Smart TV LED 32 polegadas HD Visio", titles(a).get(0)); // best selling first
        a.findViewById(R.id.search_products_sort_label).performClick();
        AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks position 1 of the sort dialog's list, with a null view and an id of 1.
        sort.getListView().performItemClick(null, 1, 1); // "Maior preço"
        assertTrue(Apps.waitFor(() -> showsTitles(a,
                "Smart TV LED 50 polegadas 4K Visio", "Smart TV LED 32 polegadas HD Visio"), 5000));
    }

    @Test
    public void aBrandFilterNarrowsTheResults() {
        SearchActivity a = search("smart");
        // The term "smart" matches four products before any filter is applied.
        assertTrue(Apps.waitFor(() -> titles(a).size() == 4, 5000));
        a.findViewById(R.id.search_products_filter_label).performClick();
        // A one-element array keeps the dialog found inside the poll for the later steps.
        android.app.Dialog[] dialog = new android.app.Dialog[1];
        assertTrue(Apps.waitFor(() -> (dialog[0] = filterDialog(a)) != null
                && option(dialog[0], "Fonix") != null, 5000));
        option(dialog[0], "Fonix").performClick();
        // After Fonix is picked, its row must show the check and a count of 2, and the Visio row
        // must be gone; only then is the filter applied.
        assertTrue(Apps.waitFor(() -> {
            View fonix = option(dialog[0], "Fonix");
            return fonix != null && fonix.findViewById(R.id.filter_option_check).getVisibility() == View.VISIBLE
                    && ((TextView) fonix.findViewById(R.id.filter_option_quantity)).getText().toString().equals("2")
                    && option(dialog[0], "Visio") == null;
        }, 5000));
        dialog[0].findViewById(R.id.filter_dialog_apply_btn).performClick();
        assertTrue(Apps.waitFor(() -> showsTitles(a, "Smartphone Fonix X 128GB", "Smartphone Fonix Lite 64GB"), 5000));
    }

    @Test
    public void aPriceRangeNarrowsTheResults() {
        SearchActivity a = search("smart");
        assertTrue(Apps.waitFor(() -> titles(a).size() == 4, 5000));
        a.findViewById(R.id.search_products_filter_label).performClick();
        android.app.Dialog[] dialog = new android.app.Dialog[1];
        assertTrue(Apps.waitFor(() -> (dialog[0] = filterDialog(a)) != null
                && option(dialog[0], "R$ 500 a R$ 1000") != null, 5000));
        option(dialog[0], "R$ 500 a R$ 1000").performClick();
        // Picking the 500 to 1000 range must remove the 1000 to 2000 row while the chosen row
        // stays, before the filter is applied.
        assertTrue(Apps.waitFor(() -> option(dialog[0], "R$ 1000 a R$ 2000") == null
                && option(dialog[0], "R$ 500 a R$ 1000") != null, 5000));
        dialog[0].findViewById(R.id.filter_dialog_apply_btn).performClick();
        assertTrue(Apps.waitFor(() -> showsTitles(a, "Smartphone Fonix Lite 64GB", "Smart TV LED 32 polegadas HD Visio"), 5000));
    }

    private static android.app.Dialog filterDialog(SearchActivity a) {
        android.support.v4.app.DialogFragment f = (android.support.v4.app.DialogFragment)
                a.getSupportFragmentManager().findFragmentByTag("FilterDialog");
        // Returns null until a fragment tagged FilterDialog has been added and has made its
        // dialog.
        return f == null ? null : f.getDialog();
    }

    /** The filter row whose title is name. */
    private static View option(android.app.Dialog dialog, String name) {
        // Only direct children of the options container are scanned, and the whole title must
        // equal name. Returns null when no row matches.
        ViewGroup options = dialog.findViewById(R.id.filter_dialog_options_container);
        for (int i = 0; i < options.getChildCount(); i++) {
            View row = options.getChildAt(i);
            TextView title = row.findViewById(R.id.filter_option_title);
            if (title != null && name.equals(title.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // An item count of 5 is the header plus the first page of 4. Scrolling to position 4, the
        // last card, must load the remaining 3, for 7 titles in all.
        SearchActivity a = search("a"); // every product: a page of 4, then 3
        assertTrue(Apps.waitFor(() -> list(a) != null && list(a).getAdapter() != null
                && list(a).getAdapter().getItemCount() == 5, 5000)); // header + 4
        RecyclerView rv = list(a);
        rv.scrollToPosition(4);
        assertTrue(Apps.waitFor(() -> titles(a).size() == 7, 5000));
        // The adapter's own products list is checked as well, so both pages must be held there,
        // not only among the laid-out rows.
        assertEquals(7, ((SearchResultsAdapter) rv.getAdapter()).products.size());
    }

    @Test
    public void aPageThatFailsOffersARetryThatLoadsIt() {
        SearchActivity a = search("a");
        assertTrue(Apps.waitFor(() -> list(a) != null && list(a).getAdapter() != null
                && list(a).getAdapter().getItemCount() == 5, 5000));
        // The port is kept so that a new server can be started on the same address the app already
        // uses.
        int port = server.port();
        // With the server stopped, the request for the next page must fail.
        server.stop();
        assertTrue(Apps.waitFor(() -> {
            titles(a); // the list is laid out: its end is reached
            View retry = list(a).findViewById(R.id.search_result_footer_retry);
            return retry != null && retry.getVisibility() == View.VISIBLE
                    && !((SearchProductsFragment) a.getCurrentFragment()).presenter.loading; // no request left
        }, 5000));
        // The server is restarted on the same port before retry is clicked. The retry must then
        // load the missing page, giving 7 titles.
        server = ShopApiServer.start(port);
        list(a).findViewById(R.id.search_result_footer_retry).performClick();
        assertTrue(Apps.waitFor(() -> titles(a).size() == 7, 5000));
    }

    @Test
    public void aSearchWithoutHitsShowsTheEmptyState() {
        SearchActivity a = search("zzzz");
        TextView empty = a.findViewById(R.id.search_empty_text);
        // search_no_result is formatted with the term in double quotes, giving "zzzz" with its
        // quotes.
        String expected = a.getString(R.string.search_no_result, "\"zzzz\"");
        assertTrue(Apps.waitFor(() -> empty.isShown() && expected.equals(empty.getText().toString()), 5000));
        assertTrue(titles(a).isEmpty());
    }

    @Test
    public void aResultCardOpensItsProduct() {
        SearchActivity a = search("geladeira");
        assertTrue(Apps.waitFor(() -> titles(a).size() == 1, 5000));
        // Child 0 is the header, so child 1 is the only card. Its click must start
        // ProductDetailsActivity with product_id 1004, read at once from the shadow.
        list(a).getChildAt(1).findViewById(R.id.frmCard).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1004L, next.getLongExtra("product_id", 0));
    }
}
