/*
 * Hosts a contact form whose body changes with the chosen solicitation. Tapping the solicitation
 * field asks SolicitationPresenter to show the labels in a picker dialog, and the choice goes back
 * to the presenter. The presenter then calls showOrders, showExchange or showOtherSubjects to put
 * the matching form view in the container. Order, delivery and login screens report back through
 * onActivityResult. An order number returned without an index is kept until onResume hands it to
 * the current form. On success, showSuccess opens TicketPageactivity and closes this screen.
 */
package br.com.miroro.ui.contactform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import br.com.miroro.app.R;
import br.com.miroro.data.contact.Bank;
import br.com.miroro.data.contact.SimpleOrder;
import br.com.miroro.data.contact.Solicitation;
import br.com.miroro.data.contact.Subject;
import br.com.miroro.model.ApiResult;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.authentication.NewLoginActivity;
import br.com.miroro.ui.views.FloatLabelView;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.ui.views.QuantityPicker;

import butterknife.ButterKnife;

import java.util.List;

/**
 * Contact form screen with a solicitation picker on top and one form view in the container, chosen
 * by the presenter. Request codes: 41 is login, 273 and 274 are order pickers for the orders and
 * exchange forms, 254 and 255 are the delivery pickers for the same two forms.
 */
public class ContactFormActivity extends WalmartActivity implements SolicitationPresenter.ContactFormScreen {

    /**
     * Index preselected in the picker. setCurrentSubject sets it, and it is reset to -1 when login
     * is not completed.
     */
    private int selectedSolicitationIndex;
    /**
     * Held only for the presenter, which stores and reads it through setListBanksData and
     * getListBanksData.
     */
    private List<Bank> banks;
    /**
     * Set together with returnedFromOrder when an order picker returns a number instead of an
     * index. onResume consumes it and hideLoading2 clears it.
     */
    private String pendingOrderNumber;
    private boolean returnedFromOrder;

    // View
    private FrameLayout container;
    private ContactFormLayout ordersView;
    private ExchangeFormView exchangeView;
    private ContactFormOtherView subjectsView;
    private QuantityPicker optionsDialog;
    private FloatLabelView solicitationView;

