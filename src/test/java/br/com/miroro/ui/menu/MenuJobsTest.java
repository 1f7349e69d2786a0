/*
 * Exercises the drawer menu of NewHomeActivity in Robolectric against a local ShopApiServer
 * started once for the class. Every test starts from home(), which runs the splash so the setup
 * and menu are stored, then builds home and waits for four drawer entries. Clicks then either open
 * a department's SubMenuFragment in the drawer, whose rows are found by title, or swap home's
 * current fragment. The next started Intent is then checked for its target and its search action.
 * The department tests walk two levels of subMenu before a leaf row starts SearchActivity.
 */
package br.com.miroro.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import br.com.miroro.Apps;
import br.com.miroro.app.R;
import br.com.miroro.data.pojo.DepartmentMenuItem.Department;
import br.com.miroro.ui.WebviewContentActivity;
import br.com.miroro.ui.account.AccountActivity;
import br.com.miroro.ui.authentication.Screens;
import br.com.miroro.ui.authentication.NewLoginActivity;
import br.com.miroro.ui.feedback.FeedbackFragment;
import br.com.miroro.ui.home.AboutFragment;
import br.com.miroro.ui.home.HelpFragment;
import br.com.miroro.ui.home.HomeFragment;
import br.com.miroro.ui.home.NewHomeActivity;
import br.com.miroro.ui.home.NotificationsFragment;
import br.com.miroro.ui.search.SearchActivity;
import br.com.miroro.ui.search.SearchJobsTest;
import br.com.miroro.ui.splash2.SplashActivity;
import stubserver.ShopApiServer;

