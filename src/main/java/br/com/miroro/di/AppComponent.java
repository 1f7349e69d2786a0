/*
 * Declares every type that can be injected into, with one void inject overload per class. Each
 * overload takes an object that already exists and fills its injected members. The types covered
 * are the app object, trackers, storage, a messaging service, and the activities, fragments,
 * presenters, dialogs, adapters and views of the UI packages. Java picks the overload at compile
 * time from the argument's declared type. So a class whose own members need filling needs its own
 * line here, and its type must be imported above.
 */
package br.com.miroro.di;

import br.com.miroro.WalmartApp;
import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.tracking.RetargetingTracker;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import br.com.miroro.services.MyFirebaseMessagingService;
import br.com.miroro.ui.FacebookConnectHandler;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.WebviewContentActivity;
import br.com.miroro.ui.account.AccountPresenter;
import br.com.miroro.ui.account.AddressActivity;
import br.com.miroro.ui.account.WarrantyActivity;
import br.com.miroro.ui.account.WarrantyEventReceiver;
import br.com.miroro.ui.account.AddressEditPresenter;
import br.com.miroro.ui.account.PasswordChangePresenter;
import br.com.miroro.ui.account.EmailChangePresenter;
import br.com.miroro.ui.account.self_help.AddCreditCardFragment;
import br.com.miroro.ui.account.self_help.AddCreditCardPresenter;
import br.com.miroro.ui.account.self_help.CreditCardListPresenter;
import br.com.miroro.ui.account.ticket.TicketListActivity;
import br.com.miroro.ui.account.ExtendedWarrantyPresenter;
import br.com.miroro.ui.authentication.LoginPresenter;
import br.com.miroro.ui.authentication.NewLoginActivity;
import br.com.miroro.ui.authentication.PushRegistrar;
import br.com.miroro.ui.authentication.RegisterPresenter;
import br.com.miroro.ui.checkout.CheckoutActivity;
import br.com.miroro.ui.checkout.CompleteRegisterFragment;
import br.com.miroro.ui.checkout.CreditCardFragment;
import br.com.miroro.ui.checkout.OrderCompletedFragment;
import br.com.miroro.ui.checkout.CheckoutPaymentFragment;
import br.com.miroro.ui.checkout.CartFragment;
import br.com.miroro.ui.checkout.CompleteRegistrationPresenter;
import br.com.miroro.ui.checkout.DeliveryFragment;
import br.com.miroro.ui.contactform.ContactFormPresenter;
import br.com.miroro.ui.contactform.ExchangeFormPresenter;
import br.com.miroro.ui.contactform.SubjectPresenter;
import br.com.miroro.ui.contactform.TicketPageactivity;
import br.com.miroro.ui.BasePresenter;
import br.com.miroro.ui.feedback.FeedbackActivity;
import br.com.miroro.ui.feedback.FeedbackFragment;
import br.com.miroro.ui.home.CreditCardPromotionFragment;
import br.com.miroro.ui.home.FacebookDeeplinkActivity;
import br.com.miroro.ui.home.HomeFragment;
import br.com.miroro.ui.home.HomePresenter;
import br.com.miroro.ui.home.NewHomeActivity;
import br.com.miroro.ui.home.NotificationsFragment;
import br.com.miroro.ui.home.ShelfAdapter;
import br.com.miroro.ui.hubs.HubCreditCardPromotionFragment;
import br.com.miroro.ui.hubs.HubsActivity;
import br.com.miroro.ui.hubs.HubOffersFragment;
import br.com.miroro.ui.hubs.HubsCategoriesPresenter;
import br.com.miroro.ui.hubs.HubsOfferPresenter;
import br.com.miroro.ui.menu.DepartmentMenuPresenter;
import br.com.miroro.ui.menu.SubMenuPresenter;
import br.com.miroro.ui.menu.MenuPresenter;
import br.com.miroro.ui.product.ShippingCalculateFragment;
import br.com.miroro.ui.product.ShippingPaymentActivity;
import br.com.miroro.ui.product.ShippingPaymentPresenter;
import br.com.miroro.ui.product.seller.SellerViewHolder;
import br.com.miroro.ui.product.variation.VariationDialog;
import br.com.miroro.ui.product.details.ProductDetailsActivity;
import br.com.miroro.ui.product.details.ProductDetailsFragment;
import br.com.miroro.ui.product.review.ProductReviewFragment;
import br.com.miroro.ui.product.review.ProductReviewPresenter;
import br.com.miroro.ui.product.review.ReviewSubmitter;
import br.com.miroro.ui.search.SearchActivity;
import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.ui.search.SearchProductsFragment;
import br.com.miroro.ui.search.SearchProductsPresenter;
import br.com.miroro.ui.sellerdetails.SellerDetailsActivity;
import br.com.miroro.ui.sellerdetails.SellerDetailsPresenter;
import br.com.miroro.ui.splash2.SplashActivity;
import br.com.miroro.ui.splash2.SplashPresenter;
import br.com.miroro.ui.tour.TourActivity;
import br.com.miroro.ui.views.ViewSearchProductItem;
import br.com.miroro.ui.wishlist.FavoriteImageView;
import br.com.miroro.ui.wishlist.FavoritePresenter;
import br.com.miroro.ui.wishlist.WishListActivity;
import br.com.miroro.ui.wishlist.WishListPresenter;

