/*
 * Shows one product's details screen: image pager, seller offers, price and installments, stamps,
 * ratings and reviews, variation selectors, add to cart and the notify-me form for unavailable
 * products. The fragment is the view side of a presenter built in onAttach. onCreateView either
 * draws a product passed as JSON in the arguments or asks the presenter to load one. Results come
 * back as sticky EventBus events, which onSuccessEvent and onErrorEvent dispatch by status code to
 * onProductLoaded, onSkuLoaded, showReviews and the error handlers. The product, selected offer
 * index and selected SKU are shared fields read by showProduct, onOfferSelected and the buy path,
 * so each reload replaces the product before redrawing.
 */
package br.com.miroro.ui.product.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.checkout.ShippimentResult;
import br.com.miroro.data.navigation.product.Offer;
import br.com.miroro.data.navigation.product.Product;
import br.com.miroro.data.navigation.product.ProductResult;
import br.com.miroro.data.navigation.product.ProductReview;
import br.com.miroro.data.navigation.product.Review;
import br.com.miroro.data.navigation.sku.Sku;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.model.Sample;
import br.com.miroro.navigation2.ProductNavigator;
import br.com.miroro.retargeting.RetargetingTracker;
import br.com.miroro.sku.SkuRequester;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.tracking.FacebookTracker;
import br.com.miroro.ui.BaseFragment;
import br.com.miroro.ui.BasePresenter;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.authentication.NewLoginActivity;
import br.com.miroro.ui.product.ShippingPaymentActivity;
import br.com.miroro.ui.product.SkuSelectorView;
import br.com.miroro.ui.product.details.review.ProductDetailsMoreHolder;
import br.com.miroro.ui.product.details.review.ProductDetailsReviewAdapter;
import br.com.miroro.ui.product.review.ProductReviewActivity;
import br.com.miroro.ui.product.review.ProductReviewHolder;
import br.com.miroro.ui.product.review.ProductSendReviewFragment;
import br.com.miroro.ui.product.seller.OfferAdapter;
import br.com.miroro.ui.sellerdetails.SellerDetailsActivity;
import br.com.miroro.ui.views.CustomNumberPicker;
import br.com.miroro.ui.views.FloatLabelLayout;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.ui.views.OpenSansTextView;
import br.com.miroro.ui.views.ProgressImageView;
import br.com.miroro.ui.wishlist.FavoriteImageView;
import br.com.miroro.ui.wishlist.FavoriteMessageView;
import br.com.miroro.ui.wishlist.FavoritePresenter;
import br.com.miroro.ui.wishlist.FavoriteRequest;
import br.com.miroro.util.AppConfig;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.FormValidator;
import br.com.miroro.util.HtmlUtils;
import br.com.miroro.util.JsonUtils;
import br.com.miroro.util.ProductShareHelper;
import br.com.miroro.util.SessionManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One object serves as click listener, offer list listener, presenter view, SKU selector listener,
 * review vote listener and favorite message view, so all of those components call back into the
 * same fields.
 */
