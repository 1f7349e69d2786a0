/*
 * Main screen activity. It holds a side drawer with a menu fragment, a search panel and a main
 * content area that shows the home fragment or one of several secondary fragments. Most open
 * methods record a Destination and a pending Intent. If the drawer is open they only close it, and
 * onDrawerClosed then calls startPendingDestination, which launches the target and clears both
 * fields. onCreate sizes the drawer, installs the toggle, loads the menu and search fragments, and
 * then uses the launch extras to show login or home, plus product details for a push launch.
 */
package br.com.miroro.ui.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import br.com.miroro.NavigationHelper;
import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.pojo.DepartmentMenuItem;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.ui.TitledFragment;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.account.AccountActivity;
import br.com.miroro.ui.authentication.NewLoginActivity;
import br.com.miroro.ui.authentication.RegisterFragment;
import br.com.miroro.ui.feedback.FeedbackFragment;
import br.com.miroro.ui.hubs.HubsActivity;
import br.com.miroro.ui.menu.AllDepartmentsFragment;
import br.com.miroro.ui.menu.MenuFragment;
import br.com.miroro.ui.menu.SubMenuFragment;
import br.com.miroro.ui.product.details.ProductDetailsActivity;
import br.com.miroro.ui.product.details.ProductDetailsFragment;
import br.com.miroro.ui.search.SearchActivity;
import br.com.miroro.ui.search.SearchFragment;
import br.com.miroro.ui.views.CustomDrawerLayout;
import br.com.miroro.ui.wishlist.WishListActivity;
import br.com.miroro.util.AppConfig;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class NewHomeActivity extends WalmartActivity implements AllDepartmentsFragment.OnDepartmentClickListener {

    /**
     * Set by the first back press that reaches the main menu, which returns to home; a later such
     * press finishes the activity. Nothing in this class sets it back to false.
     */
    private Boolean exitPending = false;

    protected CustomDrawerLayout drawerLayout;
    protected ActionBarDrawerToggle drawerToggle;
    protected MenuFragment menuFragment;
    private SearchFragment searchFragment;
    /**
     * The intent and destination that a navigation method keeps until the drawer has closed;
     * startPendingDestination sets both to null after use. openAccount2 leaves pendingIntent as it
     * was, because the ACCOUNT branch builds its own intent.
     */
    private Intent pendingIntent;
    private Destination pendingDestination;

    /**
     * show_login is read by handleIntentExtras to decide whether login opens first.
     */
    public static Intent createIntent(Context context, boolean showLogin) {
        final Intent intent = new Intent(context, NewHomeActivity.class);
        intent.putExtra("show_login", showLogin);
        return intent;
    }

    /**
     * True only when the drawer exists and its start-edge panel is open. The open methods use it
     * to choose between closing the drawer and launching at once.
     */
    public boolean showSubjectList() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    /**
     * Puts the main menu into the drawer container, reusing one MenuFragment instance, which also
     * replaces any submenu there. commitAllowingStateLoss lets the commit go ahead even after the
     * activity state is saved, at the cost of the change being lost on restore.
     */
    protected void showLoading2() {
        if (menuFragment == null) {
            menuFragment = new MenuFragment();
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.lytDrawingMenu, menuFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Installs the search fragment in the search container. Unlike the menu, this uses a plain
     * commit, which throws if called after state is saved.
     */
    protected void hideLoading2() {
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.SearchContainer, searchFragment).commit();
    }

    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * After the base class resets search, applies the drawer lock again for the new searchActive
     * value and syncs the toggle icon.
     */
    @Override
    public void resetSearch() {
        super.resetSearch();

        if(actionBar != null) {
            onStateChanged(searchActive);
        }
        if(drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // In debug mode with that session flag enabled, every resume opens the cart.
        if (AppConfig.isDebugMode() &&
                AppConfig.getSessionInstance().isEnabled("hockeyappUpdatesPreference", this)) {
            NavigationHelper.openCart(this);
        }

        // Each resume closes the drawer, refreshes the menu's account state and empties the search
        // field. menuFragment is non-null here because onCreate calls showLoading2 before any
        // resume.
        drawerLayout.closeDrawers();
        menuFragment.updateAccountState();
        searchEdit.setText("");
        searchEdit.clearFocus();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle

        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Account refresh with a null check, unlike the call in onResume.
     */
    public void refreshMenu() {
        if (menuFragment != null) {
            menuFragment.updateAccountState();
        }
    }

    /**
     * Closes the drawer and puts a new fragment, chosen by name, into the main content. If the
     * current fragment is home or product details, the transaction joins the back stack under that
     * name so back returns to it; otherwise it replaces without history.
     * executePendingTransactions makes the swap take effect before the method returns.
     */
    public void showFragment(String fragmentName) {

        drawerLayout.closeDrawers();

        Fragment fragment = null;
        Fragment currentFragment = getCurrentFragment();

        // Removes an older instance with the same tag, so a second "AboutFragment" request drops
        // the first one before the new one is added.
        Fragment stackedfragment = getSupportFragmentManager().findFragmentByTag(fragmentName);
        if(stackedfragment != null) {
            getSupportFragmentManager().beginTransaction().remove(stackedfragment).commit();
        }

        // Only these six names create a fragment. All of them except RegisterFragment also hide
        // the credit card promotion panel.
        switch (fragmentName) {
            case "RegisterFragment":
                fragment = new RegisterFragment();
                break;
            case "AboutFragment":
                fragment = new AboutFragment();
                hideCreditCardPromotion();
                break;
            case "HelpFragment":
                fragment = new HelpFragment();
                hideCreditCardPromotion();
                break;
            case "FeedbackFragment":
                fragment = new FeedbackFragment();
                hideCreditCardPromotion();
                break;
            case "NotificationsFragment":
                fragment = new NotificationsFragment();
                hideCreditCardPromotion();
                break;
            case "AllDepartmentsFragment":
                fragment = new AllDepartmentsFragment();
                hideCreditCardPromotion();
                break;
        }

        final FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.main_content, fragment, fragmentName);

        if (currentFragment instanceof HomeFragment) {
            HomeFragment homeFrag = (HomeFragment) currentFragment;

            transaction.addToBackStack("HomeFragment");
        } else if (currentFragment instanceof ProductDetailsFragment) {
            ProductDetailsFragment prodFrag = (ProductDetailsFragment) currentFragment;

            transaction.addToBackStack("ProductDetailsFragment");
        }

        transaction.commit();

        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order. An active search is cancelled first. With the drawer open, a
        // submenu or an empty drawer container goes to the default back handling, which pops the
        // submenu stack, while the main menu just closes the drawer. Otherwise the drawer
        // container decides: a submenu brings back the main menu, the main menu goes home on the
        // first press and finishes on a later one, and anything else uses the default.
        if(searchActive) {
            DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.event_search_cancel_btn));
            resetSearch();
        } else if(drawerLayout.isDrawerOpen(GravityCompat.START)) {
            Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.lytDrawingMenu);

            // If the user is navigating through the submenus, the back button pops the stack
            // and brings the user to the previous submenu or to the main menu
            if (mainFragment == null || mainFragment instanceof SubMenuFragment) {
                super.onBackPressed();
            } else {
                drawerLayout.closeDrawers();
                DefaultNavigationTracker.getInstance().trackScreen(getString(R.string.event_back_button), getScreenName());
            }
        } else {
            // The current titled fragment's removeFromActivity is called first, whichever branch
            // follows.
            if(getCurrentFragment() instanceof TitledFragment) {
                ((TitledFragment)getCurrentFragment()).removeFromActivity();
            }
            Fragment lytDrawingMenuFragment = getSupportFragmentManager().findFragmentById(R.id.lytDrawingMenu);
            if(lytDrawingMenuFragment instanceof SubMenuFragment) {
                // A submenu left in the closed drawer is swapped back to the main menu instead of
                // leaving the screen.
                showLoading2();
            } else if(lytDrawingMenuFragment instanceof MenuFragment) {
                if(exitPending) {
                    finish();
                } else {
                    exitPending = true;
                    showHome();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void handleDialogResult(DialogInterface dialogInterface, int i) {
        // Closes every dialog the activity tracks, then the one that produced the result.
        dismissDialogs();
        dialogInterface.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes come from startPendingDestination. 400 is the plain login, after which
        // home is shown whatever the result. 200 is login-then-account, which opens the account
        // only on RESULT_OK.
        if(requestCode == 400) {
            showHome();
        } else if(requestCode == 200 && resultCode == RESULT_OK) {
            openAccount2();
        }
    }

    public void openDepartment(DepartmentMenuItem.Department department) {
        // The department name is parsed as HTML, so markup and entities such as &amp; become plain
        // text before it is used as the search title.
        openSearch(Html.fromHtml(department.name).toString(), department.url);
    }

    protected void openSearch(String title, String url) {
        // SEARCH reaches the default branch of startPendingDestination, which starts the stored
        // intent. FLAG_ACTIVITY_CLEAR_TOP returns to a SearchActivity already in the task, closing
        // the activities above it, instead of stacking a new one.
        pendingDestination = Destination.SEARCH;
        pendingIntent = SearchActivity.createIntent(this, title, null, null, url);
        pendingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if(showSubjectList()) {
            closeDrawer();
        } else {
            startPendingDestination(pendingDestination);
        }
    }

    public void unlockDrawer() {

        // Stores "true" for both the first-boot and new-tour values, then lets the drawer be
        // swiped open. handleIntentExtras routes to login only while either value reads back null.
        searchHistory.setFirstBoot("true");
        searchHistory.setBootNewTour("true");

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.setFocusableInTouchMode(false);
    }

    public void openAccount2() {
        DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.button_name_my_account));

        // Only the destination is recorded. The ACCOUNT branch builds its own intent, so
        // pendingIntent keeps any value an earlier call stored until startPendingDestination
        // clears it.
        pendingDestination = Destination.ACCOUNT;

        if(showSubjectList()) {
            closeDrawer();
        } else {
            startPendingDestination(pendingDestination);
        }
    }

    public void openOrders2() {
        // Opens the account screen at once, without waiting for the drawer, and passes "orders"
        // under the screen key.
        Intent intent = new Intent(this, AccountActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("screen", "orders");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onStateChanged(final boolean active) {
        if(drawerLayout != null) {
            // While search is active the drawer is locked closed, so a swipe cannot open it. Once
            // search ends it is unlocked again.
            if (active) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); //Lock drawer
            } else {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerLayout.setFocusableInTouchMode(false);
            }
        }
    }

    @Override
    public void onDepartmentClick(DepartmentMenuItem.Department department) {
        // A hub page opens only when the department asks for one and the session flag allows it;
        // otherwise the department opens as a search.
        if (department.useHub && AppConfig.getSessionInstance().isEnabled("hubsPreference", this)) {
            openHubs(department, null);
        } else {
            openDepartment(department);
        }
    }

    public void openLogin(boolean showAccount) {
        // showAccount picks the request code used later. 200 leads on to the account after a
        // successful login, and 400 returns home.
        if(showAccount) {
            pendingDestination = Destination.LOGIN_ACCOUNT;
        } else {
            pendingDestination = Destination.LOGIN;
        }
        pendingIntent = new Intent(this, NewLoginActivity.class);
        if(showSubjectList()) {
            closeDrawer();
        } else {
            startPendingDestination(pendingDestination);
        }
    }

    public void openSubMenu(String prettyName, DepartmentMenuItem.Department fullClassification, DepartmentMenuItem.SubMenuItem submenu, boolean isFirst, String context, String parent) {
        // Slides a submenu into the drawer container. Every level is added to the back stack, but
        // only the first is named "first_submenu", so back pops the levels one by one.
        SubMenuFragment subMenuFragment = SubMenuFragment.newInstance(prettyName, fullClassification, submenu, isFirst, context, parent);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right)
                .replace(R.id.lytDrawingMenu, subMenuFragment, "SubMenuFragment");
        fragmentTransaction.addToBackStack(isFirst ? "first_submenu" : null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void openHubs(DepartmentMenuItem.Department department, List<DepartmentMenuItem.Department> hubs) {

        // No list or a single hub leaves the department's children as they are. Two or more
        // replace them with a copy, so 3 hubs give 3 children.
        if (hubs != null && hubs.size() > 1) {
            // Add children
            department.children = new ArrayList<>(hubs);
        }

        pendingDestination = Destination.HUBS;
        pendingIntent = new Intent(this, HubsActivity.class);
        // The whole department goes in as an intent extra, so its type must be parcelable or
        // serializable.
        pendingIntent.putExtra("department", department);
        if (showSubjectList()) {
            closeDrawer();
        } else {
            startPendingDestination(pendingDestination);
        }
    }

    public void openSite() {
        // The browser launch goes through super.startActivity in the SITE branch, where an
        // ActivityNotFoundException shows a popup instead. The tap is tracked whether the launch
        // runs now or waits for the drawer to close.
        pendingDestination = Destination.SITE;
        pendingIntent = new Intent(Intent.ACTION_VIEW);
        pendingIntent.setData(Uri.parse("https://m.shop.example/"));

        if(showSubjectList()) {
            closeDrawer();
        } else {
            startPendingDestination(pendingDestination);
        }
        DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.button_name_ir_para_walmart_com_br));
    }

    public void openMarketPage() {
        pendingDestination = Destination.MARKET;
        // The store URI uses this app's package name. If the store app is missing,
        // startPendingDestination falls back to the web store page, and the catch here handles
        // that fallback failing too. On the deferred path through onDrawerClosed, nothing catches
        // such a failure.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        pendingIntent = new Intent(Intent.ACTION_VIEW, uri);
        if(showSubjectList()) {
            closeDrawer();
        } else {
            try {
                startPendingDestination(pendingDestination);
            } catch (ActivityNotFoundException e) {
                showMessagePopup(getString(R.string.ops), getString(R.string.txt_browser_not_found));
            }
        }
        DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.button_name_avalie));
    }

    /**
     * Launches the recorded destination, then clears both pending fields so a later drawer close
     * does not launch it again. The two login variants use startActivityForResult so
     * onActivityResult can act on codes 200 and 400. If a branch throws, the clearing lines are
     * skipped and the pending values stay set.
     */
    private void startPendingDestination(Destination destination) {

        // Switching on a null destination throws NullPointerException. Callers pass the field only
        // right after setting it, or after checking it for null.
        switch (destination) {
            case LOGIN_ACCOUNT:
                startActivityForResult(pendingIntent, 200);
                break;
            case LOGIN:
                startActivityForResult(pendingIntent, 400);
                break;
            case ACCOUNT:
                startActivity(new Intent(this, AccountActivity.class));
                break;
            case MARKET:
                try {
                    startActivity(pendingIntent);
                } catch (ActivityNotFoundException e) {
                    // if play store is not installed goes to google play
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            case SITE:
                try {
                    super.startActivity(pendingIntent);
                } catch (ActivityNotFoundException e) {
                    showMessagePopup(getString(R.string.ops), getString(R.string.txt_browser_not_found));
                }
                break;
            default:
                startActivity(pendingIntent);
                break;
        }

        pendingDestination = null;
        pendingIntent = null;
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // ButterKnife.bind and the findViewById calls below need this layout to be set first.
        setContentView(R.layout.navigation_drawer);

        ButterKnife.bind(this);

        setupToolbar();

        drawerLayout = (CustomDrawerLayout) findViewById(R.id.lytDrawer);

        // setting drawer size
        DisplayMetrics metrics = new DisplayMetrics();
        // The drawer width is the screen width minus the cart icon width: 1080 px minus 144 px
        // gives 936 px, leaving that strip of the main screen visible beside the open drawer.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        FrameLayout frameLayoutDrawingMenu = (FrameLayout) drawerLayout.findViewById(R.id.lytDrawingMenu);
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) frameLayoutDrawingMenu.getLayoutParams();
        int cartIconSize = getResources().getDimensionPixelSize(R.dimen.cart_actionbar_width);
        params.width = metrics.widthPixels - cartIconSize;
        frameLayoutDrawingMenu.setLayoutParams(params);
        // setting the drawer shadow
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // The toggle is also the drawer listener. Opening hides the keyboard and reloads the menu,
        // settling reloads it too, and closing restores the main menu and runs any pending
        // destination.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {

                NewHomeActivity.this.hideKeyboard();

                super.onDrawerOpened(drawerView);

                // Reloads only when both the menu fragment and a main-content fragment exist.
                if (NewHomeActivity.this.menuFragment != null && NewHomeActivity.this.getCurrentFragment() != null) {

                    NewHomeActivity.this.menuFragment.reloadMenu();

                    NewHomeActivity.this.menuFragment.updateAccountState();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                if (newState == DrawerLayout.STATE_SETTLING && NewHomeActivity.this.menuFragment != null && NewHomeActivity.this.getCurrentFragment() != null) {
                    NewHomeActivity.this.menuFragment.reloadMenu();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {

                // bring the main menu back if a submenu is being shown
                if(NewHomeActivity.this.getSupportFragmentManager() != null && NewHomeActivity.this.menuFragment != null) {
                    // Both tags are checked. The replace uses commitAllowingStateLoss because the
                    // drawer can close after state is saved.
                    if (NewHomeActivity.this.getSupportFragmentManager().findFragmentByTag("SubMenuFragment") != null ||
                            NewHomeActivity.this.getSupportFragmentManager().findFragmentByTag("first_submenu") != null) {
                        NewHomeActivity.this.getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.lytDrawingMenu, NewHomeActivity.this.menuFragment)
                                .commitAllowingStateLoss();
                    }
                }

                super.onDrawerClosed(drawerView);

                // Second half of the handoff. An open method that found the drawer open only
                // recorded the destination and closed the drawer; the launch happens here, once
                // the drawer is fully closed.
                if (NewHomeActivity.this.pendingDestination != null) {
                    NewHomeActivity.this.startPendingDestination(NewHomeActivity.this.pendingDestination);
                }
            }
        };

        // Set the drawer toggle as the DrawerListener
        drawerLayout.addDrawerListener(drawerToggle);

        drawerLayout.closeDrawer(GravityCompat.START);

        // The menu goes in before search. menuFragment must exist before onResume calls
        // updateAccountState on it.
        showLoading2();
        hideLoading2();

        // Applies the drawer lock for the starting search state.
        onStateChanged(searchActive);

        WalmartApp.getInstance().getAppComponent().inject(this);

        handleIntentExtras();

        // Hides the search panel whenever the all-departments screen is current after a back stack
        // change, and shows it for any other fragment.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                View searchPanel = findViewById(R.id.SearchContainer);
                if (getCurrentFragment() instanceof AllDepartmentsFragment) {
                    searchPanel.setVisibility(View.GONE);
                } else {
                    searchPanel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void handleIntentExtras() {
        Bundle bundle = this.getIntent().getExtras();
        // Login opens only when the launch asked for it and the first-boot or new-tour value is
        // still null. The drawer is unlocked and both values are stored before login starts. Every
        // other launch shows home.
        if(bundle != null && bundle.getBoolean("show_login") && (searchHistory.getFirstBoot() == null || searchHistory.getBootNewTour() == null) ) {
            unlockDrawer();
            openLogin(false);
        } else {
            showHome();
        }

        // If the user tapped a push notification, we retrieve the product id and open
        // the product details
        if(bundle != null && bundle.getLong("product_id") != 0 && bundle.getBoolean("is_from_push")) {
            searchHistory.resetServicePrefsTime();
            long productId = bundle.getLong("product_id");
            Intent pipIntent = new Intent(this, ProductDetailsActivity.class);
            pipIntent.putExtra("product_id", productId);
            startActivity(pipIntent);
        }
    }

    public void showHome() {
        // Puts a new HomeFragment into the main container with no back stack entry, then shows the
        // search panel again.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_content, HomeFragment.newInstance())
                .commit();

        View searchPanel = findViewById(R.id.SearchContainer);
        searchPanel.setVisibility(View.VISIBLE);
    }

    public void hideCreditCardPromotion() {
        // The null check lets this run on layouts that have no promotion container.
        if(findViewById(R.id.credit_card_promotion_content) != null) {
            findViewById(R.id.credit_card_promotion_content).setVisibility(View.GONE);
        }
    }

    public void showCreditCardPromotion() {
        // Works only while home is the current fragment. The panel is filled only when the
        // campaign is on and its disclaimer, title and banner URL are all present; otherwise it is
        // hidden.
        if (getCurrentFragment() instanceof HomeFragment) {
            if (searchHistory.isShowMasterCampaign() && searchHistory.getMasterCampaignDisclaimer() != null &&
                    searchHistory.getMasterCampaignTitle() != null && searchHistory.getMasterCampaignBannerUrl() != null) {

                findViewById(R.id.credit_card_promotion_content).setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().replace(R.id.credit_card_promotion_content, CreditCardPromotionFragment.newInstance(this)).commit();

            } else {
                hideCreditCardPromotion();
            }
        }
    }

    boolean isFavoriteEnabled() {
        // Reads the session flag on every call, so menu inflation and item visibility follow its
        // current value.
        return AppConfig.getSessionInstance().isEnabled("favorite_button", this);
    }

    private void openWishList() {
        startActivity(WishListActivity.createIntent(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (isFavoriteEnabled()) {
            final MenuInflater inflater = this.getMenuInflater();
            inflater.inflate(R.menu.home_menu, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        final boolean result = super.onPrepareOptionsMenu(menu);
        // Hides the search action whenever the menu contains it. The favorite item is shown only
        // while the flag is on.
        if (menu != null && menu.findItem(R.id.action_search) != null) {
            menu.findItem(R.id.action_search).setVisible(false);

            if (isFavoriteEnabled() && menu.findItem(R.id.action_favorite) != null) {
                menu.findItem(R.id.action_favorite).setVisible(true);
            }
        }

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuitem) {
        // Favorite opens the wish list. Any other item goes to the drawer toggle first, which
        // handles the home button and tracks the menu tap when it takes the event.
        if (menuitem.getItemId() == R.id.action_favorite) {
            openWishList();
        } else {
            // Pass the event to ActionBarDrawerToggle, if it returns
            // true, then it has handled the app ic_launcher touch event
            if (drawerToggle.onOptionsItemSelected(menuitem)) {
                DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.button_name_menu));
                return true;
            } else {
                drawerToggle.onOptionsItemSelected(menuitem);
            }
        }

        return super.onOptionsItemSelected(menuitem);
    }

    @Override
    public String getScreenName() {
        return getString(R.string.screen_name_home);
    }

    /**
     * Targets recorded by the navigation methods and read by startPendingDestination. LOGIN and
     * LOGIN_ACCOUNT differ only in request code, and SEARCH and HUBS use the default branch.
     */
    public enum Destination {
        LOGIN,
        LOGIN_ACCOUNT,
        ACCOUNT,
        SITE,
        SEARCH,
        MARKET,
        HUBS
    }

}
