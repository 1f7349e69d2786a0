/*
 * Lists a hub department's offer products and keeps their favorite markers current. onAttach
 * creates the HubsOfferPresenter and injects the EventBus, onCreateView builds the
 * FavoritePresenter and the views, and onViewCreated asks the presenter to load the department
 * taken from the arguments. The presenter reports back through the OfferView methods: loading,
 * product list, content, empty state, no offers and messages. The product adapter is registered on
 * the EventBus so favorite changes reach the rows, and onDestroy unregisters it together with both
 * presenters.
 */
package br.com.miroro.ui.hubs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.navigation.product.Product;
import br.com.miroro.data.pojo.DepartmentMenuItem;
import br.com.miroro.ui.product.details.ProductDetailsActivity;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.ui.wishlist.FavoriteMessageView;
import br.com.miroro.ui.wishlist.FavoritePresenter;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class HubOffersFragment extends Fragment implements HubProductAdapter.ProductClickListener, HubsOfferPresenter.OfferView, FavoriteMessageView {

	/**
	 * Read from the arguments in onViewCreated, or replaced by setDepartment when the hosting
	 * activity receives a new department.
	 */
	private DepartmentMenuItem.Department department;

	/**
	 * Injected in onAttach; used to build the FavoritePresenter and to register the adapter.
	 */
	@Inject
	EventBus eventBus;

	private RecyclerView recyclerView;
	private HubProductAdapter adapter;
	private ProgressBar progressBar;
	private HubsOfferPresenter presenter;
	private FavoritePresenter wishlistManager;

	private View errorContainer;
	private TextView errorTitle;

	public static HubOffersFragment newInstance(DepartmentMenuItem.Department department) {
		Bundle args = new Bundle();
		// Stored as a Serializable in the arguments, so the department survives fragment
		// recreation along with the saved arguments.
		args.putSerializable("department", department);

		HubOffersFragment fragment = new HubOffersFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Created only once per fragment instance, so a rebuilt view keeps the same presenter that
		// onDestroy unregisters.
		if (wishlistManager == null) wishlistManager = new FavoritePresenter(getContext(), eventBus);

		View view = inflater.inflate(R.layout.fragment_hub_offer, container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.hub_offer_list);
		progressBar = (ProgressBar) view.findViewById(R.id.hub_offer_loading);

		errorContainer = view.findViewById(R.id.hubs_offer_error_container);
		// The title and retry button live inside the error container, which starts hidden.
		errorTitle = (TextView) errorContainer.findViewById(R.id.view_hubs_empty_title);
		errorContainer.setVisibility(View.GONE);
		View retryButton = errorContainer.findViewById(R.id.view_hubs_empty_retry_btn);
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Search For Products on Hubs Category
				presenter.loadDepartment(department);
			}
		});

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The department comes from the arguments unless setDepartment already replaced it.
		if (department == null && getArguments() != null) {
			department = (DepartmentMenuItem.Department) getArguments().getSerializable("department");
		}

		// presenter already exists here because onAttach runs before the view is created.
		presenter.loadDepartment(department);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Created before any view exists, so setDepartment and the retry button can call it at any
		// time after attach.
		this.presenter = new HubsOfferPresenter(this);

		if(WalmartApp.getInstance() != null) {
			WalmartApp.getInstance().getAppComponent().inject(this);
		}
	}

	@Override
	public void showDefaultMessage() {
		// Loading state: spinner shown and list hidden until hideLoading reverses both.
		progressBar.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
	}

	@Override
	public void hideLoading() {
		progressBar.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
	}

	@Override
	public GenericPopupDialog createDialog(String title, String message, String[] buttons) {
		return null;
	}

	@Override
	public void setProducts(List<Product> products) {
		// The adapter is created and passed to eventBus only on the first result. Later results
		// reuse it, and onDestroy passes the same instance to eventBus.unregister.
		if (adapter == null) {
			adapter = new HubProductAdapter(wishlistManager, this, this.recyclerView, this);

			eventBus.register(adapter);
		}

		this.adapter.setProducts(products);
		// setAdapter runs on every result, so the list rebinds all rows from the new product list.
		this.recyclerView.setAdapter(this.adapter);
	}

	@Override
	public void showEmptyState() {
		// Shows the error text with a visible retry button; the list visibility is left as it was.
		errorContainer.setVisibility(View.VISIBLE);
		errorTitle.setText(R.string.hubs_offer_error);
		errorContainer.findViewById(R.id.view_hubs_empty_retry_btn).setVisibility(View.VISIBLE);
	}

	@Override
	public void showContent() {
		errorContainer.setVisibility(View.GONE);
	}

	@Override
	public void showNoOffers() {
		errorContainer.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
		errorTitle.setText(R.string.hubs_offer_empty);
		// INVISIBLE hides the retry button but keeps its space in the layout, unlike GONE.
		errorContainer.findViewById(R.id.view_hubs_empty_retry_btn).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onProductClick(long productId, int position) {
		// Tracking comes before navigation, so the click is recorded even if starting the details
		// screen fails.
		presenter.trackOfferClick(productId, position);

		// A failure to open the details screen is logged, not rethrown; an exception without a
		// message is dropped without logging.
		try {
			Intent intent = new Intent(getContext(), ProductDetailsActivity.class);
			intent.putExtra("product_id", productId);
			getContext().startActivity(intent);
		} catch (Exception ex) {
			if (ex.getMessage() != null) {
				timber.log.Timber.e(ex.getMessage());
			}
		}
	}

	/**
	 * Replaces the department and reloads at once; the presenter from onAttach must already exist.
	 */
	public void setDepartment(DepartmentMenuItem.Department department) {
		this.department = department;

		presenter.loadDepartment(department);
	}

	public boolean isViewVisible() {
		return false;
	}

	@Override
	public void showMessage(int message) {
		// Skips the message box when the fragment is detached or its activity is gone or
		// finishing.
		if (isDetached() || getActivity() == null || getActivity().isFinishing()) return;
		new MessageBox(getActivity())
				.show(MessageBox.MessageType.ERROR, getString(message));
	}

	@Override
	public void onDestroy() {
		// The adapter is only registered once setProducts has run, so it is unregistered only if
		// it was created.
		if (adapter != null) {
			eventBus.unregister(adapter);
		}

		if (presenter != null) {
			this.presenter.unregister();
		}

		if (wishlistManager != null) {
			wishlistManager.unregister();
		}

		super.onDestroy();
	}
}
