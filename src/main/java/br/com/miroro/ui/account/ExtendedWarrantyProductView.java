package br.com.miroro.ui.account;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.navigation.sku.SkuItem;
import br.com.miroro.data.navigation.sku.Warranty;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.views.ProgressImageView;
import br.com.miroro.util.FormValidator;

import timber.log.Timber;

import java.util.Locale;

/**
 * View that contains product information, so user can select its extended warranty.
 */
public class ExtendedWarrantyProductView extends RadioGroup {

    /**
     * Set while highlightSelected syncs the buttons, because each setChecked fires the button
     * listeners. The listeners skip selectOption while this is true, so the sync cannot call back
     * into itself.
     */
    private boolean selectionInProgress = false;

    /**
     * Index 0 is the "no warranty" option and index i + 1 is warranty i of the SKU. The same
     * layout is used by arrowImages and warrantyTables, and bind sizes all three to warranties +
     * 1.
     */
    private RadioButton[] radioButtons;

    private ImageView[] arrowImages;

    private TableLayout[] warrantyTables;

    /**
     * -1 means nothing is selected. 0 means "no warranty" was chosen, which still counts as a
     * selection.
     */
    private int selectedPosition = -1;

    private SkuItem sku;

    /**
     * Constructor for creation from code
     */
    public ExtendedWarrantyProductView(Context context) {
        super(context);
        init();
    }

    /**
     * Constructor for XML inflater
     */
    public ExtendedWarrantyProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Initializes instance
     */
    private void init() {

        // Attaches the card layout to this group, so the findViewById calls in bind search it.
        inflate(getContext(), R.layout.extended_warranty_product, this);

        WalmartActivity.setBackgroundKeepPadding(
                this,
                getResources().getDrawable(R.drawable.extended_warranty_product_card_bg)
        );

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                     ViewGroup.LayoutParams.WRAP_CONTENT);

        float scale = this.getResources().getDisplayMetrics().density;

        layoutParams.setMargins(
                getResources().getDimensionPixelSize(R.dimen.default_lateral_margin),
                0,
                getResources().getDimensionPixelSize(R.dimen.default_lateral_margin),
                getResources().getDimensionPixelSize(R.dimen.extended_warranty_product_card_padding_bottom)
        );

        setLayoutParams(layoutParams);

        // One density-independent pixel at the top and bottom; for example, a density of 3.0 gives
        // 3 px each.
        setPadding(0, (int) (1 * scale), 0, (int) (1 * scale));