public class ProductDetailsFragment extends BaseFragment implements
												 View.OnClickListener,
												 OfferAdapter.OfferAdapterListener,
												 ProductDetailsContract.View,
												 SkuSelectorView.SelectionListener,
											     ProductReviewHolder.ReviewVoteListener,
												 FavoriteMessageView{

	@Override
	public String getFragmentName() {
		return "ProductDetailsFragment";
	}

	// views
	private ViewPager imagePager;
	private CirclePageIndicator imageIndicator;
	/**
	 * Their visibility is switched by setLoadingState, applyAvailability and onOfferSelected;
	 * stampsLayout is hidden by the first two and is only shown again by onOfferSelected.
	 */
	private LinearLayout stampsLayout, installmentPromotionLayout, buySelectorLayout;
	private LinearLayout specificationButton, descriptionButton, shippingButton, paymentButton;
	private RatingBar ratingBar;
	private TextView ratingTotalText;
	/**
	 * shippingStampView stays null until onOfferSelected first inflates the shipping stamp
	 * ViewStub; after that the inflated view is kept and reused.
	 */
	private View addToCartButton, shareButton, emptyRatingView, shippingStampView;
	private View ratingListView; // list of reviews
	private FavoriteImageView favoriteButton;
	private CustomNumberPicker quantityPicker;
	private SkuSelectorView variationSelector;
	/**
	 * sellerOptionsView is null until the first showOffers call with offers finds or inflates it;
	 * hideSellerOptions and applyAvailability check for null before hiding it.
	 */
	private View rootView, sellerOptionsView;
	/**
	 * Both are looked up only when the notify-me send button is tapped, and validateContact writes
	 * error states into them, so validation must run after that lookup.
	 */
	private FloatLabelLayout nameLayout, emailLayout;
	private View installmentPromoLine;

	// adapters
	private ProductImagePagerAdapter imagePagerAdapter;
	/**
	 * Null until showReviews builds it; refreshReviews checks for null before notifying it.
	 */
	private ProductDetailsReviewAdapter reviewAdapter;
	/**
	 * Read for the review-like flag in showReviews and the installment campaign settings in
	 * onOfferSelected, so it must be set before either runs.
	 */
	public AppStorage appSettings;
	/**
	 * The review list's "more" item opens the full review screen with the current rating data.
	 */
	public ProductDetailsMoreHolder.OnMoreClickListener reviewCallback = new ProductDetailsMoreHolder.OnMoreClickListener() {
		@Override
		public void onMoreClick() {
			openProductReviews();
		}
	};

	// info
	private ProductDetailsContract.Presenter presenter;
	private Product product; // product to display
	/**
	 * Taken from the product_id argument; passed to loadProduct and to the send-review screen.
	 */
	private String productId; // product Id to search for
	/**
	 * Becomes an empty string when arguments exist but lack product_sku, and stays null when there
	 * are no arguments, which is why onCreateView checks for null.
	 */
	private String productSku;
	/**
	 * Image ids of the current product; refreshImages compares the new array with this one to skip
	 * resetting the pager when nothing changed.
	 */
	private String[] imageIds;
	private Offer selectedOffer;
	private ProductReview productReview;
	/**
	 * Index into the product's offers used by the add-to-cart button; 0 after the first offer is
	 * selected automatically, otherwise the list position of the tapped offer.
	 */
	private int selectedOfferIndex;
	/**
	 * -1 until the user swipes; onCreateView and onProductLoaded restore the page only when it is
	 * above 0.
	 */
	private int imageIndex = -1;
	/**
	 * 0 until a SKU is chosen; showProduct prefers it over the product's favorite SKU when it is
	 * positive.
	 */
	private long selectedSkuId;
	private FavoriteRequest favoriteRequest;
	private WalmartActivity walmartActivity;
	/**
	 * Set by a shipping result event; when non-null, onResume redraws the product.
	 */
	private List<ShippimentResult> shippingResults;
	ProductNavigator productRepository;
	EventBus eventBus;
	RetargetingTracker skuRepository;
	SkuRequester reviewRepository;
	SessionManager sessionSettings;
	/**
	 * Set by onActivityResult after a successful login and consumed once in onResume, which then
	 * reopens the review flow.
	 */
	private boolean pendingReviewAfterLogin = false;
	/**
	 * A new handler is created on every onCreateView; the previous one is unregistered first so
	 * only one listens.
	 */
	private FavoritePresenter favoriteHandler;


	@Override
	public void onAttach(Context context) {
		// Injection must come first because the presenter built below receives the injected
		// fields; without it they would be null.
		WalmartApp.getInstance().getAppComponent().inject(this);
		super.onAttach(context);
		presenter = new ProductDetailsPresenter(getContext(),
				this,
				this,
				this.productRepository,
				this.reviewRepository,
				this.skuRepository,
				sessionSettings);
		// BaseFragment keeps the presenter through its base type, hence the cast.
		setPresenter((BasePresenter) presenter);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// get product from arguments bundle
		Bundle arguments = getArguments();

		if (arguments != null) {

			// A missing or empty JSON string leaves product null, which makes onCreateView load it
			// instead of drawing it.
			String productJson = arguments.getString("product");
			if (productJson != null && productJson.length() > 0) {
				product = JsonUtils.gson.fromJson(productJson, Product.class);
			}

			String idParam = arguments.getString("product_id");
			if (idParam != null) {
				productId = idParam;
			}

			productSku = arguments.getString("product_sku") != null ? arguments.getString("product_sku") : "";
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The guard keeps a recreated view from registering the same subscriber twice, which
		// EventBus rejects with an exception.
		if (eventBus != null && !eventBus.isRegistered(this)) {
			eventBus.register(this);
		}

		// subscribe to wishlist updates
		if (favoriteHandler != null) {
			favoriteHandler.unregister();
		}
		// The new favorite presenter shares the same event bus as this fragment.
		favoriteHandler = new FavoritePresenter(getContext(), eventBus);

		// The root view is inflated only once and reused; the else branch detaches a reused view
		// from its old parent, since a view with a parent cannot be added to another one.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.product_details_fragment, container, false);
			walmartActivity = (WalmartActivity) getActivity();

			// image view pager
			imagePager = (ViewPager) rootView.findViewById(R.id.productImageViewPager);

			// Without an activity none of the views are wired and no load starts.
			if (this.getActivity() != null) {

				imagePagerAdapter = new ProductImagePagerAdapter(getChildFragmentManager());
				imagePager.setAdapter(imagePagerAdapter);

				// link pager to indicator
				imageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.productImageIndicator);
				imageIndicator.setViewPager(imagePager);
				// Remembering the selected page lets a later redraw of the same product return to
				// it.
				imageIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						imageIndex = position;
					}
				});

				// make buttons clickable

				specificationButton = (LinearLayout) rootView.findViewById(R.id.btnOptionSpecification);
				specificationButton.setOnClickListener(this);

				descriptionButton = (LinearLayout) rootView.findViewById(R.id.btnOptionDescription);
				descriptionButton.setOnClickListener(this);

				shippingButton = (LinearLayout) rootView.findViewById(R.id.btnOptionShipping);
				shippingButton.setOnClickListener(this);

				paymentButton = (LinearLayout) rootView.findViewById(R.id.btnOptionPayment);
				paymentButton.setOnClickListener(this);

				addToCartButton = rootView.findViewById(R.id.addToCart);
				addToCartButton.setOnClickListener(this);

				shareButton = rootView.findViewById(R.id.share_button);
				shareButton.setOnClickListener(this);

				favoriteButton = (FavoriteImageView) rootView.findViewById(R.id.favorite_button);
				favoriteButton.setPresenter(favoriteHandler);
				favoriteButton.setImageUrl("product");

				quantityPicker = (CustomNumberPicker) rootView.findViewById(R.id.numberPickerQuantity);
				stampsLayout = (LinearLayout) rootView.findViewById(R.id.lytProductDetailsStamps);
				installmentPromotionLayout = (LinearLayout) rootView.findViewById(R.id.lytInstallmentPromotion);
				installmentPromoLine = rootView.findViewById(R.id.viewLineInstallmentPromo);

				ratingBar = (RatingBar) rootView.findViewById(R.id.rating_bar);
				ratingTotalText = (TextView) rootView.findViewById(R.id.txtRatingTotal);
				emptyRatingView = rootView.findViewById(R.id.lytEmpyRating);
				// Tapping the empty-rating area starts the review flow, or login first when the
				// user is not logged in.
				emptyRatingView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openReviewOrLogin();
					}
				});

				buySelectorLayout = (LinearLayout) rootView.findViewById(R.id.lytBuyAddCartSelector);

				ratingListView = rootView.findViewById(R.id.lytListRating);
				// Hidden until review data arrives and showReviews decides to show it.
				ratingListView.setVisibility(View.GONE);

				// hide the buttons while we're loading the product info
				setLoadingState(true);

				// display product whenever we have it
				if (product != null) {
					// A product from the arguments is drawn at once; the saved page is restored
					// only when above 0, because refreshImages leaves the pager on page 0.
					showProduct(product);
					refreshImages(true);
					if (imageIndex > 0) {
						imageIndicator.setCurrentItem(imageIndex);
					}
					setupSelectors();
				} else if (productSku != null && productSku.length() > 1) {
					// With a SKU longer than one character the presenter is called with that SKU;
					// otherwise the product is loaded by its id.
					presenter.addToWishlist(productSku);
				} else {
					presenter.loadProduct(productId);
				}
			}

			// view already created: detach it from its previous parent
		} else {
			// Removing the view from its previous container lets the fragment manager attach it
			// again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also covers the case where onDestroyView did not run, and releases the favorite
		// presenter's own subscription.
		if (eventBus != null && eventBus.isRegistered(this)) {
			eventBus.unregister(this);
		}

		if (favoriteHandler != null) {
			favoriteHandler.unregister();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(this.getString(R.string.product_title));

		// The attributes are filled only when a product is present, so the screen event may be
		// sent with an empty map.
		Map<String, String> eventAttributes = new HashMap<>();
		if (product != null) {
			eventAttributes.put("id", Long.toString(product.getProductId()));
			eventAttributes.put("product", product.getTitle());
		}
		DefaultNavigationTracker.getInstance().sendEvent(getString(R.string.screen_name_product_details), eventAttributes, false);

		// update review list
		refreshReviews();
		// A login finished with RESULT_OK sets this flag; the review flow reopens now, when the
		// user should be logged in, and the flag is cleared so it runs once.
		if (pendingReviewAfterLogin) {
			openReviewOrLogin();
			pendingReviewAfterLogin = false;
		}
		// Shipping results arrived earlier through the event bus, so the product is redrawn with
		// them.
		if (shippingResults != null) {
			showProduct(product);
		}
	}

	private void startLogin() {
		Intent intent = new Intent(getContext(), NewLoginActivity.class);
		// Request code 275 is the one onActivityResult below matches to set the pending review
		// flag; the two must stay equal.
		getActivity().startActivityForResult(intent, 275);
	}

	private void openReviewOrLogin() {
		if (!presenter.isLoggedIn()) {
			startLogin();
		} else {
			// The send-review fragment replaces the main content and is added to the back stack,
			// so Back returns to the product.
			ProductSendReviewFragment fragment = ProductSendReviewFragment.newInstance(productId);
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment, "ProductNewReviewFragment").addToBackStack((String) null).commit();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public String[] getImageIds() {
		return imageIds;
	}

	/**
	 * Requests the specification (804) or the description (803) page of the product.
	 */
	public void loadProductInfo(String productId, boolean isSpecification) {
		if (isSpecification) {
			presenter.trackShare(productId);
		} else {
			presenter.trackSearch(productId);
		}
	}

	/**
	 * Does nothing when the product's image ids equal the ones shown; otherwise resets or
	 * refreshes the pager and jumps to the first page. With resetAdapter the array must have at
	 * least one element, since its last element is read.
	 */
	public void refreshImages(boolean resetAdapter) {
		String[] oldIds = imageIds;
		imageIds = product.getImagesIds();

		if (!Arrays.deepEquals(oldIds, imageIds)) {
			if (resetAdapter) {
				// a trailing "0" id is not counted as an image
				int count = imageIds[imageIds.length - 1].equals("0") ? imageIds.length - 1 : imageIds.length;
				imagePagerAdapter.setImageCount(count);

				// change width of the indicators
				if (walmartActivity != null && walmartActivity.isNotDestroyed() && !walmartActivity.isFinishing()) {
					imageIndicator.setMinimumWidth(count);
					imageIndicator.invalidate();
				}
			} else if (walmartActivity != null && walmartActivity.isNotDestroyed() && !walmartActivity.isFinishing()) {
				imagePagerAdapter.refresh();
			}

			imagePager.setCurrentItem(0);
		}
	}

	/**
	 * Show product information in all fields
	 */
	public void showProduct(Product product) {
		// decide if product is unavailable
		boolean productUnavailable = product.getVariations() == null || product.getVariations().size() == 0;
		productUnavailable = productUnavailable &&
				product.getOffers() != null &&
				product.getOffers().size() > 0 &&
				!product.getOffers().get(0).isAvailable();

		// The favorite SKU is used when positive, else the product SKU; the seller comes from the
		// product, else from the first offer, else an empty string.
		favoriteRequest = new FavoriteRequest(
				product.getFavoriteRequestSku() > 0 ? product.getFavoriteRequestSku() : product.getSkuId(),
				product.getSellerId() != null ? product.getSellerId() : (product.getOffers().size() > 0 ? product.getOffers().get(0).getSeller().getId() : ""),
				product.getProductId(),
				product.getHasSkuOptions() && product.getFavoriteRequestSku() > 0 ? product.getFavoriteRequestSku() : product.getSkuId(),
				product.getFavoriteRequestSku(),
				selectedSkuId > 0 ? selectedSkuId : product.getFavoriteRequestSku(),
				product.isWishlist(),
				product.hasVariation(),
				favoriteButton);
		bindFavorite(favoriteRequest);
		// showOffers selects the first offer, whose onOfferSelected sets availability from that
		// offer; the call below runs after it, so its result wins.
		showOffers(product.getOffers(), null, false);
		applyAvailability(productUnavailable);

		// show score
		showRating(product);
	}

	private void showRating(Product product) {
		if (ratingBar != null) {
			// Bar and count appear only when both the count and the average are above zero;
			// otherwise both are made invisible but keep their space.
			if (product.getRatingTotal() > 0 && product.getRatingValue() > .0) {
				ratingBar.setVisibility(View.VISIBLE);
				ratingTotalText.setVisibility(View.VISIBLE);
				ratingBar.setRating((float) this.product.getRatingValue());
				// Exactly one rating uses the singular label; any other count uses the plural one.
				if(this.product.getRatingTotal() == 1) {
					ratingTotalText.setText(String.format(Locale.getDefault(), "%d %s", this.product.getRatingTotal(), getString(R.string.product_rating)));
				}
				else {
					ratingTotalText.setText(String.format(Locale.getDefault(), "%d %s", this.product.getRatingTotal(), getString(R.string.product_ratings)));
				}

				// The count opens the review screen only when the product has reviews; otherwise
				// it is greyed and has no listener.
				if (product.isHasReview()) {
					ratingTotalText.setOnClickListener(this);
				} else {
					ratingTotalText.setTextColor(getResources().getColor(R.color.product_details_review_text_gray));
				}

			} else {
				ratingBar.setVisibility(View.INVISIBLE);
				ratingTotalText.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void showReviews(ProductReview review) {
		// Only the first review set received is kept; later calls reuse it and ignore the
		// argument.
		if (productReview == null) {
			productReview = review;
		}

		// The list appears only when the product has ratings, a positive average and reviews;
		// otherwise the empty-rating view, which starts the review flow, is shown.
		if (this.product != null
				&& this.product.getRatingTotal() > 0
				&& this.product.getRatingValue() > .0
				&& this.product.isHasReview()) {
			ratingListView.setVisibility(View.VISIBLE);
			emptyRatingView.setVisibility(View.GONE);
			TextView title = (TextView) rootView.findViewById(R.id.txtRating);
			TextView total = (TextView) rootView.findViewById(R.id.txtQtdRatingList);
			TextView average = (TextView) rootView.findViewById(R.id.txtAverageRattingValues);
			RatingBar ratingStars = (RatingBar) rootView.findViewById(R.id.rbProduct);
			ratingStars.setRating((float) this.product.getRatingValue());
			average.setText(String.format(Locale.getDefault(), "%.1f", this.product.getRatingValue()));
			String totalString = String.format(Locale.getDefault(), "%d", this.product.getRatingTotal());
			total.setText(totalString);
			// Below two ratings the title switches to the singular text; the plural title is
			// whatever the layout holds.
			if (this.product.getRatingTotal() < 2) {
				title.setText(getString(R.string.product_review_title_singular));
			}

			RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.lytRatingListValues);
			recyclerView.setHasFixedSize(true);
			LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
			recyclerView.setLayoutManager(layoutManager);

			// A new adapter is built on every call, with the total count text and the more-click
			// callback.
			reviewAdapter = new ProductDetailsReviewAdapter(this.productReview.getReviews(), totalString, reviewCallback, this, appSettings.isUserLikeReviewEnabled());
			recyclerView.setAdapter(reviewAdapter);
		} else {
			ratingListView.setVisibility(View.GONE);
			emptyRatingView.setVisibility(View.VISIBLE);
		}
	}

	public void hideRatingList() {
		ratingListView.setVisibility(View.GONE);
	}

	private void bindFavorite(FavoriteRequest request) {
		favoriteButton.setPresenter(favoriteHandler);
		// The click action is set first and the current favorite state is then refreshed from the
		// same request.
		favoriteButton.setClickAction(request, this).refreshFavoriteState(request);
	}

	/**
	 * Bind information about the offers available for choosing
	 */
	public void showOffers(List<Offer> offers, Long skuId, boolean updateInformation) {
		// With offers, the first one is selected and drawn and the seller list is rebuilt; with
		// none or null, only the title is set.
		if (offers != null && offers.size() > 0) {
			onOfferSelected(offers.get(0), skuId, updateInformation, true);
			product.setOffers(offers);

			// show other sellers
			sellerOptionsView = rootView.findViewById(R.id.lytButtons);
			// The seller stub can be inflated only once, so the already inflated layout is looked
			// up first.
			if (sellerOptionsView == null) {//It came from stub.
				ViewStub sellerStub = (ViewStub) rootView.findViewById(R.id.stbSellerOptions);
				sellerOptionsView = sellerStub.inflate();
			}

			RecyclerView recyclerView = (RecyclerView) sellerOptionsView.findViewById(R.id.lytSellerOptionsButtons);
			LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
			layoutManager.setAutoMeasureEnabled(true);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setHasFixedSize(true);

			OfferAdapter adapter = new OfferAdapter(getContext(), this);
			boolean hasSeller = false;
			int count = 0;
			// Only offers that are available and have a seller go into the list; count is the
			// number added.
			for (int i = 0; i < offers.size(); i++) {

				//Adiciona o offer apenas quando tem estoque
				Offer offer = offers.get(i);
				hasSeller = hasSeller || offer.isAvailable() && offer.getSeller() != null;
				if (offer.isAvailable() && offer.getSeller() != null) {
					adapter.addOffer(offer);
					count++;
				}
			}

			recyclerView.setAdapter(adapter);

			TextView textView = (TextView) sellerOptionsView.findViewById(R.id.txtSellerTittle);
			// Exactly one listed seller shows the sold-by title; zero or several show the
			// other-sellers title.
			if (count == 1) {
				textView.setText(R.string.product_details_seller_sold_by);
			} else {
				textView.setText(R.string.product_details_other_sellers);
			}

			// do not show if all offers have no seller
			if (recyclerView.getAdapter().getItemCount() > 0) {
				sellerOptionsView.setVisibility(View.VISIBLE);
			}
		} else {
			TextView title = (TextView) rootView.findViewById(R.id.txtProductTitle);
			title.setText(product.getTitle());
		}
	}

	/**
	 * Switch between the product unavailable layout and the product details layout
	 * @param unavailable State of availability. True means unavailable.
	 */
	private void applyAvailability(boolean unavailable) {

		// Stamps are hidden when unavailable but never shown again here; onOfferSelected decides
		// that.
		if (unavailable) {
			stampsLayout.setVisibility(View.GONE);
		}

		rootView.findViewById(R.id.txtQtdProduct).setVisibility(unavailable ? View.GONE : View.VISIBLE);
		rootView.findViewById(R.id.numberPickerQuantity).setVisibility(unavailable ? View.GONE : View.VISIBLE);
		rootView.findViewById(R.id.btnOptionPayment).setVisibility(unavailable ? View.GONE : View.VISIBLE);

		buySelectorLayout.setVisibility(unavailable ? View.GONE : View.VISIBLE);
		rootView.findViewById(R.id.addToCart).setVisibility(unavailable ? View.GONE : View.VISIBLE);
		rootView.findViewById(R.id.lylSellerInfo).setVisibility(unavailable ? View.GONE : View.VISIBLE);
		rootView.findViewById(R.id.viewLineProductDetail).setVisibility(unavailable ? View.GONE : View.VISIBLE);
		rootView.findViewById(R.id.shadowDetails).setVisibility(unavailable ? View.GONE : View.VISIBLE);
		rootView.findViewById(R.id.btnOptionShipping).setVisibility(unavailable ? View.GONE : View.VISIBLE);

		//Hide Sellers Button
		if (sellerOptionsView != null && sellerOptionsView.getVisibility() == View.VISIBLE && unavailable) {
			sellerOptionsView.setVisibility(View.GONE);
		}

		// While the unavailable stub is not inflated it is found by its own id, and making a
		// ViewStub visible inflates it; after inflation the inflated layout id is used instead.
		View containerUnavailable = rootView.findViewById(R.id.stbProductUnavailable);
		if (containerUnavailable != null)
			containerUnavailable.setVisibility(unavailable ? View.VISIBLE : View.GONE);
		else
			rootView.findViewById(R.id.lytProductUnavailable).setVisibility(unavailable ? View.VISIBLE : View.GONE);

		// The send button gets a new listener on each unavailable redraw, replacing the old one.
		if (unavailable) {
			// wire button to request service
			Button sendButton = (Button) rootView.findViewById(R.id.unavailable_send);
			sendButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// hide soft keyboard
					if (rootView != null) {
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm != null) {
							imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
						}
					}

					nameLayout = (FloatLabelLayout) rootView.findViewById(R.id.floatEdtUsername);
					emailLayout = (FloatLabelLayout) rootView.findViewById(R.id.floatEdtUserEmail);
					String name = nameLayout.getText();
					String email = emailLayout.getText();

					// validate name and email
					if (!validateContact(name, email)) {
						Map<String, String> eventAttributes = new HashMap<>();
						eventAttributes.put("sku", "" + product.getSkuId());
						eventAttributes.put("product", "" + product.getProductId());
						// The event's seller name is read from the first offer, so the product
						// needs an offer with a seller here.
						eventAttributes.put("seller", product.getOffers().get(0).getSeller().getName());
						DefaultNavigationTracker.getInstance().sendEvent(getString(R.string.event_search_sort_go), eventAttributes, false);

						// send feedback to server and confirm
						presenter.notifyWhenAvailable(product.getProductId(), name, email);
						showMessage(MessageBox.MessageType.SUCCESS, R.string.product_details_unavailable_future_contact);
					}
				}
			});
		}
	}

	/**
	 * @return true if inputs are invalid
	 */
	private boolean validateContact(String name, String email) {
		boolean error = false;
		int message = -1;
		// Both fields empty gives one required message and marks both fields; otherwise email and
		// name are checked separately. An empty string clears nothing and marks an error, while
		// null clears the error state.
		if (TextUtils.isEmpty(name) && TextUtils.isEmpty(email)) {
			message = R.string.product_details_notify_me_requered;
			error = true;
			nameLayout.setErrorState("", 0);
			emailLayout.setErrorState("", 0);
		} else {
			if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
				error = true;
				message = R.string.personal_email_invalid;
				emailLayout.setErrorState("", 0);
			} else {
				emailLayout.setErrorState(null, 0);
			}

			// The name is checked after the email, so its message replaces the email one. Example:
			// empty name with email "x" marks both fields but shows only the name-required
			// message.
			if (TextUtils.isEmpty(name)) {
				error = true;
				message = R.string.personal_name_required;
				nameLayout.setErrorState("", 0);
			} else {
				nameLayout.setErrorState(null, 0);
			}
		}

		if (error) {
			showMessage(MessageBox.MessageType.WARNING, message);
		}
		return error;
	}

	private void showMessage(MessageBox.MessageType type, int titleResource) {
		String title = getActivity().getString(titleResource);
		MessageBox messageBox = new MessageBox(getActivity());
		messageBox.show(type, title);
	}

	@Override
	public void onOffersUnavailable(boolean status) {
		applyAvailability(status);
	}

	@Override
	public void onSkuIdSelected(long skuId) {
		// The SKU is stored before the reload so showProduct and later favorite updates use it.
		selectedSkuId = skuId;

		// The activity reference is set only in onCreateView, so nothing is requested before the
		// view exists.
		if (walmartActivity != null) {
			setLoadingState(true);
			hideSellerOptions();
			presenter.addToWishlist(String.valueOf(skuId));
		}
	}

	/**
	 * Selecting offer from list. Refresh all information
	 */
	@Override
	public boolean onSelectOffer(Offer offer, Long product, int position) {
		// canProceed shows the variation popup itself when the selection is incomplete; the offer
		// is only drawn and its index stored when it returns true.
		boolean canProceed = canProceed();
		if (canProceed) {
			onOfferSelected(offer, product, false, false);
			this.selectedOfferIndex = this.product.getOffers().indexOf(offer);
		}
		return canProceed;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The bus is registered again by onCreateView when the view is recreated.
		if (eventBus != null && eventBus.isRegistered(this)) {
			eventBus.unregister(this);
		}
	}

	@Override
	public void onOfferSelected(Offer offer, Long skuId, boolean isSkuLoaded, boolean isFirst) {
		// The offer is stored even without an activity, so the payment button uses it later.
		this.selectedOffer = offer;
		if (this.getActivity() != null) {
			// Only a SKU reload updates the favorite request's seller and wishlist state; a SKU id
			// additionally becomes the selected SKU for the favorite.
			if (isSkuLoaded && favoriteRequest != null) {
				favoriteRequest.sellerId = offer.getSeller().getId();
				favoriteButton.setWishlist(favoriteRequest, product.isWishlist());

				if (skuId != null) {
					selectedSkuId = skuId;
					favoriteRequest.variationSku = this.selectedSkuId;
					favoriteButton.setSelectedSku(favoriteRequest, this.selectedSkuId);
				}
			}

			// The automatic first selection resets the add-to-cart index to the first offer.
			if(isFirst){
				this.selectedOfferIndex = 0;
			}
			TextView title = (TextView) rootView.findViewById(R.id.txtProductTitle);
			title.setText(product.getTitle());
			title.setEllipsize(TextUtils.TruncateAt.END);
			title.setMaxLines(3);

			TextView sellerCart = (TextView) rootView.findViewById(R.id.txtSellerCart);
			TextView sellerPriceCart = (TextView) rootView.findViewById(R.id.txtSellerPriceCart);
			TextView sellerPriceInformation = (TextView) rootView.findViewById(R.id.txtDiscountPriceInformation);
			TextView sellerInfoInstallmentsValue = (TextView) rootView.findViewById(R.id.txtSellerInstalmentsCart);

			sellerCart.setText(offer.getSeller().getName());
			sellerPriceCart.setText(
					String.format(sellerPriceCart.getContext().getString(R.string.product_seller_price_format),
							"R$",
							FormValidator.formatCurrency(offer.getPrice().getSellPrice())));
			// Shrinks the first two characters of the price text to 70 percent.
			AppUtils.applyRelativeSize(sellerPriceCart, 0, 2, (float) .7);


			// price and installment information
			this.updatePrice(offer, sellerInfoInstallmentsValue);

			// The bank-slip suggestion price is shown only on debug builds; otherwise the extra
			// price information is hidden.
			if (offer.getSuggestion() != null && WalmartApp.isDebugBuild()) {
				if (offer.getSuggestion().isBankSlip()) {
					sellerPriceInformation.setVisibility(View.VISIBLE);
					sellerPriceCart.setText(
							String.format(sellerPriceCart.getContext().getString(R.string.product_seller_price_format),
									"R$",
									FormValidator.formatCurrency(offer.getSuggestion().getPrice().getDiscountedPrice())));
					AppUtils.applyRelativeSize(sellerPriceCart, 0, 2, (float) .7);
					if (offer.getPrice().getInstallment() > 1) {
						sellerInfoInstallmentsValue.setText(
								Html.fromHtml(
										String.format(
												sellerInfoInstallmentsValue.getContext().getString(R.string.product_details_seller_price),
												offer.getPrice().getSellPrice(),
												offer.getPrice().getInstallment())));
					}
				} else {
					sellerPriceInformation.setVisibility(View.GONE);
				}
			} else {
				sellerPriceInformation.setVisibility(View.GONE);
			}

			// Loading ends here, which shows the buy controls again before availability is applied
			// below.
			this.setLoadingState(false);

			// show stamp layout if we have a stamp
			if (product.getStampUrl() != null && product.getStampUrl().length() > 0) {

				stampsLayout.setVisibility(View.VISIBLE);
				ProgressImageView imgStamp = (ProgressImageView) stampsLayout.findViewById(R.id.imgStamp);
				// A stamp URL of only spaces passes the outer check but hides the image here.
				if (product.getStampUrl() != null && product.getStampUrl().trim().length() > 0) {
					imgStamp.loadImage(product.getStampUrl().trim());
				} else {
					imgStamp.setVisibility(View.GONE);
				}
				// if body text is empty, hide element
				if ((product.getStampTitle() == null || product.getStampTitle().isEmpty()) &&
						(product.getStampDescription() == null || product.getStampDescription().isEmpty())) {
					stampsLayout.findViewById(R.id.stamp_text_container).setVisibility(View.GONE);
				}

				// simple form description
				TextView txtDescription = (TextView) stampsLayout.findViewById(R.id.stamp_description);
				if (product.getStampDescription() != null && !product.getStampDescription().isEmpty()) {
					txtDescription.setText(product.getStampDescription());
					if (imgStamp.getVisibility() == View.GONE) {
						txtDescription.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					}
				} else {
					txtDescription.setVisibility(View.GONE);
				}

				// The stamp area becomes clickable only when the full description is a URL;
				// onClick then asks the activity to open it.
				if (HtmlUtils.isUrl(product.getStampFullDescription())) {
					stampsLayout.setOnClickListener(this);
				}
			} else {
				stampsLayout.setVisibility(View.GONE);
			}

			// The campaign banner needs an available offer, the feature on, a positive minimum
			// below the sell price, and non-empty text and image URL. Example: minimum 100 and
			// price 150 shows it; price 100 hides it, since the comparison is strict.
			if (offer != null && offer.isAvailable() &&  appSettings.isShowInstallmentCampaign() &&
					appSettings.getInstallmentCampaignMinValue() > 0 && appSettings.getInstallmentCampaignMinValue() < offer.getPrice().getSellPrice() &&  appSettings.getInstallmentCampaignDesc().length() > 0 && appSettings.getInstallmentCampaignImageUrl().length() > 0) {
				installmentPromotionLayout.setVisibility(View.VISIBLE);
				installmentPromoLine.setVisibility(View.VISIBLE);
				ProgressImageView stampImage = (ProgressImageView) installmentPromotionLayout.findViewById(R.id.img_stamp);
				stampImage.loadImage( appSettings.getInstallmentCampaignImageUrl());
				TextView stampDescription = (TextView) installmentPromotionLayout.findViewById(R.id.stamp_description);
				stampDescription.setText( appSettings.getInstallmentCampaignDesc());
				if (stampImage.getVisibility() == View.GONE) {
					stampDescription.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				}

			}//End Installment
			else{
				installmentPromotionLayout.setVisibility(View.GONE);
				installmentPromoLine.setVisibility(View.GONE);
			}
		}

		// The delivery stamp is handled even without an activity; the URL is forced to https and
		// the stub is inflated only on first use.
		if(product.getDeliveryStampUrl() != null && !product.getDeliveryStampUrl().trim().isEmpty()){
			final String pickupStampUrl = AppUtils.ensureHttps(product.getDeliveryStampUrl().trim());

			if(shippingStampView == null) {
				final ViewStub shippingStamp = (ViewStub) rootView.findViewById(R.id.stbShippingStamp);
				shippingStampView = shippingStamp.inflate();
			}
			final ProgressImageView shippingStampUrl = (ProgressImageView) shippingStampView.findViewById(R.id.imgShippingStamp);
			shippingStampUrl.loadImage(pickupStampUrl);
		}
		else{
			if(shippingStampView != null){
				shippingStampView.setVisibility(View.GONE);
			}
		}

		// force refresh the image list
		if (isSkuLoaded) {
			refreshImages(true);
		}

		// make sure we hide the action menu if the product offer is unavailable
		applyAvailability(!offer.isAvailable());
	}

	private void updatePrice(Offer offer, TextView sellerInfoInstallmentsValue) {
		int installments = offer.getPrice().getInstallment();
		sellerInfoInstallmentsValue.setText(getResources().getString(R.string.product_details_seller_price_installment, installments, "R$ " + FormValidator.formatCurrency(offer.getPrice().getInstallmentValue())));
		// The green span starts after the installment count plus five characters and covers the
		// currency text, which relies on how the string resource lays out its text. Example: 10
		// installments give begin 7, and a currency text of 8 characters gives end 15.
		int begin = String.valueOf(installments).length() + 5;
		int end = begin + ("R$ " + FormValidator.formatCurrency(offer.getPrice().getInstallmentValue())).length();
		AppUtils.applyColor(sellerInfoInstallmentsValue,
				sellerInfoInstallmentsValue.getResources().getColor(R.color.product_details_in_stock_green),
				begin, end);
	}

	/**
	 * true hides buy controls, seller info, scroll view and shadow and shows the spinner; false
	 * reverses them.
	 */
	public void setLoadingState(boolean loadingState) {
		// hide buy button
		buySelectorLayout.setVisibility(loadingState ? View.GONE : View.VISIBLE);
		rootView.findViewById(R.id.addToCart).setVisibility(loadingState ? View.GONE : View.VISIBLE);

		// hide seller info
		rootView.findViewById(R.id.lylSellerInfo).setVisibility(loadingState ? View.GONE : View.VISIBLE);
		rootView.findViewById(R.id.scrollView).setVisibility(loadingState ? View.GONE : View.VISIBLE);
		rootView.findViewById(R.id.shadowDetails).setVisibility(loadingState ? View.GONE : View.VISIBLE);

		// show loading icon
		rootView.findViewById(R.id.pgrLoading).setVisibility(loadingState ? View.VISIBLE : View.GONE);

		// hide superfluous stamp layout
		if (loadingState && stampsLayout.getVisibility() != View.GONE) {
			stampsLayout.setVisibility(View.GONE);
		}

		// hide unavailable layout
		if (rootView.findViewById(R.id.stbProductUnavailable) == null && loadingState) {
			rootView.findViewById(R.id.lytProductUnavailable).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Runs before the switch so the activity's loading indicator is hidden for the navigation
		// buttons, share and stamp.
		this.onOptionTapped(v.getId());

		switch (v.getId()) {
			case R.id.share_button:
				this.shareProduct();
				break;

			// launch product description if it's a link (URL)
			case R.id.lytProductDetailsStamps:
				// The cast assumes the host is the product details activity.
				if (product.getStampFullDescription() != null && !product.getStampFullDescription().isEmpty()) {
					((ProductDetailsActivity) getActivity()).openStampPage(product.getStampFullDescription());
				}
				break;

			case R.id.btnOptionSpecification:
			case R.id.btnOptionDescription:
				boolean isSpecification = v.getId() == R.id.btnOptionSpecification;
				DefaultNavigationTracker.getInstance().trackEvent(getString(isSpecification ? R.string.button_name_especificacao : R.string.button_name_descricao));

				ProductDetailsActivity productDetailsActivity = (ProductDetailsActivity) getActivity();
				if (productDetailsActivity != null) {
					// The activity opens the specification or description page; 0 is passed as its
					// last argument.
					productDetailsActivity.showProductInfo(product.getProductId(), isSpecification, 0);
				}
				break;

			case R.id.btnOptionShipping:

				DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.button_name_details_calcular_frete));
				Intent next = new Intent(getActivity(), ShippingPaymentActivity.class);
				Bundle bundle = new Bundle();
				// The shipping and payment screen receives type 0 and the whole product as a
				// Serializable extra.
				bundle.putInt("activity.type", 0);
				bundle.putSerializable("product", product);
				next.putExtras(bundle);

				startActivity(next);
				break;
			case R.id.btnOptionPayment:
				DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.button_name_details_payment_method));
				((ProductDetailsActivity) getActivity())
						.openShippingPayment(selectedOffer != null ? selectedOffer : product.getOffers().get(0));
				break;
			case R.id.addToCart:
				// Buys the offer at the stored index, which onOfferSelected or onSelectOffer keeps
				// in step with the drawn offer.
				this.buyOffer(product.getOffers().get(this.selectedOfferIndex));
				break;
			case R.id.txtRatingTotal:
				// Only reachable when showRating attached the listener, which happens for products
				// with reviews.
				openProductReviews();
				break;

		}
	}

	public void openProductReviews() {
		Intent i = new Intent(getActivity(), ProductReviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("product_id", String.valueOf(this.product.getProductId()));
		bundle.putSerializable("Reviews", this.productReview);
		// The top rating text and value are read from the views, so showRating must have drawn
		// them first.
		bundle.putString("RatingTopTotal", ratingTotalText.getText().toString());
		bundle.putFloat("RatingTopValue", ratingBar.getRating());
		i.putExtras(bundle);
		startActivity(i);
	}

	private void onOptionTapped(int id) {
		switch (id) {
			case R.id.btnOptionShipping:
			case R.id.btnOptionPayment:
			case R.id.btnOptionDescription:
			case R.id.btnOptionSpecification:
			case R.id.share_button:
			case R.id.lytProductDetailsStamps:
				// Only these ids hide the activity's loading indicator; add to cart and the rating
				// count do not.
				setLoadingVisible(false);
				break;
		}
	}

	private void shareProduct() {
		ProductShareHelper shareHelper = ProductShareHelper.create(getActivity());
		shareHelper.share(product);
	}

	/**
	 * Find skuId to use in adding product to shopping cart.
	 *
	 * @return skuId between alternatives, -1 if none found.
	 */
	private long findSelectedSku() {
		// Without variations the product SKU is used when positive; with variations it is used
		// only if it equals one variation's SKU. Example: SKU 5 with variations 4 and 5 gives 5;
		// SKU 6 gives -1.
		long foundId = -1;
		if (product != null) {
			if (product.getVariations() == null || product.getVariations().size() <= 0) {
				if (product.getSkuId() > 0) {
					foundId = product.getSkuId();
				}
			} else {
				boolean found = false;
				for (int i = 0; i < product.getVariations().size() && !found; i++) {
					if (product.getSkuId() == product.getVariations().get(i).getSku()) {
						foundId = product.getSkuId();
						found = true;
					}
				}
			}
		}
		return foundId;
	}

	private void showVariationError() {
		DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.button_name_details_popup_variacoes));
		final WalmartActivity activity = (WalmartActivity) getActivity();
		if (activity != null) {
			final GenericPopupDialog dialog = GenericPopupDialog.getInstance(getContext());
			dialog.setTitleText(getString(R.string.ops));
			OpenSansTextView label = new OpenSansTextView(getContext());
			label.setText(getString(R.string.product_details_variation_not_selected));
			// A single OK button just closes the popup.
			dialog.dialogFrame.addView(label);
			dialog.setButtonCount(1);
			dialog.setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			}, R.string.btnOk);
			dialog.show();
		}
	}

	/**
	 * Add the selected product to the shopping cart
	 */
	public void buyOffer(Offer offer) {
		// Nothing is added or tracked when the variation selection is incomplete.
		if (canProceed()) {
			long skuId = -1;
			// Without a selector view the SKU comes from findSelectedSku, and -1 shows the
			// variation popup and stops.
			if (variationSelector == null) {
				skuId = findSelectedSku();

				if (skuId == -1) {
					showVariationError();
					return;
				}
			} else {
				if (product.getVariations() == null || product.getVariations().size() == 0) {
					skuId = product.getSkuId();
				} else {
					// With a selector and variations, the SKU of the last selector level is used.
					skuId = variationSelector.getLeafSelectorSku();
				}
			}
			addToCartWithWarranty(skuId, offer, quantityPicker.getValue());
			Map<String, String> eventAttributes = new HashMap<>();
			eventAttributes.put("sku", "" + skuId);
			eventAttributes.put("product", "" + product.getProductId());
			eventAttributes.put("seller", offer.getSeller().getId());
			eventAttributes.put("productTitle", product.getTitle());
			DefaultNavigationTracker.getInstance().sendEvent(getString(R.string.button_name_comprar), eventAttributes, false);
			FacebookTracker.getInstance().logProductPrice(product);
		}
	}

	private boolean canProceed() {
		boolean canProceed;
		// Blocks only when the product has variations, the selector exists and its selection is
		// incomplete; the popup is shown from here.
		if (product.getVariations() != null && product.getVariations().size() != 0 && variationSelector != null && !variationSelector.isSelectionComplete(null)) {
			showVariationError();
			canProceed = false;
		} else {
			canProceed = true;
		}

		return canProceed;
	}

	@Override
	public void onPurchase(Offer offer) {
		// Hides the activity's loading indicator before opening the seller's page.
		setLoadingVisible(false);
		SellerDetailsActivity.start(getActivity(), offer.getSeller().getName(), offer.getSeller().getId());
	}

	private void addToCartWithWarranty(long skuId, Offer offer, int quantity) {
		boolean hasWarranty = offer.isHasExtendedWarranty();
		// The warranty flow is used only when the preference is enabled and the offer has an
		// extended warranty; otherwise the SKU goes straight to the cart.
		if (getActivity() != null && AppConfig.getSessionInstance().isEnabled("extendedWarrantyPreference", getActivity()) && hasWarranty) {
			((ProductDetailsActivity) getActivity()).openExtendedWarranty(skuId, offer.getSeller().getId(), quantity);
		} else {
			final ProductDetailsActivity productDetailsActivity = (ProductDetailsActivity) getActivity();
			if (productDetailsActivity != null) {
				productDetailsActivity.addToCart(skuId, null, offer.getSeller().getId(), quantity);
			}
		}
	}

	public void setupSelectors() {
		// The selector is created and added once; the selector area becomes visible only for
		// products with variations, and every call refreshes the selector.
		if (variationSelector == null) {
			LinearLayout selectorsLayout = (LinearLayout) rootView.findViewById(R.id.lytSelectors);
			if (product.getVariations() != null && product.getVariations().size() > 0) {
				selectorsLayout.setVisibility(View.VISIBLE);
			}
			variationSelector = new SkuSelectorView(rootView.getContext(), product, this);
			selectorsLayout.addView(variationSelector);
		}
		variationSelector.refresh();
	}

	@Override
	protected String getScreenName() {
		return null;
	}

	private void hideSellerOptions() {
		if (sellerOptionsView != null) {
			sellerOptionsView.setVisibility(View.GONE);
		}
	}

	public int getImageIdAt(int i) {
		int id = 0;
		// Out-of-range or empty ids give 0; a non-numeric id makes Integer.valueOf throw
		// NumberFormatException.
		if (imageIds != null && imageIds.length > i && imageIds[i].length() > 0) {
			id = Integer.valueOf(imageIds[i]);
		}
		return id;
	}

	public boolean isContentVisible() {
		return true;
	}


	@Override
	public void showMessage(int titleResource) {
		// Skips the message when the fragment is detached or the activity is missing or finishing.
		if(!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
			MessageBox messageBox = new MessageBox(getActivity());
			messageBox.show(MessageBox.MessageType.ERROR, getString(titleResource));
		}
	}

	public void setLoadingVisible(boolean visible) {
		// Both helpers act only when the host is the product details activity.
		if (getActivity() instanceof ProductDetailsActivity) {
			ProductDetailsActivity detailsActivity = (ProductDetailsActivity) getActivity();
			detailsActivity.setLoadingVisible(visible);
		}
	}

	public void onProductReady() {
		if (getActivity() instanceof ProductDetailsActivity) {
			ProductDetailsActivity detailsActivity = (ProductDetailsActivity) getActivity();
			detailsActivity.refreshProduct();
		}
	}

	@Override
	public void showLoading() {
		// The host is cast without a check, so these methods assume it is the app's base activity.
		WalmartActivity activity = (WalmartActivity) getActivity();
		activity.showLoadingDialogById(R.string.wait, R.string.loading_product);
	}

	public void hideLoading() {
		WalmartActivity activity = (WalmartActivity) getActivity();
		activity.dismissDialogs();
	}

	@Override
	public void showError() {
	}

	public void onProductLoaded(Product product) {
		// The new product replaces the old one in the fragment and the activity before anything is
		// drawn.
		this.product = product;
		((ProductDetailsActivity) getActivity()).setProduct(this.product);

		this.showProduct(this.product);
		this.refreshImages(true);
		// The saved page is restored only when above 0, since refreshImages leaves the pager on
		// page 0.
		if (this.imageIndex > 0) {
			this.imageIndicator.setCurrentItem(this.imageIndex);
		}
		this.setupSelectors();
		imagePagerAdapter.refresh();
	}

	public void onSkuLoaded(Sku sku) {
		// A finishing activity ignores the result.
		if(getActivity().isFinishing()){
			return;
		}
		if (sku.getProduct() != null) {

			if (product != null) {
				// The review flag is carried over from the previous product, because the loaded
				// SKU's product replaces it.
				sku.getProduct().setHasReview(product.isHasReview());
			}

			product = sku.getProduct();

			// force new product to be set in the activity
			((ProductDetailsActivity) getActivity()).setProduct(product);

			this.showProduct(this.product);

			// With variations, the SKU id is passed so the favorite's selected SKU is updated.
			if(product.getVariations() != null && !product.getVariations().isEmpty()){
				// The second draw passes true as the SKU-loaded flag, so the favorite seller is
				// updated and the images are reset.
				this.showOffers(product.getOffers(), product.getSkuId(), true);
			}else{
				this.showOffers(product.getOffers(), null, true);
			}
			this.onProductReady();

		}
	}

	public void showActivityMessage(String message, int errorCode) {
		((ProductDetailsActivity) getActivity()).openHtmlContent(message, errorCode);
	}

	@Override
	public void refreshReviews() {
		if (reviewAdapter != null) {
			reviewAdapter.notifyDataSetChanged();
		}
	}

	public void showReviewError() {
		if (getActivity() != null) {
			MessageBox messageBox = new MessageBox(getActivity());
			messageBox.show(MessageBox.MessageType.ERROR, getString(R.string.product_review_generic_error));
		}
	}

	public void onReviewHelpful(Integer id) {
		// Called when a review vote fails, to undo that review's vote in the list.
		reviewAdapter.clearVote(id);
	}

	public void updateReviewVote(long id, boolean useful) {
		if (presenter != null) {
			if (useful) {
				presenter.addToWishlist(String.valueOf(id));
			} else {
				presenter.loadProduct(String.valueOf(id));
			}
		}
	}


	public void retryOffer() {
		// Redraws the first offer after a failed SKU reload, without the SKU-loaded updates.
		onOfferSelected(product.getOffers().get(0), null, false, false);
	}

	@Override
	public void voteReview(Review review) {
		presenter.voteReview(review);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 816 with data carries the review back: its vote goes to the presenter and the
		// list row is updated. A successful login (275) only sets the flag that onResume handles.
		if (resultCode == Activity.RESULT_OK && requestCode == 816 && data != null) {
			Review review = (Review) data.getSerializableExtra("REVIEW");
			presenter.voteReview(review);
			reviewAdapter.updateReview(review);
		} else if (resultCode == Activity.RESULT_OK && requestCode == 275) {
			pendingReviewAfterLogin = true;
		}
	}

	/**
	 * A sticky subscription also delivers the last sticky event of this type when the fragment
	 * registers, so a reused fragment can see an earlier result again.
	 */
	@Subscribe(sticky = true)
	public void onSuccessEvent(PendingResult pending) {
		switch (pending.getStatus()) {
			// product load
			case 802:
				if (pending.getBody() != null) {
					hideLoading();
					ProductResult productResult = (ProductResult) pending.getBody();
					// The product view is tracked before the product is drawn, and its id is
					// passed to the presenter after it is drawn.
					AnalyticsTracker.getInstance().trackProductView(productResult.getProduct(), getActivity(), true);

					presenter.trackProductView(productResult.getProduct());
					onProductLoaded(productResult.getProduct());

					presenter.trackProductId(productResult.getProduct().getProductId());
				}
				break;

			// response message from the server
			case 803:
			case 804:
				if (pending.getBody() != null) {
					try {

						// The body is normally a ResponseBody; when the cast fails, its string
						// form is wrapped as a text/html body and read the same way.
						ResponseBody responseBody = (ResponseBody) pending.getBody();
						showActivityMessage(presenter.readBody(responseBody), pending.getStatus());
					} catch (Exception e) {
						ResponseBody body = ResponseBody.create(MediaType.parse("text/html"), pending.getBody().toString());
						showActivityMessage(presenter.readBody(body), pending.getStatus());

					}
				}
				break;

			// sku reload
			case 805:
				if (pending.getBody() != null) {
					hideLoading();
					// Hides the loading dialog, then replaces the product with the SKU's product.
					onSkuLoaded((Sku) pending.getBody());
				}
				break;

			//Product reviews
			case 814:
				if (pending.getBody() != null) {
					showReviews((ProductReview) pending.getBody());
				}
				break;

			//Display new calculate shipping method.
			case 1903:
				if (pending.getBody() != null) {
					try {
						// The generic cast does not check element types; when the body is not a
						// List, its string form is parsed as JSON into shipping results instead.
						shippingResults = (List<ShippimentResult>) pending.getBody();
						if (shippingResults != null) {
							// The presenter applies the shipments to the current product; onResume
							// later redraws it because shippingResults is set.
							presenter.applyShipments(product, shippingResults);
						}
					} catch (Exception e) {
						Type type = new TypeToken<List<ShippimentResult>>() {
						}.getType();
						shippingResults = new Gson().fromJson(pending.body.toString(), type);
						if (shippingResults != null) {
							presenter.applyShipments(product, shippingResults);
						}
					}
				}
				break;
		}
	}



	@Subscribe(sticky = true)
	public void onErrorEvent(ApiResult result) {
		switch (result.getStatus()) {
			case 802:
				// A product load failure shows the communication error from the host activity.
				showEventError(result);
				showError();
				break;

			case 804:
			case 803:
				showEventError(result);
				break;

			case 805:
				showEventError(result);
				// A failed SKU reload redraws the first offer so the screen leaves the loading
				// state.
				retryOffer();
				break;

			case 814:
				// A review load failure hides the review list.
				hideRatingList();
				break;

			case 816:
				showReviewError();
				// A failed vote shows an error and, when the body holds the review id, clears that
				// vote in the list.
				if(result.getBody() != null) {
					onReviewHelpful((Integer) result.getBody());
				}
				break;
		}
	}

	private void showEventError(ApiResult result) {
		((WalmartActivity) getActivity()).showCommunicationError(result);
	}

	@Subscribe(sticky = true)
	public void onReceiveFavoriteStateChangedEvent(Sample event) {
		// Only an event whose startTime equals the shown product id applies. count 2 marks the
		// product as wishlisted with endTime as its favorite SKU; count 1 removes it and resets
		// the SKU to 0; other values only store the state.
		if (product != null && product.getProductId() == event.startTime) {
			product.setFavoriteCurrentState(event.count);
			if (event.count == 2) {
				product.setWishlist(true);
				product.setFavoriteRequestSku(event.endTime);
			} else if (event.count == 1) {
				product.setWishlist(false);
				product.setFavoriteRequestSku(0);
			}

			// update UI
			showProduct(product);
		}
	}
}
