/*
 * Requests the offers of one department through HubRequester and shows them in an OfferView,
 * receiving the result as sticky EventBus events filtered on status 1401. The offer body is
 * converted into navigation Product and Price objects before it reaches the view. A missing or
 * empty product list leads to the no-offers state, while an error result leads to the empty state.
 * loadDepartment must run before trackOfferClick, because tracking reads the stored department
 * name. The constructor injects dependencies and registers on the bus, and unregister stops
 * delivery.
 */
package br.com.miroro.ui.hubs;

import br.com.miroro.WalmartApp;
import br.com.miroro.data.navigation.product.Price;
import br.com.miroro.data.navigation.product.Product;
import br.com.miroro.data.navigation.search.Search;
import br.com.miroro.data.navigation.search.SearchHubOffer;
import br.com.miroro.data.pojo.DepartmentMenuItem;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.hub.HubRequester;
import br.com.miroro.ui.FragmentHost;
import br.com.miroro.util.AnalyticsEvent;
import br.com.miroro.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HubsOfferPresenter {

	@Inject
	public AnalyticsEvent tracker;

	@Inject
    HubRequester searchRepository;

	@Inject
	EventBus eventBus;

	@Inject
	SessionManager session;

	private final OfferView view;
	private DepartmentMenuItem.Department department;

	public HubsOfferPresenter(OfferView view) {
		this.view = view;

		if (WalmartApp.getInstance() != null) {
			WalmartApp.getInstance().getAppComponent().inject(this);
		}

		// isRegistered avoids the exception EventBus throws when the same subscriber registers
		// twice.
		if (eventBus != null && !eventBus.isRegistered(this)) {
			eventBus.register(this);
		}
	}

	public void loadDepartment(DepartmentMenuItem.Department department) {
		this.department = department;

		view.showContent();
		view.showDefaultMessage();
		// Requests by department id together with the session token. The answer comes back through
		// onSuccessEvent or onErrorEvent.
		searchRepository.requestOffers(department.departmentId, session.getToken());
	}

	@Subscribe(sticky = true)
	public void onSuccessEvent(PendingResult result) {
		// Only status 1401 is handled, so results with status 1400 for hubs on the same bus are
		// ignored here.
		if (result.status == 1401) {
			showOffers(((SearchHubOffer) result.body));
		}
	}

	@Subscribe(sticky = true)
	public void onErrorEvent(ApiResult result) {
		if (result.getStatus() == 1401) {
			showOfferError();
		}
	}

	public void showOffers(SearchHubOffer searchHubOffer) {
		Search search = toSearch(searchHubOffer);

		showProducts(search.getProducts());
	}

	public void showOfferError() {
		view.hideLoading();
		view.showEmptyState();
	}


	public void showProducts(List<Product> items) {
		view.hideLoading();

		// A null or empty list leads to the no-offers state, not the error state.
		if (items != null && !items.isEmpty()) {
			view.setProducts(items);
			view.showContent();
		} else {
			view.showNoOffers();
		}
	}

	/**
	 * The position comes in zero-based and is reported one-based, so position 0 is sent as 1. The
	 * offer id is sent as a decimal string.
	 */
	public void trackOfferClick(long offerId, int position) {
		tracker.setScreen("departamento", true)
			.setSection(department.name)
			.setLabel("vitrine-ofertas")
			.setProductId(position + 1)
			.setOrigin(Long.toString(offerId));
	}

	public void unregister() {
		if (eventBus != null && eventBus.isRegistered(this)) {
			eventBus.unregister(this);
		}
	}

	// Maps the checkout products of the offer to navigation products for display.
	private Search toSearch(SearchHubOffer searchHubOffer) {
		Search search = new Search();
		List<Product> productList = new ArrayList<>();

		if (searchHubOffer.getProducts() != null) {
			// Each field is copied from the offer product at index i. The first image code becomes
			// the image id, so every product needs at least one code. The color count is parsed
			// with Integer.parseInt, which throws NumberFormatException on non-numeric text.
			for (int i = 0; i < searchHubOffer.getProducts().size(); i++) {
				Product product = new Product();
				product.setTitle(searchHubOffer.getProducts().get(i).getTitle());
				product.setProductId(searchHubOffer.getProducts().get(i).getId());
				product.setSkuId(searchHubOffer.getProducts().get(i).getSku());
				product.setImageId(searchHubOffer.getProducts().get(i).getImageCodes()[0]);
				product.setTotalColors(Integer.parseInt(searchHubOffer.getProducts().get(i).getTotalColorVariation()));
				product.setHasSkuOptions(searchHubOffer.getProducts().get(i).hasVariations);
				product.setSellerId(searchHubOffer.getProducts().get(i).getSellerId());
				product.setStampImage(searchHubOffer.getProducts().get(i).stampUrl);
				// A product counts as available only when its quantity is above zero.
				product.setHasAvailability(searchHubOffer.getProducts().get(i).getQuantityAvailable() > 0);

				Price price = new Price();
				price.setInstallment(searchHubOffer.getProducts().get(i).getInstallment());
				price.setInstallmentValue(searchHubOffer.getProducts().get(i).getInstalmentValue());
				price.setListPrice(searchHubOffer.getProducts().get(i).getOriginalPrice());
				price.setSellPrice(searchHubOffer.getProducts().get(i).getDiscountPrice());
				// Payment types come from the first seller option and are left unset when the
				// product has no seller options.
				if (searchHubOffer.getProducts().get(i).sellerOptions != null && searchHubOffer.getProducts().get(i).sellerOptions.length > 0) {
					price.setPaymentTypes(searchHubOffer.getProducts().get(i).sellerOptions[0].paymentTypes);
				}

				product.setPrice(price);

				productList.add(product);
			}
		}

		search.setProducts(productList);

		return search;
	}

	public interface OfferView extends FragmentHost {
		void setProducts(List<Product> items);

		void showContent();

		void showNoOffers();

		void showEmptyState();
	}
}