        setOrientation(VERTICAL);

        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Timber.d("Seleção anterior: %s Nova seleção: %s", selectedPosition, checkedId);
                // This stores the checked view id, not a list position. selectOption overwrites it
                // with the position after its own sync.
                selectedPosition = checkedId;
            }
        });

    }

    /**
     * Binds a product to the view.
     *
     * @param url URL of the image to be loaded
     * @param skuItem  SKU Item to be loaded
     */
    public void bind(String url, SkuItem skuItem) {

        sku = skuItem;

        TextView title = (TextView) findViewById(R.id.txtWarrantyProductTitle);
        title.setText(skuItem.getTitle());

        ProgressImageView imgProduct = (ProgressImageView) findViewById(R.id.imgWarrantyProduct);
        imgProduct.loadImageWithPlaceholder(url, R.drawable.img_no_product_image);

        ViewGroup lytContainer = (ViewGroup) findViewById(R.id.lytWarrantyOptions);
        // Clears previous options so that binding again does not stack duplicate rows. The arrays
        // are re-created below for the same reason.
        lytContainer.removeAllViews();
        selectedPosition = -1;

        radioButtons = new RadioButton[skuItem.getWarranties().size() + 1 /* Sem Garantia */];
        arrowImages = new ImageView[skuItem.getWarranties().size() + 1 /* Sem Garantia */];
        warrantyTables = new TableLayout[skuItem.getWarranties().size() + 1 /* Sem Garantia */];

        // The "no warranty" entry always comes first, at position 0, and is never marked as
        // recommended.
        addWarrantyOption(null /* Sem Garantia */, lytContainer, false, 0);

        for (int i = 0; i < skuItem.getWarranties().size(); i++) {
            // Only the last warranty gets the recommended badge. Positions are shifted by one past
            // the "no warranty" slot; for example, warranty 2 goes to position 3.
            addWarrantyOption(skuItem.getWarranties().get(i), lytContainer, i == skuItem.getWarranties().size() - 1, i + 1);
        }

    }

    /**
     * Add a warranty option to the view.
     *
     * @param warranty Warranty to be added or null if it should use the "No Warranty" option.
     * @param container Container where the warranty option will be added
     * @param isFeature Flag that indicates the warranty should be the feature one
     * @param position Position of the warranty in the list of warranties. If there is no warranty
     *                 (for example "No Warranty"), the position should be zero.
     */
    @SuppressLint("NewApi")
    public void addWarrantyOption(Warranty warranty, final ViewGroup container,
                                  boolean isFeature, final int position) {

        final ViewGroup lytOption = (ViewGroup) LayoutInflater.from(container.getContext())
                .inflate(R.layout.extended_warranty_options, container, false);

        LayoutTransition transition = new LayoutTransition();

        // With these disabled, the option's children appear and disappear without animation. Only
        // the change types left enabled still animate.
        transition.disableTransitionType(LayoutTransition.APPEARING);
        transition.disableTransitionType(LayoutTransition.DISAPPEARING);
        transition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);

        lytOption.setLayoutTransition(transition);

        View imgRecommended = lytOption.findViewById(R.id.imgWarrantyRecommended);
        imgRecommended.setVisibility(isFeature ? View.VISIBLE : View.GONE);

        if (warranty == null) {
            lytOption.findViewById(R.id.imgWarrantyArrow).setVisibility(View.GONE);
        } else {
            TextView txtDescription = (TextView) lytOption.findViewById(R.id.txtWarrantyDescription);

            txtDescription.setText(warranty.getName());

            TextView txtSubDescription = (TextView) lytOption.findViewById(R.id.txtWarrantySubDescription);

            txtSubDescription.setText(getContext().getString(R.string.extended_warranty_years_description));
        }

        final TableLayout table = (TableLayout) lytOption.findViewById(R.id.lytWarrantyTable);

        warrantyTables[position] = table;

        // The table is filled while hidden; it only becomes visible when its option is selected.
        fillTable(warranty, table);

        table.setVisibility(View.GONE);

        final RadioButton radioButton = (RadioButton) lytOption.findViewById(R.id.rdoWarrantyType);

        radioButtons[position] = radioButton;
        arrowImages[position] = (ImageView) lytOption.findViewById(R.id.imgWarrantyArrow);

        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Skipped during highlightSelected's own setChecked calls.
                if (!selectionInProgress) {
                    selectOption(radioButton, table, position);
                }

            }
        });

        // Tapping anywhere on the row selects the option, even if its radio button is already
        // checked.
        lytOption.findViewById(R.id.lytWarrantyOption).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(radioButton, table, position);
            }
        });

        container.addView(lytOption);

    }

    /**
     * Highlight the selected option
     *
     * @param selected Button marked as selected
     */
    public void highlightSelected(RadioButton selected) {

        selectionInProgress = true;

        // Sincroniza o estado dos botões

        for (int i = 0; i < radioButtons.length; i++) {
            RadioButton tmpRadioButton = radioButtons[i];

            tmpRadioButton.setChecked(tmpRadioButton == selected);

            if (tmpRadioButton == selected) {
                arrowImages[i].setImageResource(R.drawable.ic_extended_warranty_arrow_up);
            } else {
                arrowImages[i].setImageResource(R.drawable.ic_extended_warranty_arrow_down);
            }

        }

        selectionInProgress = false;

    }

    /**
     * Shows the selected table
     *
     * @param selected Table that should be visible
     */
    public void showTable(TableLayout selected) {

        for (TableLayout warrantyTable : warrantyTables) {
            warrantyTable.setVisibility((warrantyTable == selected) ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Select an option.
     *
     * @param widget The button that should be selected or null to keep the previous one.
     * @param table Table associated with the button or null to keep the previous one.
     * @param position Position of the selected button
     */
    private void selectOption(RadioButton widget, TableLayout table, int position) {

        if (widget != null) {
            highlightSelected(widget);
        }

        if (table != null) {
            showTable(table);
        }

        selectedPosition = position;

    }

    /**
     * Fill the information table of the warranty option.
     *
     * @param warranty Warranty that should have its table filled or null to use the "No Warranty" option.
     * @param table TableLayout to be filled
     */
    public void fillTable(Warranty warranty, TableLayout table) {

        if (warranty == null) {
            table.removeAllViews();
        } else {
            TableRow rowValue = (TableRow) table.findViewById(R.id.warrantyLineValue);
            TableRow rowInstallments = (TableRow) table.findViewById(R.id.warrantyLineInstallments);

            TextView installmentDesc = (TextView) rowInstallments.findViewById(R.id.txtWarrantyLineDesc);
            if (installmentDesc != null) {
                int installments = warranty.getPrice().getInstalmentAmount();
                installmentDesc.setText(getContext().getString(R.string.extended_warranty_table_installments,
						installments));
			}


			TableRow rowEconomy = (TableRow) table.findViewById(R.id.warrantyLineEconomy);
			TextView economyDesc = (TextView) rowEconomy.findViewById(R.id.txtWarrantyLineDesc);
			if (economyDesc != null) {
				economyDesc.setText(getContext().getString(R.string.extended_warranty_table_economy));
			}


			TableRow rowComfort = (TableRow) table.findViewById(R.id.warrantyLineComfort);
			TextView comfortDesc = (TextView) rowComfort.findViewById(R.id.txtWarrantyLineDesc);
			if (comfortDesc != null) {
				comfortDesc.setText(getContext().getString(R.string.extended_warranty_table_comfort));
			}


			TableRow rowMaintenance = (TableRow) table.findViewById(R.id.warrantyLineMaintenance);
			TextView txtMaintenanceDesc = (TextView) rowMaintenance.findViewById(R.id.txtWarrantyLineDesc);
			if (txtMaintenanceDesc != null) {
				txtMaintenanceDesc.setText(getContext().getString(R.string.extended_warranty_table_maintenance));
			}


			// These three rows show an icon instead of a value text.
			setLineAvailable(rowEconomy, true);
			setLineAvailable(rowComfort, true);
			setLineAvailable(rowMaintenance, true);

			TextView txtLineValue = (TextView) rowValue.findViewById(R.id.txtWarrantyLineValue);
			txtLineValue.setText(
					String.format(Locale.getDefault(), "R$%s",
							FormValidator.formatCurrency(warranty.getPrice().getSellPrice())));


			TextView txtInstallment = (TextView) rowInstallments.findViewById(R.id.txtWarrantyLineValue);
			txtInstallment.setText(
                String.format(Locale.getDefault(), "R$%s", FormValidator.formatCurrency(warranty.getPrice().getValuePerInstalment())));
        }

    }

    /**
     * Sets a line as available or not available
     *
     * @param table TableRow to be filled
     * @param isAvailable True indicates the feature is available, otherwise false
     */
    public void setLineAvailable(TableRow table, boolean isAvailable) {

        View txtValue = table.findViewById(R.id.txtWarrantyLineValue);
        txtValue.setVisibility(View.GONE);

        ImageView imgIcon = (ImageView) table.findViewById(R.id.imgWarrantyLine);
        imgIcon.setVisibility(View.VISIBLE);

        if (isAvailable) {
            imgIcon.setImageResource(R.drawable.ic_available);
            imgIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

    }

    /**
     * Checks if there is a selection in the list.
     *
     * @return True if there is a selection, otherwise false
     */
    public boolean hasSelection() {
        return selectedPosition != -1;
    }

    /**
     * Gets the index of the selected item.
     *
     * @return Zero index of the selected item on the list or minus one if nothing is
     *         selected (-1).
     */
    public int getSelectedIndex() {
        return selectedPosition;
    }

	/**
	 * Retorna o ID da garantia selecionada
	 *
	 * @return Um inteiro com o ID da garanta ou 0 caso não tenha nenhuma selecionada.
	 */
	public int getSelected() {

		if (hasSelection() && selectedPosition > 0) {
			return sku.getWarranties().get(selectedPosition - 1 /* Porque 0 é sem garantia */).getId();
		}

		return 0;

	}

}