    // Solicitations
    private String[] solicitationLabels;
    private SolicitationPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_form_email);
        ButterKnife.bind(this);
        setupToolbar();
        setTitle(getScreenName());

        // Both views are looked up before setupSolicitationField wires solicitationView and before
        // the presenter is created.
        solicitationView = (FloatLabelView) findViewById(R.id.contact_form_float_solicitation);
        container = (FrameLayout) findViewById(R.id.contact_form_container);
        // The click listener reads the presenter field only when tapped, so creating the presenter
        // on the next lines is early enough.
        setupSolicitationField();

        presenter = new SolicitationPresenter(this, this);
        presenter.reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When returning from a picker, onActivityResult runs before onResume, so the order number
        // saved there is applied here. The flag is cleared first so the number is applied only
        // once per return.
        if (pendingOrderNumber != null && !pendingOrderNumber.isEmpty() && returnedFromOrder) {
            returnedFromOrder = false;
            Solicitation.SolicitationCode filter = Solicitation.SolicitationCode.from(presenter.solicitation);
            switch (filter) {
                case EXCHANGE:
                    // Exchange forms get the number through setErrorMessage. Every other
                    // solicitation code routes it to the orders view.
                    exchangeView.setErrorMessage(pendingOrderNumber);
                    break;
                default:
                    ordersView.onDeliveryFilter(pendingOrderNumber);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Dialogs are closed before the activity goes away.
        dismissDialogs();
        super.onBackPressed();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Each item is null-checked because the menu may not contain it. All six are hidden on
        // this screen.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            searchItem.setVisible(false);
        }

        MenuItem cartItem = menu.findItem(R.id.action_cart);
        if (cartItem != null) {
            cartItem.setVisible(false);
        }

        MenuItem menuItemPerformSearch = menu.findItem(R.id.perform_search);
        if (menuItemPerformSearch != null) {
            menuItemPerformSearch.setVisible(false);
        }

        final MenuItem expireItem = menu.findItem(R.id.action_expire);
        if (expireItem != null) {
            expireItem.setVisible(false);
        }

        final MenuItem expireUtmItem = menu.findItem(R.id.action_expire_utm);
        if (expireUtmItem != null) {
            expireUtmItem.setVisible(false);
        }

        final MenuItem countDayUtmItem = menu.findItem(R.id.action_count_day_utm);
        if (countDayUtmItem != null) {
            countDayUtmItem.setVisible(false);
        }

        return true;
    }

    private void setupSolicitationField() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.showSubjectList();
            }
        };
        solicitationView.setOnClickListener(listener);
        // The inner EditText gets the same listener and is made non-focusable, so tapping it opens
        // the picker instead of the keyboard.
        solicitationView.getEditText().setOnClickListener(listener);
        solicitationView.getEditText().setFocusable(false);
    }

    @Override
    public void showSolicitations(List<Solicitation> subjects) {
        // Fill subjects
        solicitationLabels = new String[subjects.size()];
        for (int i = 0; i < subjects.size(); i++) {
            Solicitation subject = subjects.get(i);
            solicitationLabels[i] = subject.label;
        }
    }

    @Override
    public void showSubjectList() {
        showOptionsDialog(getString(R.string.contact_form_hint_solicitation),
                solicitationLabels,
                selectedSolicitationIndex,
                true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // optionsDialog still references the dismissed picker, so its selected
                        // index can be read after dismissing.
                        dismissOptionsDialog();
                        presenter.selectSubject(getSelectedOptionIndex(), false);
                    }
                });
    }

    @Override
    public void setCurrentSubject(int position, String label) {
        selectedSolicitationIndex = position;
        solicitationView.setText(label);
    }

    @Override
    public void showLoading2() {
        // Removes every form view. The show methods below only add to the container.
        container.removeAllViews();
    }

    @Override
    public void showOrders(Solicitation solicitation, List<SimpleOrder> orders) {
        // releaseViews runs on the previous views before the new form is created and added.
        releaseViews();
        ordersView = new ContactFormLayout(this, solicitation, orders);
        container.addView(ordersView);
    }

    @Override
    public void showOtherSubjects(List<Subject> subjects) {
        releaseViews();
        // The last argument is true when the user is not signed in.
        subjectsView = new ContactFormOtherView(this, subjects, !userSession.isSignedIn());
        container.addView(subjectsView);
    }

    @Override
    public void hideLoading2() {
        // Clearing the number here stops a later onResume from applying it.
        pendingOrderNumber = null;
    }

    @Override
    public void showExchange(Solicitation solicitation,
                             List<SimpleOrder> orders,
                             List<Subject> subSubjects,
                             List<Bank> banks) {
        releaseViews();
        exchangeView = new ExchangeFormView(this, solicitation, orders, subSubjects, banks);
        container.addView(exchangeView);
    }

    public QuantityPicker showOptionsDialog(String label, String[] options, int selectedIndex, boolean scrollToSelected, View.OnClickListener listener) {
        // Null or empty options return null without creating a dialog, so optionsDialog keeps its
        // previous value.
        if (options == null || options.length <= 0) {
            return null;
        }

        // The field is replaced on every call, so dismissOptionsDialog and getSelectedOptionIndex
        // act on the latest picker.
        optionsDialog = new QuantityPicker(this, label, options, 0, selectedIndex, true);
        optionsDialog.getDialog().setPositiveButtonText(listener, getString(R.string.btnOk));

        // Cancel only dismisses; the caller's listener runs only on OK.
        optionsDialog.getDialog().setNegativeButtonText(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsDialog.getDialog().dismiss();
            }
        }, getString(R.string.btnCancelar));


        if (scrollToSelected) {
            optionsDialog.clearPickerFocus();
        }

        if (optionsDialog != null && optionsDialog.getDialog() != null) {
            optionsDialog.getDialog().show();
        }
        return optionsDialog;
    }

    public void dismissOptionsDialog() {
        if (optionsDialog != null) {
            optionsDialog.getDialog().dismiss();
        }
    }

    public int getSelectedOptionIndex() {
        // Requires a picker shown earlier; before that, optionsDialog is null.
        return optionsDialog.getSelectedIndex();
    }

    @Override
    public void showWarning(MessageBox.MessageType type, int messageId) {
        hideKeyboard();
        MessageBox messageBox = new MessageBox(this);
        messageBox.show(type, getString(messageId));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen, and the item is still passed to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.services_title);
    }

    @Override
    public void showSuccess(String orderNumber) {
        Intent intent = new Intent(this, TicketPageactivity.class);
        // TicketPageactivity reads the number back from the ticket extra.
        intent.putExtra("ticket", orderNumber);
        AnalyticsTracker.getInstance().trackCreateTicketSuccess(
            getApplicationContext());
        startActivity(intent);

        // Finishing removes the form from the back stack, so going back from the ticket page does
        // not return here.
        finish();
    }

    @Override
    public void onRetry() {
        showLoadingDialogById(R.string.wait, R.string.loading_data);
    }

    @Override
    public void onError() {
        dismissDialogs();
    }

    @Override
    public void onResult(ApiResult result) {
        showCommunicationError(result);
    }

    @Override
    public void requireLogin() {
        Intent intent = new Intent(this, NewLoginActivity.class);
        this.startActivityForResult(intent, 41);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 273 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                // ORDER_INDEX defaults to -1 when absent. An index of 2 selects the third order,
                // while -1 sends the order number down the pending path that onResume reads.
                if(data.getIntExtra("ORDER_INDEX", -1) >= 0) {
                    ordersView.selectOrderAt(data.getIntExtra("ORDER_INDEX", -1));
                } else {
                    // get selected order number
                    ordersView.requestDeliveries();
                    pendingOrderNumber = data.getStringExtra("ORDER_NUMBER");
                    returnedFromOrder = true;
                }
            }
        }else if(requestCode == 274 && data != null) {
            if(resultCode == Activity.RESULT_OK) {
                if(data.getIntExtra("ORDER_INDEX", -1) >= 0) {
                    exchangeView.setSelectedOrder(data.getIntExtra("ORDER_INDEX", -1));
                } else {
                    exchangeView.onCancelClicked();
                    pendingOrderNumber = data.getStringExtra("ORDER_NUMBER");
                    returnedFromOrder = true;
                }
            }
        }else if(requestCode == 41) {
            if(resultCode != Activity.RESULT_OK) {
                // When login is not completed, the selection is reset to -1 and passed to the
                // presenter with true. A successful login makes the presenter refresh instead.
                selectedSolicitationIndex = -1;
                presenter.selectSubject(selectedSolicitationIndex, true);
            } else {
                presenter.refresh();
            }
        }else if(requestCode == 254 && data != null) {
            if(resultCode == Activity.RESULT_OK) {
                // A missing POSITION extra arrives as -1.
                ordersView.selectSubjectAt(data.getIntExtra("POSITION", -1));
            }
        } else if(requestCode == 255 && data != null) {
            if(resultCode == Activity.RESULT_OK) {
                exchangeView.selectOrderAt(data.getIntExtra("POSITION", -1));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The current form views are released after the base class tears down.
        releaseViews();
    }

    /**
     * Calls refresh, reset or requestProducts on each form view created so far. The fields are
     * never nulled, so the last view of each kind is still reached after another form has replaced
     * it.
     */
    private void releaseViews() {
        if(exchangeView != null) {
            exchangeView.refresh();
        }

        if(subjectsView != null) {
            subjectsView.reset();
        }

        if(ordersView != null) {
            ordersView.requestProducts();
        }
    }

    @Override
    public List<Bank> getListBanksData() {
        return this.banks;
    }

    @Override
    public void setListBanksData(List<Bank> banks) {
        this.banks = banks;
    }

    @Override
    public void showError(String errorMessage) {
        // Dialogs are dismissed first. The message then goes to the form for the current
        // solicitation code: the exchange form, the other-subjects form, or the orders view for
        // every remaining code.
        onError();

        Solicitation.SolicitationCode filter = Solicitation.SolicitationCode.from(presenter.solicitation);
        switch (filter) {
            case EXCHANGE:
                exchangeView.showError(errorMessage);
                break;
            case OTHER:
                subjectsView.showError(errorMessage);
                break;
            default:
                ordersView.showError(errorMessage);
                break;
        }
    }
}
