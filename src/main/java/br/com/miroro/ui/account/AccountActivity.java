/*
 * Account hub: a header with a greeting, a picture and the latest order, plus menu entries that
 * route to fragments in main_content or to separate activities. onCreate binds the header, hides
 * it if a fragment survived recreation, and registers an AccountPresenter. It then either loads
 * the account or asks for a login; onActivityResult closes the screen on a failed login or loads
 * it on success. The presenter fills the header through the AccountView callbacks. showFragment
 * and onBackStackChanged keep the header hidden while main_content holds a fragment.
 */
package br.com.miroro.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.tracking.NewOrder;
import br.com.miroro.data.user.User;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.account.order.OrderDetailViewPagerFragment;
import br.com.miroro.ui.account.self_help.AddCreditCardFragment;
import br.com.miroro.ui.account.self_help.CreditCardListFragment;
import br.com.miroro.ui.account.ticket.TicketListActivity;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.LocaleFormatter;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

/**
 * "My account": a header with the user's first name, Facebook picture and latest order, and the
 * entries to the account screens. Orders, personal data, e-mail, password and saved cards are
 * fragments shown over the header in main_content; addresses, warranties and tickets are
 * activities of their own. Extras: "screen" = "orders" opens the order list, "order_id" (long) an
 * order's detail.
 */
