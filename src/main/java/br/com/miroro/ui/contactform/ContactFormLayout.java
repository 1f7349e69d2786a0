/*
 * Hosts the contact form's views and serves as the view side of an OrderContactFormPresenter. The
 * constructor inflates the layout, binds the view fields and hides the delivery, product, subject,
 * message and button views. Outside edit mode it also wires click listeners that forward to the
 * presenter, and only then creates the presenter and calls reload. The presenter then decides what
 * appears through the interface callbacks, each of which shows or hides a group of views. Order
 * and delivery choice happens in separate activities started for result from the host, and public
 * methods such as selectOrderAt pass a chosen index on to the presenter. Many callbacks cast the
 * context to ContactFormActivity, so the view must be created with that activity as its context.
 */
package br.com.miroro.ui.contactform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.miroro.model.ApiResult;
import br.com.miroro.app.R;
import br.com.miroro.data.contact.Bank;
import br.com.miroro.data.contact.SimpleDelivery;
import br.com.miroro.data.contact.SimpleOrder;
import br.com.miroro.data.contact.SimpleProduct;
import br.com.miroro.data.contact.Solicitation;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.contactform.delivery_select.DeliverySelectActivity;
import br.com.miroro.ui.contactform.order_select.OrderSelectActivity;
import br.com.miroro.ui.views.FloatLabelView;
import br.com.miroro.ui.views.MessageBox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class ContactFormLayout extends FrameLayout
        implements OrderContactFormPresenter.OrderContactFormView, ProductAdapter.ProductSelectionListener
{

    /**
     * Created in the constructor after the listeners are attached; the listeners read it only when
     * clicked, so attaching them before it exists is harmless.
     */
    private OrderContactFormPresenter presenter;

    private FloatLabelView orderField;
    private FloatLabelView deliveryField;
    private FloatLabelView subjectField;
    private LinearLayout selectedProductsContainer;
    private RecyclerView productRecycler;

    private View productLabel;
    private View selectedProductsLabel;
    private EditText messageInput;
    private TextView messageHeader;
    private TextView messageSize;
    private TextView orderCancelText;
    private View sendButton;
    private TextView barcodeButton;
    private View deliveriesContainer;
    /**
     * Null until the first showProducts call, which replaces it with an empty list each time. Its
     * entries stay in the same order as the child rows of selectedProductsContainer, and
     * removeProductView relies on that.
     */
    private List<SimpleProduct> selectedProducts;

    public ContactFormLayout(Context context, Solicitation solicitation, List<SimpleOrder> orders)
    {
        super(context);

        // Fills the parent's width and takes only the height its content needs.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Inflates with this view as the root, so the findViewById calls in initViews can find the
        // inflated children.
        View.inflate(context, R.layout.view_contact_form_common, this);

        initViews();

        // In the layout editor the listeners and the hidden starting state are skipped. At runtime
        // the delivery, product, subject and message sections start hidden until the presenter
        // reveals them.
        if (!isInEditMode()) {
            hideViews();

            setupOrderField();
            setupDeliveryField();
            setupSubjectField();
            setupSendButton();
        }

        setOrders(orders);

        // The presenter gets this view as its callback target, and reload runs only after every
        // view field has been bound.
        presenter = new OrderContactFormPresenter(this, solicitation, orders, context);
        presenter.reload();

        // With exactly one subject there is nothing to choose, so index 0 is selected and its
        // label shown at once. With zero or several subjects, the user picks through the subject
        // field instead.
        if (solicitation.subjects != null && solicitation.subjects.size() == 1) {
            if (presenter != null && subjectField != null) {
                presenter.selectSubject(0);
                subjectField.setText(solicitation.subjects.get(0).label);
            }
        }
    }

    private void initViews()
    {
        orderField = (FloatLabelView) findViewById(R.id.contact_form_float_order);
        deliveryField = (FloatLabelView) findViewById(R.id.contact_form_float_delivery);
        subjectField = (FloatLabelView) findViewById(R.id.contact_form_float_subject);
        productLabel = findViewById(R.id.contact_form_product_label);
        selectedProductsLabel = findViewById(R.id.contact_form_selected_products_label);
        selectedProductsContainer = (LinearLayout) findViewById(R.id.contact_form_selected_products);
        messageInput = (EditText) findViewById(R.id.contact_form_text_message);
        messageHeader = (TextView) findViewById(R.id.contact_form_text_message_header);
        deliveriesContainer = findViewById(R.id.lytDeliveriesContainer);
        messageSize = (TextView) findViewById(R.id.contact_form_text_message_size);
        orderCancelText = (TextView) findViewById(R.id.contact_form_order_cancel);
        sendButton = findViewById(R.id.contact_form_send_btn);
        barcodeButton = (TextView) findViewById(R.id.btnShowBarcode);

        productRecycler = (RecyclerView) findViewById(R.id.contact_form_product_recycler);
        // A fixed size lets the RecyclerView skip re-measuring itself when adapter items change;
        // the product cards scroll horizontally.
        productRecycler.setHasFixedSize(true);
        productRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        messageInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int a)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int after, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable e)
            {
                // Refreshes the counter after every edit by formatting the current text length
                // into the max-size string. For example, typing "hello" fills the template with
                // "5".
                messageSize.setText(String.format(messageInput.getContext().getString(R.string.contact_form_text_max_size),
                        String.valueOf(messageInput.getText().length())));
            }
        });
    }

    /**
     * Leaves orderField, orderCancelText and the description block as the layout declares them,
     * and hides everything the presenter reveals later.
     */
    private void hideViews()
    {
        deliveryField.setVisibility(GONE);
        deliveriesContainer.setVisibility(GONE);
        productLabel.setVisibility(GONE);
        productRecycler.setVisibility(GONE);
        selectedProductsLabel.setVisibility(GONE);
        selectedProductsContainer.setVisibility(GONE);
        subjectField.setVisibility(GONE);
        messageInput.setVisibility(GONE);
        messageHeader.setVisibility(GONE);
        messageSize.setVisibility(GONE);
        sendButton.setVisibility(GONE);
        barcodeButton.setVisibility(GONE);
    }

    /**
     * The same listener goes on the wrapper and its EditText, and the EditText is made
     * non-focusable. A tap therefore opens the order chooser instead of the keyboard.
     */
    private void setupOrderField()
    {
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                presenter.showOrders();
            }
        };

        orderField.setOnClickListener(onClickListener);
        orderField.getEditText().setOnClickListener(onClickListener);
        orderField.getEditText().setFocusable(false);
    }

    /**
     * Same tap-to-choose pattern as the order field; a tap asks the presenter for the delivery
     * list.
     */
    private void setupDeliveryField()
    {
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                presenter.showDeliveries();
            }
        };

        deliveryField.setOnClickListener(onClickListener);
        deliveryField.getEditText().setOnClickListener(onClickListener);
        deliveryField.getEditText().setFocusable(false);
    }

    /**
     * Same pattern again; a tap goes to presenter.refreshSubjects.
     */
    private void setupSubjectField()
    {
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                presenter.refreshSubjects();
            }
        };

        subjectField.setOnClickListener(onClickListener);
        subjectField.getEditText().setOnClickListener(onClickListener);
        subjectField.getEditText().setFocusable(false);
    }

    private void setupSendButton()
    {
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                presenter.submit();
            }
        });
    }

    private void setOrders(List<SimpleOrder> orderList)
    {

        if (orderList != null) {
            String[] orders = new String[orderList.size()];
            AtomicReferenceArray<String> orderArray = new AtomicReferenceArray<>(orders);

            for (int i = 0; i < orderList.size(); i++) {
                orderArray.set(i, orderList.get(i).id.toString());
            }
        }
    }

    @Override
    public void setDeliveries(List<SimpleDelivery> deliveryList)
    {
        String[] deliveries = new String[deliveryList.size()];
        AtomicReferenceArray<String> deliveryArray = new AtomicReferenceArray<>(deliveries);

        for (int i = 0; i < deliveryList.size(); i++) {
            SimpleDelivery delivery = deliveryList.get(i);
            deliveryArray.set(i, String.format(Locale.getDefault(), "%d - %s", i + 1, delivery.seller.sellerName));
        }
    }

    @Override
    public void showOrderField()
    {
        orderField.setVisibility(VISIBLE);
    }

    @Override
    public void showEmptyOrders()
    {
        // A disabled view gets no clicks, so the chooser cannot open, and the empty-orders message
        // takes the place of an order id.
        orderField.setEnabled(false);
        setCurrentOrder(getResources().getString(R.string.contact_form_empty_orders));
    }

    @Override
    public void showOrders(List<SimpleOrder> orderList)
    {
        // The list travels as one Serializable extra, so the list and its SimpleOrder items must
        // be serializable. The host hides its loading indicator before launching the picker and
        // receives the result under request code 273.
        Intent intent = new Intent(getContext(), OrderSelectActivity.class);
        intent.putExtra("ORDER_LIST", (Serializable) orderList);
        ((ContactFormActivity) getContext()).hideLoading2();
        ((ContactFormActivity) getContext()).startActivityForResult(intent, 273);
    }

    public void selectOrderAt(int index)
    {
        presenter.selectOrder(index);
    }

    public void requestDeliveries()
    {
        presenter.resetOrderIndex();
    }

    @Override
    public void setCurrentOrder(String order)
    {
        orderField.setText(order);
    }

    @Override
    public void hideDeliveryField()
    {
        // Clears the text as well, so a previous delivery does not reappear when the field is
        // shown again for another order.
        deliveryField.setText(null);
        deliveryField.setVisibility(GONE);
        deliveriesContainer.setVisibility(GONE);
    }

    @Override
    public void hideProducts()
    {
        productLabel.setVisibility(GONE);
        productRecycler.setVisibility(GONE);
        selectedProductsLabel.setVisibility(GONE);
        // The rows are removed too, so the container is empty when the next showProducts starts a
        // fresh selection list.
        selectedProductsContainer.removeAllViews();
        selectedProductsContainer.setVisibility(GONE);
    }

    @Override
    public List<Bank> getListBanksData()
    {
        // The bank list is held by the host activity; this view only forwards reads and writes to
        // it.
        return ((ContactFormActivity) getContext()).getListBanksData();
    }

    @Override
    public void setListBanksData(List<Bank> listBanksData)
    {
        ((ContactFormActivity) getContext()).setListBanksData(listBanksData);
    }

    @Override
    public void hideLoading2()
    {
    }

    @Override
    public void showError(String message)
    {
        // Notifies the host first, then turns the cancel text into an error banner with the error
        // background. It also hides the description block and the send button, which leaves no way
        // to submit.
        onError();
        TextView txtView = (TextView) findViewById(R.id.contact_form_order_cancel);
        txtView.setVisibility(VISIBLE);
        txtView.setText(message);
        txtView.setBackgroundColor(getResources().getColor(R.color.checkout_card_error_regular_background));
        View lytContactDescription = findViewById(R.id.lytContactDescription);
        lytContactDescription.setVisibility(GONE);
        sendButton.setVisibility(GONE);
    }

    @Override
    public void showDeliveryField()
    {
        deliveryField.setVisibility(VISIBLE);
        deliveriesContainer.setVisibility(VISIBLE);
    }

    @Override
    public void setCurrentDelivery(final String order)
    {
        // The text is set through post, so it is applied on the UI thread after the work already
        // queued ahead of it.
        deliveryField.post(new Runnable() {
            @Override
            public void run()
            {
                deliveryField.setText(order);
            }
        });
    }

    @Override
    public void showDeliveries(List<SimpleDelivery> deliveryList)
    {
        Intent intent = new Intent(getContext(), DeliverySelectActivity.class);
        // Same hand-off as showOrders but under the key delivery_info and request code 254; the
        // host's loading indicator is not hidden here.
        intent.putExtra("delivery_info", (Serializable) deliveryList);
        ((ContactFormActivity) getContext()).startActivityForResult(intent, 254);
    }

    @Override
    public void showProducts(List<SimpleProduct> productList, boolean shouldSelectFirst)
    {
        // Each call starts a new, empty selection list; the adapter reports taps back through
        // onProductSelected.
        selectedProducts = new ArrayList<>();
        productLabel.setVisibility(VISIBLE);
        productRecycler.setVisibility(VISIBLE);
        ProductAdapter productAdapter = new ProductAdapter(productList, this);
        productRecycler.setAdapter(productAdapter);

        // With shouldSelectFirst the first product is added as if it had been tapped. productList
        // must then hold at least one item, or get(0) throws.
        if (shouldSelectFirst) {
            onProductSelected(productList.get(0));
        }
    }

    /**
     * A tap toggles the product: if it is already in the list it is removed along with its row,
     * otherwise it is appended. contains uses SimpleProduct.equals, so two equal products count as
     * one selection.
     */
    @Override
    public void onProductSelected(SimpleProduct product)
    {
        // Toggle product selection
        if (selectedProducts.contains(product)) {
            removeProductView(product);
        } else {
            addProductView(product);
        }
    }

    /**
     * Appends to the list and to the container in the same order, so a product's index in
     * selectedProducts is also its child index.
     */
    private void addProductView(SimpleProduct product)
    {
        selectedProductsLabel.setVisibility(VISIBLE);
        selectedProductsContainer.setVisibility(VISIBLE);
        selectedProducts.add(product);

        // Inflated with a null parent, so the row gets the container's default layout params when
        // it is added.
        View child = View.inflate(getContext(), R.layout.item_contact_form_product_text, null);
        TextView productTitle = (TextView) child.findViewById(R.id.item_contact_form_product_title);
        productTitle.setText(product.description);

        selectedProductsContainer.addView(child);
    }

    private void removeProductView(SimpleProduct product)
    {
        if (selectedProducts != null) {
            // The index is read before remove because it names the matching child row. With
            // selections A, B, C, deselecting B removes child 1 and leaves A and C at positions 0
            // and 1.
            final int pos = selectedProducts.indexOf(product);
            selectedProductsContainer.removeViewAt(pos);
            selectedProducts.remove(product);
        }
    }

    /**
     * Shows the subject field and the message area with an enabled send button, and hides the
     * disclaimer text and the barcode button.
     */
    @Override
    public void showDeliverySelected()
    {
        subjectField.setVisibility(VISIBLE);
        messageInput.setVisibility(VISIBLE);
        messageHeader.setVisibility(View.VISIBLE);
        messageSize.setVisibility(VISIBLE);
        orderCancelText.setVisibility(GONE);
        sendButton.setEnabled(true);
        sendButton.setVisibility(VISIBLE);
        barcodeButton.setVisibility(GONE);
    }

    /**
     * Shows only the subject field and the barcode button, whose click goes to
     * presenter.openPaymentOrError. The message area and send button stay hidden, and the barcode
     * listener is replaced on every call.
     */
    @Override
    public void showBankSlipInfo()
    {
        subjectField.setVisibility(VISIBLE);
        messageInput.setVisibility(GONE);
        messageHeader.setVisibility(View.GONE);
        messageSize.setVisibility(GONE);
        orderCancelText.setVisibility(GONE);
        sendButton.setEnabled(true);
        sendButton.setVisibility(GONE);
        barcodeButton.setText(R.string.show_barcode);
        barcodeButton.setVisibility(VISIBLE);
        barcodeButton.setText(R.string.show_barcode);
        barcodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                presenter.openPaymentOrError();
            }
        });
    }

    @Override
    public void resetSubject()
    {
        // Clears the text and the invalid mark so the next subject choice starts clean, then hides
        // everything that depends on a subject.
        subjectField.setText(null);
        subjectField.setInvalid(false);
        messageInput.setText(null);
        subjectField.setVisibility(GONE);
        messageInput.setVisibility(GONE);
        orderCancelText.setVisibility(GONE);
        messageHeader.setVisibility(GONE);
        messageSize.setVisibility(GONE);
        sendButton.setVisibility(GONE);
        barcodeButton.setVisibility(GONE);
    }

    @Override
    public void showSubject(int selectedSubject)
    {
        ((ContactFormActivity) getContext())
                .showOptionsDialog(getResources().getString(R.string.contact_form_hint_reason),
                        presenter.getSubjectLabels(), selectedSubject, true, new OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                ((ContactFormActivity) getContext()).dismissOptionsDialog();
                                // The chosen index is read from the host after the dialog closes.
                                // The field shows that subject's label, and the same index goes to
                                // selectSubject.
                                subjectField.setText(
                                        presenter.getSubjects().get(((ContactFormActivity) getContext()).getSelectedOptionIndex()).label);
                                presenter.selectSubject(((ContactFormActivity) getContext()).getSelectedOptionIndex());
                            }
                        });
    }

    @Override
    public void setCurrentSubjectAndClearError(String subject)
    {
        // Marks the field valid again and reveals the message input and send button; the barcode
        // button is hidden in this state.
        subjectField.setText(subject);
        subjectField.setInvalid(false);

        sendButton.setVisibility(VISIBLE);
        messageInput.setVisibility(VISIBLE);
        messageHeader.setVisibility(View.VISIBLE);
        barcodeButton.setVisibility(GONE);
    }

    @Override
    public List<SimpleProduct> getSelectedProducts()
    {
        // Returns the live list, which is null if showProducts never ran.
        return selectedProducts;
    }

    @Override
    public String getInputtedMessage()
    {
        return messageInput.getText().toString();
    }

    @Override
    public void showSubjectError()
    {
        subjectField.setInvalid(true);
    }

    public void selectSubjectAt(int index)
    {
        presenter.selectDelivery(index);
    }

    @Override
    public void showDisclaimer(String disclaimer, boolean shouldFinishActivityOnClick, int backgroundResourceId)
    {
        messageInput.setVisibility(GONE);
        messageHeader.setVisibility(View.GONE);
        messageSize.setVisibility(GONE);

        orderCancelText.setText(disclaimer);
        orderCancelText.setBackgroundResource(backgroundResourceId);
        orderCancelText.setVisibility(VISIBLE);

        // With shouldFinishActivityOnClick, the send button is hidden and the barcode button is
        // relabelled to finish the host activity. Otherwise send stays visible but disabled, so
        // the disclaimer blocks submission while the user stays on the form.
        if (shouldFinishActivityOnClick) {
            sendButton.setVisibility(GONE);
            barcodeButton.setVisibility(VISIBLE);
            barcodeButton.setText(R.string.back_to_shopping);
            barcodeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    ((Activity) getContext()).finish();
                }
            });
        } else {
            sendButton.setEnabled(false);
            sendButton.setVisibility(VISIBLE);
            barcodeButton.setVisibility(GONE);
        }
    }

    @Override
    public void showNoDisclaimer()
    {
        // Brings back the description block and re-enables send, but does not re-show the message
        // views that showDisclaimer hid.
        orderCancelText.setVisibility(GONE);
        findViewById(R.id.lytContactDescription).setVisibility(View.VISIBLE);
        sendButton.setEnabled(true);
    }

    @Override
    public void showSuccess(String value)
    {
        ((ContactFormActivity) getContext()).showSuccess(value);
    }

    @Override
    public void showLoading()
    {
        // Only clears the input's selected state; this view shows no loading indicator of its own.
        messageInput.setSelected(false);
    }

    @Override
    public void showWarning(MessageBox.MessageType messageType, int errorString)
    {
        ((ContactFormActivity) getContext()).showWarning(messageType, errorString);

    }

    @Override
    public void onRetry()
    {
        ((ContactFormActivity) getContext()).onRetry();
    }

    @Override
    public void onError()
    {
        ((ContactFormActivity) getContext()).onError();
    }

    /**
     * Casts to the base activity type rather than ContactFormActivity, so this callback needs only
     * that superclass.
     */
    @Override
    public void onResult(ApiResult result)
    {
        ((WalmartActivity) getContext()).showCommunicationError(result);
    }

    public void onDeliveryFilter(String value)
    {
        presenter.fetchOrder(value);
    }

    void requestProducts()
    {
        presenter.unregister();
    }
}
