/*
 * Shows the saved cards and acts as the presenter's view, turning its callbacks into list, header,
 * dialog and message updates. onCreateView builds the list, its header and a new presenter.
 * onViewCreated attaches the presenter, which starts the first load. Row taps reach
 * onExcludeRequested and onFavoriteRequested. Deletion goes through a confirmation dialog before
 * presenter.deleteCard. After a successful delete, the presenter calls removeCard, which edits the
 * adapter's list in place instead of reloading it. The header holds both the add-card button and
 * the expired-card banner, so several callbacks change views inside headerView.
 */
package br.com.miroro.ui.account.self_help;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.self_help.card.CreditCard;
import br.com.miroro.data.self_help.card.CreditCardList;
import br.com.miroro.model.ApiResult;
import br.com.miroro.ui.BaseFragment;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.account.AccountActivity;
import br.com.miroro.ui.checkout.CustomDialogFragment;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.util.ResourceIcons;

import java.util.Locale;

/**
 * Screen listing the saved cards. It is the view side of CreditCardListPresenter and also receives
 * row actions from the adapter.
 */
public class CreditCardListFragment extends BaseFragment implements CreditCardListAdapter.OnCardActionListener, CreditCardListPresenter.CreditCardView {


    /**
     * Both showCards and showEmptyState switch this list's visibility, together with emptyView, so
     * only one of them shows at a time.
     */
    private ListView cardsList;
    /**
     * Package-visible; a new presenter is created with each view in onCreateView and released in
     * onDestroyView.
     */
    CreditCardListPresenter presenter;
    private CreditCardListAdapter adapter;
    private View headerView;
    private View rootView;
    private View emptyView;

    public CreditCardListFragment() {

    }

    public static CreditCardListFragment newInstance() {
        CreditCardListFragment fragment = new CreditCardListFragment();
        return fragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.credit_card_list_fragment, container, false);
        cardsList = (ListView) rootView.findViewById(R.id.lstCartItens);
        emptyView = rootView.findViewById(R.id.lytEmpty);