public class AccountActivity extends WalmartActivity implements AccountViewManager,
        AccountPresenter.AccountView, DeliveryDetailCard.DeliveryDetailListener {

    /**
     * Set when the card scanner returns, so AddCreditCardFragment skips its focus-loss checks
     * while the form is being filled from the scan. The fragment clears it when it builds its
     * view.
     */
    public static boolean returnedFromAddCard = false;

    /**
     * Request code of the login asked for by requestLogin and onLoginRequested.
     */
    private static final int LOGIN_REQUEST = 41;

    /**
     * Created and registered in onCreate and unregistered in onDestroy; it drives the header
     * through the AccountView callbacks.
     */
    private AccountPresenter presenter;

    /**
     * Header views, looked up once in bindHomeViews; homeView is the container hidden whenever a
     * fragment fills main_content.
     */
    private View homeView;
    private TextView nameText;
    private ImageView pictureImage;
    private View lastOrderView;
    private TextView lastOrderNumberText;
    private TextView lastOrderDateText;
    private TextView lastOrderStatusText;
    private TextView noOrdersText;
    private View lastOrderProgress;
    /**
     * Latest order shown in the header, or null before it loads and after showNoOrders; the header
     * click does nothing while it is null.
     */
    private NewOrder lastOrder;

    @Override
    protected String getScreenName() {
        return getString(R.string.button_name_my_account);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account);

        ButterKnife.bind(this);

        setupToolbar();

        bindHomeViews();

        // After a recreation the restored fragment, if any, covers the header again.
        if (getCurrentFragment() != null) {
            homeView.setVisibility(View.GONE);
        }

        // onBackStackChanged restores the header and title once the last stacked fragment is
        // popped.
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        presenter = new AccountPresenter(this, this);
        // Paired with unregister in onDestroy, which checks presenter for null in case onCreate
        // stopped before this point.
        presenter.register();

        setTitle(getString(R.string.title_activity_account));

        // A signed-out user is sent to log in first; the screen loads once the login succeeds.
        if (userSession != null && userSession.isSignedIn()) {
            // Extras are handled only on a first start: after a recreation the restored fragment
            // is already in place, and opening it again would add a duplicate.
            loadAccount(savedInstanceState == null);
        } else {
            requestLogin();
        }
    }

    private void bindHomeViews() {
        homeView = findViewById(R.id.account_home);
        nameText = (TextView) findViewById(R.id.account_name);
        pictureImage = (ImageView) findViewById(R.id.account_picture);
        lastOrderView = findViewById(R.id.account_last_order);
        lastOrderNumberText = (TextView) findViewById(R.id.account_last_order_number);
        lastOrderDateText = (TextView) findViewById(R.id.account_last_order_date);
        lastOrderStatusText = (TextView) findViewById(R.id.account_last_order_status);
        noOrdersText = (TextView) findViewById(R.id.account_no_orders);
        lastOrderProgress = findViewById(R.id.account_last_order_progress);

        // Taps before the first order arrives, or when there are no orders, do nothing because
        // lastOrder is null.
        lastOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastOrder != null) {
                    openOrderDetail(lastOrder);
                }
            }
        });

        // One listener serves every menu entry and dispatches by view id in onMenuClick.
        View.OnClickListener menuListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuClick(v.getId());
            }
        };
        findViewById(R.id.account_menu_orders).setOnClickListener(menuListener);
        findViewById(R.id.account_menu_personal_data).setOnClickListener(menuListener);
        findViewById(R.id.account_menu_addresses).setOnClickListener(menuListener);
        findViewById(R.id.account_menu_cards).setOnClickListener(menuListener);
        findViewById(R.id.account_menu_warranties).setOnClickListener(menuListener);
        findViewById(R.id.account_menu_tickets).setOnClickListener(menuListener);
        findViewById(R.id.account_menu_logout).setOnClickListener(menuListener);
    }

    /**
     * Fills the header and, on a first start, opens the screen the extras ask for.
     */
    private void loadAccount(boolean handleExtras) {
        // The progress stays visible until showFirstOrder, showNoOrders or showErrorMessage hides
        // it.
        lastOrderProgress.setVisibility(View.VISIBLE);
        // setName and setHasDefaultPicture each return the presenter, so the name and picture flag
        // are set before loadData starts.
        presenter.setName(userSession.getName()).setHasDefaultPicture(false).loadData();

        if (handleExtras) {
            Bundle extras = getIntent().getExtras();
            // order_id takes priority over screen. -1 marks an absent id, so an order id of -1 is
            // treated as missing. Neither fragment goes on the back stack, so pressing back from
            // it finishes the activity.
            if (extras != null && extras.getLong("order_id", -1) != -1) {
                showFragment(OrderDetailViewPagerFragment.newInstance(extras.getLong("order_id")),
                        "OrderDetailViewPagerFragment", false);
            } else if (extras != null && "orders".equals(extras.getString("screen"))) {
                showFragment(new OrderListFragment(), "OrderListFragment", false);
            }
        }
    }

    /**
     * Fragment entries go on the back stack so that back returns to the header. Only personal data
     * changes the title here, and onBackStackChanged resets it when the stack empties.
     */
    void onMenuClick(int id) {
        if (id == R.id.account_menu_orders) {
            showFragment(new OrderListFragment(), "OrderListFragment", true);
        } else if (id == R.id.account_menu_personal_data) {
            showFragment(PersonalDataFragment.newInstance(), "PersonalDataFragment", true);
            setTitle(getString(R.string.title_activity_personal_data));
        } else if (id == R.id.account_menu_addresses) {
            startActivity(new Intent(this, AddressActivity.class));
        } else if (id == R.id.account_menu_cards) {
            showFragment(CreditCardListFragment.newInstance(), "CreditCardListFragment", true);
        } else if (id == R.id.account_menu_warranties) {
            startActivity(new Intent(this, WarrantyActivity.class));
        } else if (id == R.id.account_menu_tickets) {
            startActivity(new Intent(this, TicketListActivity.class));
        } else if (id == R.id.account_menu_logout) {
            // The presenter posts the logout event that clears the session.
            presenter.trackEvent();
            // Home is opened before this screen finishes, so the user lands there after logging
            // out.
            openHome();
            finish();
        }
    }

    /**
     * Shows the fragment in main_content over the account header, which stays hidden until the
     * last fragment is gone.
     */
    public void showFragment(Fragment fragment, String tag, boolean addToBackStack) {
        // replace removes any fragment already in main_content. The commit runs asynchronously,
        // while the header is hidden at once.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.replace(R.id.main_content, fragment, tag).commit();
        homeView.setVisibility(View.GONE);
    }

    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        // The header and the account title come back only when no fragment remains.
        if (getCurrentFragment() == null) {
            homeView.setVisibility(View.VISIBLE);
            setTitle(getString(R.string.title_activity_account));
        }
    }

    public void openOrderDetail(NewOrder order) {
        // Goes on the back stack, unlike the detail opened from the order_id extra, so back
        // returns to the header.
        showFragment(OrderDetailViewPagerFragment.newInstance(order.id), "OrderDetailViewPagerFragment", true);
    }

    /**
     * Called by EmailChangeFragment once the new e-mail is saved: it is stored and the user goes
     * back to the personal data, which reloads it.
     */
    public void onDialogDismissed(String email) {
        // A null e-mail skips saving but still goes back.
        if (email != null) {
            userSession.saveEmail(email);
        }
        onBackRequested();
    }

    public void onBackRequested() {
        FragmentManager fm = getSupportFragmentManager();
        // With nothing to pop, the whole activity closes.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    public void onLoginRequested() {
        requestLogin();
    }

    @Override
    public void requestLogin() {
        // The result arrives in onActivityResult: a cancelled login closes this screen, and a
        // successful one loads it.
        openLogin(LOGIN_REQUEST);
    }

    @Override
    public void showLoading() {
        // Loading here only dismisses open dialogs; the screen itself shows no spinner.
        dismissDialogs();
    }

    @Override
    public void onBackPressed() {
        // An open search or a stacked fragment is left to the base handling; otherwise the
        // activity finishes.
        if (searchActive || getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            // Opened from a push, the app has nothing under this screen, so home is opened.
            if (fromPush) {
                openHome();
            }
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for a fragment carry its index in the upper 16 bits; 130 is the card scanner.
        if ((requestCode & 0xffff) == 130) {
            // Set before super, so the flag is already true when the call below passes the result
            // on to the fragment. For example, code 130 from the first fragment arrives as
            // 0x10082, and 0x10082 & 0xffff is 130.
            returnedFromAddCard = true;
        }
        super.onActivityResult(requestCode, resultCode, data);

        // A fragment-tagged code never equals 41, so only the activity's own login request is
        // handled here.
        if (requestCode == LOGIN_REQUEST) {
            if (resultCode != Activity.RESULT_OK) {
                finish();
            } else {
                loadAccount(true);
                // The account is loaded first, then the presenter is asked to retry its pending
                // error.
                presenter.retryPendingError();
            }
        }
    }

    /**
     * Request 1 is the camera permission AddCreditCardFragment asks for before scanning a card.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("AddCreditCardFragment");
            // Nothing happens if the card form is no longer in the fragment manager.
            if (fragment instanceof AddCreditCardFragment) {
                // An empty grantResults, as when the request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ((AddCreditCardFragment) fragment).checkCameraPermission();
                } else {
                    ((AddCreditCardFragment) fragment).showCardReaderError();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // presenter is null if onCreate stopped before creating it.
        if (presenter != null) {
            presenter.unregister();
        }
        super.onDestroy();
    }

    // AccountViewManager

    @Override
    public void showPasswordChange() {
        showFragment(PasswordChangeFragment.newInstance(), PasswordChangeFragment.TAG, true);
    }

    @Override
    public void openEmailChange(String email) {
        showFragment(EmailChangeFragment.newInstance(email), "EmailChangeFragment", true);
        setTitle(getString(R.string.change_email_title));
    }

    @Override
    public void updateUser(User user) {
        // A null user changes nothing. An empty e-mail keeps the stored one, while the name is
        // saved even if it is empty.
        if (user != null) {
            userSession.saveName(user.name);
            if (!TextUtils.isEmpty(user.getEmail())) {
                userSession.saveEmail(user.getEmail());
            }
        }
    }

    @Override
    public void refreshAccountView() {
        // Only the name is refreshed; the picture and last order stay as they are.
        presenter.setName(userSession.getName());
        // showName ignores its second argument, so 0 is passed.
        showName(presenter.firstName(), 0);
    }

    @Override
    public void showMessage(MessageBox.MessageType type, String message) {
        hideKeyboard();
        new MessageBox(this).show(type, message);
    }

    // AccountPresenter.AccountView

    @Override
    public void showFirstOrder(NewOrder order) {
        lastOrder = order;
        lastOrderProgress.setVisibility(View.GONE);
        noOrdersText.setVisibility(View.GONE);
        lastOrderView.setVisibility(View.VISIBLE);
        // For example, order id 123 fills the string's placeholder with "123".
        lastOrderNumberText.setText(getString(R.string.account_last_order_number, String.valueOf(order.id)));
        try {
            // A date that cannot be formatted leaves the date blank instead of failing the whole
            // header.
            lastOrderDateText.setText(LocaleFormatter.getInstance().getDateFormat().format(order.getCreationDate()));
        } catch (RuntimeException e) {
            lastOrderDateText.setText("");
        }
        // The status is blank when the order has no tracking.
        lastOrderStatusText.setText(order.getTracking() != null ? order.getTracking().title : "");
    }

    @Override
    public void showName(String name, int qtd) {
        // qtd is not used; only the name fills the greeting.
        nameText.setText(getString(R.string.account_hello_name, name));
    }

    @Override
    public void showNoOrders() {
        // Cleared so that a header tap does nothing.
        lastOrder = null;
        lastOrderProgress.setVisibility(View.GONE);
        lastOrderView.setVisibility(View.GONE);
        noOrdersText.setText(R.string.orders_empty_label);
        noOrdersText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDefaultHeader() {
        // Same placeholder as showDefaultPicture.
        pictureImage.setImageResource(R.drawable.account_picture_placeholder);
    }

    @Override
    public void showErrorMessage(int resId) {
        lastOrderProgress.setVisibility(View.GONE);
        lastOrderView.setVisibility(View.GONE);
        // The error reuses the no-orders text view; lastOrder keeps its value, but its view is
        // hidden.
        noOrdersText.setText(resId);
        noOrdersText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPictureUrl(String url) {
        // Glide ties the load to this activity's lifecycle and sets the result into the header
        // image.
        Glide.with(this).load(url).into(pictureImage);
    }

    @Override
    public void showDefaultPicture() {
        pictureImage.setImageResource(R.drawable.account_picture_placeholder);
    }

    // DeliveryDetailCard.DeliveryDetailListener

    @Override
    public void onSendInvoiceEmail() {
        // Sending the invoice by e-mail is not offered on this screen; a warning is shown instead.
        showMessage(MessageBox.MessageType.WARNING, getString(R.string.account_invoice_email_unavailable));
    }

    /**
     * Product taps from the delivery card are ignored on this screen.
     */
    @Override
    public void onProductClick(String product) {
    }

    @Override
    public void onShowInvoice(String invoiceUrl) {
        AppUtils.openUrl(this, invoiceUrl);
    }

    @Override
    public void onShowBarcodeClick(String barcode) {
        // The barcode string is opened as a URL, the same way as the invoice link.
        AppUtils.openUrl(this, barcode);
    }
}