public interface AppComponent {

    /**
     * The application object's members are filled on an instance that already exists, not through
     * its constructor.
     */
    void inject(WalmartApp app);

    void inject(AnalyticsTracker tracker);

    /**
     * FieldMembersInjector in the tracking package is the MembersInjector for this type. It sets
     * session, checkoutRepository, checkoutTracker and eventBus from providers, and throws on a
     * null tracker.
     */
    void inject(RetargetingTracker tracker);

    /**
     * The parameter is the nested CallbackDependencies type, so only an object of that type can be
     * passed here, not any ResponseCallback.
     */
    void inject(ResponseCallback.CallbackDependencies object);

    /**
     * AppStorage is filled here and is also handed out by provider to NavigationRepositoryFactory
     * and SessionFactory.
     */
    void inject(AppStorage storage);

    /**
     * A SessionManager is also what FieldMembersInjector stores in RetargetingTracker's
     * checkoutRepository field.
     */
    void inject(SessionManager manager);

    void inject(MyFirebaseMessagingService service);

    void inject(WalmartActivity activity);

    void inject(WebviewContentActivity activity);

    void inject(AddressActivity activity);

    void inject(WarrantyActivity activity);

    void inject(AccountPresenter presenter);

    void inject(WarrantyEventReceiver instance);

    void inject(AddressEditPresenter presenter);

    void inject(PasswordChangePresenter presenter);

    void inject(EmailChangePresenter presenter);

    void inject(AddCreditCardFragment fragment);

    void inject(AddCreditCardPresenter presenter);

    void inject(CreditCardListPresenter presenter);

    void inject(TicketListActivity activity);

    void inject(ExtendedWarrantyPresenter presenter);

    void inject(NewLoginActivity activity);

    void inject(PushRegistrar registrar);

    void inject(LoginPresenter presenter);

    void inject(RegisterPresenter presenter);

    void inject(CheckoutActivity activity);

    void inject(CompleteRegisterFragment fragment);

    void inject(CreditCardFragment fragment);

    void inject(OrderCompletedFragment fragment);

    void inject(CheckoutPaymentFragment fragment);

    void inject(CartFragment fragment);

    void inject(CompleteRegistrationPresenter presenter);

    void inject(DeliveryFragment fragment);

    void inject(TicketPageactivity activity);

    void inject(ContactFormPresenter presenter);

    void inject(SubjectPresenter presenter);

    void inject(ExchangeFormPresenter presenter);

    /**
     * The overload is chosen by static type. A presenter held in a BasePresenter variable goes to
     * this overload, even when a more specific presenter overload is declared in this interface.
     */
    void inject(BasePresenter presenter);

    void inject(FeedbackActivity activity);

    void inject(FeedbackFragment fragment);

    void inject(CreditCardPromotionFragment fragment);

    void inject(FacebookDeeplinkActivity activity);

    void inject(HomeFragment fragment);

    void inject(NewHomeActivity activity);

    void inject(HomePresenter presenter);

    /**
     * Adapters and view holders, like ShelfAdapter here and SellerViewHolder below, are injected
     * one instance at a time, the same way as screens.
     */
    void inject(ShelfAdapter shelfAdapter);

    void inject(NotificationsFragment fragment);

    void inject(HubCreditCardPromotionFragment fragment);

    void inject(HubsActivity activity);

    void inject(HubOffersFragment fragment);

    void inject(HubsOfferPresenter presenter);

    void inject(HubsCategoriesPresenter presenter);

    void inject(FacebookConnectHandler handler);

    void inject(DepartmentMenuPresenter presenter);

    void inject(MenuPresenter presenter);

    void inject(SubMenuPresenter presenter);

    void inject(ShippingPaymentActivity activity);

    void inject(SellerViewHolder holder);

    void inject(VariationDialog dialog);

    void inject(ProductDetailsActivity activity);

    void inject(ProductDetailsFragment fragment);

    void inject(ShippingPaymentPresenter presenter);

    void inject(ShippingCalculateFragment fragment);

    void inject(ReviewSubmitter submitter);

    void inject(ProductReviewFragment fragment);

    void inject(ProductReviewPresenter presenter);

    void inject(SearchActivity activity);

    void inject(SearchPresenter presenter);

    void inject(SearchProductsFragment fragment);

    /**
     * AppModule.createSearchLoader only constructs this presenter with the app and makes no inject
     * call of its own.
     */
    void inject(SearchProductsPresenter presenter);

    void inject(SellerDetailsActivity activity);

    void inject(SellerDetailsPresenter presenter);

    void inject(SplashActivity activity);

    void inject(SplashPresenter presenter);

    void inject(TourActivity activity);

    /**
     * Custom views are injected too. Each needs its own overload, since no shared view supertype
     * is listed here.
     */
    void inject(ViewSearchProductItem item);

    void inject(FavoriteImageView item);

    void inject(WishListActivity activity);

    void inject(FavoritePresenter presenter);

    void inject(WishListPresenter presenter);
}