/** The drawer menu, department submenus, all departments, about and help. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    /**
     * Static, so one server serves every test in the class.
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

    /** Home after the splash (which stores the set-up and the menu), its drawer filled: 3 departments and "all". */
    private static NewHomeActivity home() {
        android.app.Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waiting for the splash to start its next screen ensures the setup and menu it fetches
        // are stored before home is built.
        assertTrue(Apps.waitFor(() -> shadowOf(splash).getNextStartedActivity() != null, 5000));
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // Four children means three departments plus the all-departments entry, which the
        // all-departments test clicks as index 3.
        assertTrue("no departments in the drawer", Apps.waitFor(() -> departments(home).getChildCount() == 4, 5000));
        return home;
    }

    private static LinearLayout departments(NewHomeActivity home) {
        return (LinearLayout) home.findViewById(R.id.linearCategories);
    }

    private static Intent next(NewHomeActivity home, Class<?> screen) {
        Intent[] next = new Intent[1];
        // The array carries the Intent out of the lambda; the wait's result is not checked, so
        // assertNotNull is what reports a timeout.
        Apps.waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null, 5000);
        assertNotNull("nothing opened", next[0]);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void aDepartmentOpensItsSubmenuFromTheServerAndALeafOpensItsSearch() {
        NewHomeActivity home = home();
        // Each drawer entry is a LinearLayout whose second child holds the department name; entry
        // 1 is checked before it is clicked.
        assertEquals("Eletrodomésticos", ((TextView) ((LinearLayout) departments(home).getChildAt(1)).getChildAt(1))
                .getText().toString());
        departments(home).getChildAt(1).performClick();
        // Three rows here are the all row plus two subcategories.
        RecyclerView list = subMenu(home, 3);
        assertTrue("the all row names no department", ((TextView) list.getChildAt(0).findViewById(R.id.subMenuTitle))
                .getText().toString().contains("Eletrodomésticos"));
        row(list, "Micro-ondas").performClick();
        Intent search = next(home, SearchActivity.class);
        // A leaf row starts a search filtered by its category, ft=&fq=C:22.
        assertEquals("ft=&fq=C:22", search.getStringExtra("action"));
    }

    /** The drawer's current submenu once it lists count rows (its "all" row included). */
    private static RecyclerView subMenu(NewHomeActivity home, int count) {
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(Apps.waitFor(() -> {
            Fragment sub = home.getSupportFragmentManager().findFragmentById(R.id.lytDrawingMenu);
            // The drawer container may hold another fragment, or one with no view yet, so the list
            // is taken only from a SubMenuFragment that has a view; otherwise null keeps the wait
            // going.
            list[0] = sub instanceof SubMenuFragment && sub.getView() != null ? sub.getView().findViewById(R.id.sub_menu_list) : null;
            // Waiting on the adapter's item count makes sure the server's items have arrived, and
            // the expected count tells one submenu level from the next, as with 3 and then 2 in
            // the category test.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == count;
        }, 5000));
        return list[0];
    }

    private static View row(RecyclerView list, String title) {
        // Only rows laid out as children are searched, so the title must be among the rows in
        // view.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.subMenuTitle)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // A missing title fails the test and names the title.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aCategoryListsItsSubDepartmentsAndOneOpensItsResults() {
        NewHomeActivity home = home();
        departments(home).getChildAt(0).performClick(); // Eletrônicos
        // The first level has three rows, and the level under TVs has two.
        row(subMenu(home, 3), "TVs").performClick();
        row(subMenu(home, 2), "Smart TVs").performClick();
        Intent next = next(home, SearchActivity.class);
        assertEquals("ft=&fq=S:111", next.getStringExtra("action"));
        SearchActivity results = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        // The results screen built from the Intent must list two titles, read through
        // SearchJobsTest's helper.
        assertTrue(Apps.waitFor(() -> SearchJobsTest.titles(results).size() == 2, 5000));
    }

    @Test
    public void allDepartmentsListsTheServersDepartmentsAndOneOpensItsSearch() {
        NewHomeActivity home = home();
        departments(home).getChildAt(3).performClick();
        // The wait's result is not asserted; if the fragment never appears, the getView call below
        // fails instead.
        Apps.waitFor(() -> home.getCurrentFragment() instanceof AllDepartmentsFragment, 3000);
        ListView list = (ListView) home.getCurrentFragment().getView().findViewById(R.id.all_departments_list);
        // Four adapter items are expected, and the loop below checks instanceof because an item
        // need not be a Department.
        assertTrue(Apps.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 5000));
        int informatica = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The last matching position wins, and -1 is kept when none match, which fails the
            // next assertion.
            if (item instanceof Department && "Informática".equals(((Department) item).name)) {
                informatica = i;
            }
        }
        assertTrue(informatica >= 0);
        // performItemClick is given a null view and id 0, so only the position picks the
        // department.
        list.performItemClick(null, informatica, 0);
        // The action filters by the department name as it stands, accent included.
        assertEquals("ft=&fq=DN:Informática", next(home, SearchActivity.class).getStringExtra("action"));
    }

    @Test
    public void drawerEntriesShowAboutHelpNotificationsAndFeedbackAndOrdersAskForLogin() {
        NewHomeActivity home = home();
        home.findViewById(R.id.btnAbout).performClick();
        Apps.waitFor(() -> home.getCurrentFragment() instanceof AboutFragment, 3000);
        View about = home.getCurrentFragment().getView();
        assertEquals("Loja de teste", ((TextView) about.findViewById(R.id.aboutInfo)).getText().toString());
        about.findViewById(R.id.btnOption1).performClick();
        Intent terms = next(home, WebviewContentActivity.class);
        WebviewContentActivity page = Robolectric.buildActivity(WebviewContentActivity.class, terms).setup().get();
        // The terms button loads a page bundled in the app's assets by its URL.
        assertEquals("file:///android_asset/html/toc.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.wbvProductContent)).getLastLoadedUrl());

        home.findViewById(R.id.btnHelp).performClick();
        Apps.waitFor(() -> home.getCurrentFragment() instanceof HelpFragment, 3000);
        View help = home.getCurrentFragment().getView();
        ViewPager pages = (ViewPager) help.findViewById(R.id.help_viewpager);
        // Six pages means indices 0 through 5.
        assertEquals(6, pages.getAdapter().getCount());
        // Each of the five clicks moves one page forward, and idleFor runs the main-looper tasks
        // due within the next second before the next click.
        for (int n = 1; n <= 5; n++) {
            help.findViewById(R.id.help_next).performClick();
            assertEquals(n, pages.getCurrentItem());
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
        // A click on the last page leaves help and brings back HomeFragment.
        help.findViewById(R.id.help_next).performClick();
        assertTrue(Apps.waitFor(() -> home.getCurrentFragment() instanceof HomeFragment, 3000));

        home.findViewById(R.id.btnNotification).performClick();
        assertTrue(Apps.waitFor(() -> home.getCurrentFragment() instanceof NotificationsFragment, 3000));
        home.findViewById(R.id.btnFeedback).performClick();
        assertTrue(Apps.waitFor(() -> home.getCurrentFragment() instanceof FeedbackFragment, 3000));

        home.findViewById(R.id.lytOrders).performClick();
        // While signed out, orders start NewLoginActivity, and next asserts that target.
        next(home, NewLoginActivity.class);
    }

    @Test
    public void signedInTheDrawerGreetsTheUserAndOpensTheirOrders() {
        Screens.signIn("ana@example.com", "senha123");
        NewHomeActivity home = home();
        // Once signed in, the login entry is hidden and the greeting names the user.
        assertEquals(View.GONE, home.findViewById(R.id.lytLogin).getVisibility());
        assertEquals("Olá, Ana", ((TextView) home.findViewById(R.id.txtLoggedUser)).getText().toString());
        home.findViewById(R.id.lytOrders).performClick();
        // The screen extra tells the account screen which section to open.
        assertEquals("orders", next(home, AccountActivity.class).getStringExtra("screen"));
    }
}