        // Inflated without a parent because ListView manages header views itself. The lint warning
        // about the null root is suppressed just above.
        headerView = inflater.inflate(R.layout.credit_header_text, null);
        headerView.findViewById(R.id.btnNewCreditCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddCardScreen();
            }
        });

        if (headerView != null) {
            // Added here, before showCards calls setAdapter. The header is not selectable, and the
            // adapter still sees positions starting at its first card.
            cardsList.addHeaderView(headerView, null, false);
        }


        // The constructor injects the presenter's dependencies and registers it on the event bus.
        // A sticky event delivered during registration finds no view yet, so the null checks in
        // the presenter's handlers ignore it.
        presenter = new CreditCardListPresenter();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) rootView.findViewById(R.id.emptyCardsButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddCardScreen();
            }
        });

        // Sets the view and immediately shows loading and requests the card list, so the layout
        // and header must already exist by this point.
        presenter.attachView(this);
    }

    /**
     * The host activity must be an AccountActivity, or the cast throws ClassCastException. The add
     * screen is pushed with a tag, and the third argument is true.
     */
    private void openAddCardScreen() {
        ((AccountActivity) getActivity()).showFragment(AddCreditCardFragment.newInstance(), "AddCreditCardFragment", true);
    }

    @Override
    public void onDestroyView() {
        // The presenter is built with each view, so it is released with it.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is set only when the host extends the app's base activity.
        if (getActivity() instanceof WalmartActivity) {
            getActivity().setTitle(R.string.label_cards);
        }
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    /**
     * Shows the banner inside the header. A null card means every card has expired and selects the
     * generic title. Otherwise the title carries the card's last four digits, and messageId
     * supplies the description line.
     */
    @Override
    public void showCardError(CreditCard card, int messageId) {
        headerView.findViewById(R.id.lytCardError).setVisibility(View.VISIBLE);
        TextView tvErrorDescription = (TextView) headerView.findViewById(R.id.tvErrorDescription);
        TextView tvErrorTitle = (TextView) headerView.findViewById(R.id.tvErrorTitle);

        if(card != null) {
            tvErrorTitle.setText(String.format(Locale.getDefault(), getString(R.string.default_card_expired), card.getLastFourDigits()));
        }else{
            tvErrorTitle.setText(R.string.all_cards_expireds);
        }

        tvErrorDescription.setText(messageId);
    }

    @Override
    public void hideCardError() {
        headerView.findViewById(R.id.lytCardError).setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {

        // Dialogs are dismissed only when the host extends the base activity; otherwise nothing
        // happens.
        if (getActivity() instanceof WalmartActivity) {
            ((WalmartActivity) getActivity()).dismissDialogs();
        }
    }

    @Override
    public void showLoading5() {
        if (getActivity() instanceof WalmartActivity) {
            ((WalmartActivity) getActivity()).showLoadingDialogById(R.string.wait, R.string.loading_data);
        }
    }

    /**
     * A new adapter is built for each list delivered, so a reload after changing the default
     * replaces the old rows completely.
     */
    @Override
    public void showCards(CreditCardList cards) {

        emptyView.setVisibility(View.GONE);
        adapter = new CreditCardListAdapter(getContext(), cards, this);
        cardsList.setVisibility(View.VISIBLE);
        cardsList.setAdapter(adapter);

        // The add button is hidden once the count reaches the limit. For example, with a limit of
        // 5, five cards hide it and four show it.
        if(cards.getCreditCards().size() >= cards.getMaxCards()){
            headerView.findViewById(R.id.btnNewCreditCard).setVisibility(View.GONE);
        }else{
            headerView.findViewById(R.id.btnNewCreditCard).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmptyState() {
        cardsList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(ApiResult result) {
        // Errors are shown only while the fragment is attached, since the activity is null after
        // detaching.
        if (getActivity() != null) {
            ((WalmartActivity) getActivity()).showCommunicationError(result);
        }
    }

    @Override
    public void onExcludeRequested(final CreditCard card) {

        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitle(getString(card.isCardDefault() ? R.string.exclude_default_card : R.string.exclude_card));

        View contentView = View.inflate(getContext(), R.layout.credit_card_content_dialog, null);

        if (card.isCardDefault()) {
            dialog.setErrorDescription(getString(R.string.exclude_card_description));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.findViewById(R.id.lytCard).getLayoutParams();
            float density = getResources().getDisplayMetrics().density;
            // The margin is given in dp and converted to pixels. For example, at density 2.0 the
            // 25dp top margin becomes 50 px.
            params.setMargins(0, (int) (density * 25), 0, 0);
        }
        ImageView imgCard = (ImageView) contentView.findViewById(R.id.imgCard);
        imgCard.setBackgroundResource(ResourceIcons.CardBrandIcons.getBrandIcon(card.getBrand()));

        // Uses the same capitalisation as the list row, so the card's brand must be non-empty here
        // too.
        String brand = card.getBrand().substring(0, 1).toUpperCase() + card.getBrand().substring(1).toLowerCase();
        ((TextView) contentView.findViewById(R.id.tvBrand)).setText(brand);
        ((TextView) contentView.findViewById(R.id.tvNumber)).setText(String.format(Locale.getDefault(), getString(R.string.card_masked), card.getLastFourDigits()));

        dialog.setContentView(contentView);

        dialog.setNegativeText(getString(R.string.warranty_cancel_dialog));
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setPositiveText(getString(R.string.wish_dialog_remove));
        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before deleting. deleteCard records the card so that the presenter's
                // success handler can later pass it back to removeCard.
                dialog.dismiss();
                presenter.deleteCard(card);
            }
        });

        // Needs an attached activity, because getActivity() is dereferenced directly.
        dialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onFavoriteRequested(CreditCard card) {
        presenter.defineAsFavorite(card);
    }

    @Override
    public void showSuccessMessage(int messageId) {
        if (getActivity() != null) {
            // Messages are shown only while attached, because MessageBox needs the activity.
            new MessageBox(getActivity()).show(MessageBox.MessageType.SUCCESS, getString(messageId));
        }
    }

    @Override
    public void showErrorMessage(int messageId) {
        if (getActivity() != null) {
            new MessageBox(getActivity()).show(MessageBox.MessageType.ERROR, getString(messageId));
        }
    }

    @Override
    public void removeCard(CreditCard card) {
        if (adapter != null) {
            CreditCardList list = adapter.getCardList();
            list.getCreditCards().remove(card);
            adapter.notifyDataSetChanged();
            if (list.getCreditCards().size() < list.getMaxCards()) {
                headerView.findViewById(R.id.btnNewCreditCard).setVisibility(View.VISIBLE);
            }


            if(list.getCreditCards().isEmpty()){
                showEmptyState();
            }
        }

    }
}
