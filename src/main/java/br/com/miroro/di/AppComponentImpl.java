/*
 * Builds a dependency graph from seven inputs and hands it out through inject methods that fill
 * the fields of objects the caller already created. Builder.build gives every input except
 * AppModule, which must be set, a no-arg default and passes itself to the private constructor.
 * initialize and then initialize2 create every stored provider and members injector; each create
 * call receives the provider objects held in the fields at that moment, so a provider must be
 * assigned before any statement passes it on. Providers wrapped in DoubleCheck, such as the
 * Context, EventBus and SessionManager ones, yield one instance per component; the rest add no
 * caching.
 */
package br.com.miroro.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import br.com.miroro.WalmartApp;
import br.com.miroro.WalmartApp_MembersInjector;
import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.CallbackDependenciesInjector;
import br.com.miroro.communication.retrofit.services.AccountService;
import br.com.miroro.communication.retrofit.services.AuthenticationService;
import br.com.miroro.communication.retrofit.services.CheckoutService;
import br.com.miroro.communication.retrofit.services.ConnectService;
import br.com.miroro.communication.retrofit.services.ContactFormService;
import br.com.miroro.communication.retrofit.services.ContentService;
import br.com.miroro.communication.retrofit.services.DepartmentService;
import br.com.miroro.communication.retrofit.services.FacebookGraphService;
import br.com.miroro.communication.retrofit.services.HubService;
import br.com.miroro.communication.retrofit.services.NavigationService;
import br.com.miroro.communication.retrofit.services.NewSelfHelpService;
import br.com.miroro.communication.retrofit.services.OrderService;
import br.com.miroro.communication.retrofit.services.RetargetingTrackingService;
import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.communication.retrofit.services.SellerService;
import br.com.miroro.communication.retrofit.services.SetupService;
import br.com.miroro.communication.retrofit.services.TrackService;
import br.com.miroro.communication.retrofit.services.UsersService;
import br.com.miroro.communication.retrofit.services.WishListService;
import br.com.miroro.ticket.TicketGateway;
import br.com.miroro.checkout.CheckoutGateway;
import br.com.miroro.contactform.ContactFormRequester;
import br.com.miroro.product.ProductRequester;
import br.com.miroro.department.DepartmentRequester;
import br.com.miroro.navigation.NavigationRequester;
import br.com.miroro.hub.HubRequester;
import br.com.miroro.mock.MockSource;
import br.com.miroro.cache.CacheStore;
import br.com.miroro.sku.SkuRequester;
import br.com.miroro.order.OrderGateway;
import br.com.miroro.navigation2.ProductNavigator;
import br.com.miroro.search.SearchGateway;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.feedback.FeedbackRequester;
import br.com.miroro.tracking2.TrackingRequester;
import br.com.miroro.users.UsersRequester;
import br.com.miroro.wishlist.WishlistRepository;
import br.com.miroro.di2.AccountFactory;
import br.com.miroro.di2.AccountServiceFactory;
import br.com.miroro.di2.AppModule;
import br.com.miroro.di2.ManagerFactory;
import br.com.miroro.di2.AssetStoreFactory;
import br.com.miroro.di.module.AppModule_AssetManagerProvider;
import br.com.miroro.di2.AuthenticationConnectFactory;
import br.com.miroro.di.module.NetworkModule_AuthenticationServiceProvider;
import br.com.miroro.di2.CheckoutFactory;
import br.com.miroro.di2.CheckoutServiceFactory;
import br.com.miroro.di2.ConnectServiceFactory;
import br.com.miroro.di.module.NetworkModule_ConnectionPoolProvider;
import br.com.miroro.di2.ContactFormFactory;
import br.com.miroro.di.module.NetworkModule_ContactFormServiceProvider;
import br.com.miroro.di2.ContentFactory;
import br.com.miroro.di.module.NetworkModule_ContentServiceProvider;
import br.com.miroro.di.module.AppModule_ContextProvider;
import br.com.miroro.di2.DataModule;
import br.com.miroro.di2.DepartmentFactory;
import br.com.miroro.di.module.NetworkModule_DepartmentServiceProvider;
import br.com.miroro.di2.EventBusModule;
import br.com.miroro.di2.EventBusFactory;
import br.com.miroro.di.module.NetworkModule_FacebookGraphServiceProvider;
import br.com.miroro.di2.HubFactory;
import br.com.miroro.di.module.NetworkModule_HubServiceProvider;
import br.com.miroro.di2.AuthenticationFactory;
import br.com.miroro.di.module.RootModule_ModelFactory;
import br.com.miroro.di.module.RootModule_ModelProvider;
import br.com.miroro.di2.NavigationFactory;
import br.com.miroro.di2.NavigationMenuFactory;
import br.com.miroro.di2.NavigationProvider;
import br.com.miroro.di2.NavigationRepositoryFactory;
import br.com.miroro.di.module.NetworkModule_NavigationServiceProvider;
import br.com.miroro.di2.NetworkModule;
import br.com.miroro.di.module.NetworkModule_NewSelfHelpServiceProvider;
import br.com.miroro.di.module.NetworkModule_OkHttpClientProvider;
import br.com.miroro.di2.OrderFactory;
import br.com.miroro.di.module.NetworkModule_OrderServiceProvider;
import br.com.miroro.di2.PreferencesStoreFactory;
import br.com.miroro.di2.RetargetingTrackingProvider;
import br.com.miroro.di.module.NetworkModule_RetargetingTrackingServiceProvider;
import br.com.miroro.di.module.NetworkModule_Retrofit1Provider;
import br.com.miroro.di.module.NetworkModule_Retrofit2Provider;
import br.com.miroro.di.module.NetworkModule_Retrofit3Provider;
import br.com.miroro.di.module.NetworkModule_Retrofit4Provider;
import br.com.miroro.di.module.NetworkModule_Retrofit5Provider;
import br.com.miroro.di.module.NetworkModule_Retrofit6Provider;
import br.com.miroro.di.module.AppModule_SearchResultsProvider;
import br.com.miroro.di2.SelfHelpFactory;
import br.com.miroro.di.module.NetworkModule_SelfHelpServiceProvider;
import br.com.miroro.di.module.NetworkModule_SellerServiceProvider;
import br.com.miroro.di2.SessionFactory;
import br.com.miroro.di2.SetupRepositoryFactory;
import br.com.miroro.di.module.NetworkModule_SetupServiceProvider;
import br.com.miroro.di2.SharedPreferencesFactory;
import br.com.miroro.di2.ManagerModule;
import br.com.miroro.di.module.NetworkModule_String1Provider;
import br.com.miroro.di.module.NetworkModule_String2Provider;
import br.com.miroro.di.module.NetworkModule_String3Provider;
import br.com.miroro.di.module.NetworkModule_String4Provider;
import br.com.miroro.di2.TrackRepositoryFactory;
import br.com.miroro.di.module.NetworkModule_TrackServiceProvider;
import br.com.miroro.di2.UsersRepositoryFactory;
import br.com.miroro.di.module.NetworkModule_UsersServiceProvider;
import br.com.miroro.di2.WishListRepositoryFactory;
import br.com.miroro.di.module.NetworkModule_WishListServiceProvider;
import br.com.miroro.tracking.RetargetingTracker;
import br.com.miroro.tracking.FieldMembersInjector;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.tracking.TrackerMembersInjector;
import br.com.miroro.services.MyFirebaseMessagingService;
import br.com.miroro.services.MyFirebaseMessagingService_MembersInjector;
import br.com.miroro.ui.FacebookConnectHandler;
import br.com.miroro.ui.FacebookConnectMembersInjector;
import br.com.miroro.ui.BasePresenter;
import br.com.miroro.ui.SelfHelpMembersInjector;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.WalmartActivityMembersInjector;
import br.com.miroro.ui.WebviewContentActivity;
import br.com.miroro.ui.WebviewContentActivityMembersInjector;
import br.com.miroro.ui.account.AddressEditPresenter;
import br.com.miroro.ui.account.AddressEditPresenterInjector;
import br.com.miroro.ui.account.AccountPresenter;
import br.com.miroro.ui.account.AddressActivity;
import br.com.miroro.ui.account.AddressActivityMembersInjector;
import br.com.miroro.ui.account.AddressListPresenter;
import br.com.miroro.ui.account.AddressListPresenterFactory;
import br.com.miroro.ui.account.ExtendedWarrantyPresenter;
import br.com.miroro.ui.account.ExtendedWarrantyPresenter_MembersInjector;
import br.com.miroro.ui.account.WarrantyListPresenterFacebookFactory;
import br.com.miroro.ui.account.PasswordChangePresenter;
import br.com.miroro.ui.account.PasswordChangePresenterInjector;
import br.com.miroro.ui.account.EmailChangePresenter;
import br.com.miroro.ui.account.EmailChangePresenter_MembersInjector;
import br.com.miroro.ui.account.PersonalDataPresenter;
import br.com.miroro.ui.account.PersonalDataPresenter_MembersInjector;
import br.com.miroro.ui.account.WarrantyActivity;
import br.com.miroro.ui.account.WarrantyActivity_MembersInjector;
import br.com.miroro.ui.account.WarrantyEventReceiver;
import br.com.miroro.ui.account.WarrantyEventReceiverFactory;
import br.com.miroro.ui.account.WarrantyListPresenter;
import br.com.miroro.ui.account.WarrantyListPresenterFactory;
import br.com.miroro.ui.account.OrderListPresenter;
import br.com.miroro.ui.account.OrderListPresenterFactory;
import br.com.miroro.ui.account.self_help.AddCreditCardFragment;
import br.com.miroro.ui.account.self_help.AddCreditCardFragmentMembersInjector;
import br.com.miroro.ui.account.self_help.AddCreditCardPresenter;
import br.com.miroro.ui.account.self_help.CreditCardPresenterMembersInjector;
import br.com.miroro.ui.account.self_help.CreditCardListPresenter;
import br.com.miroro.ui.account.self_help.CreditCardPresenter_Factory;
import br.com.miroro.ui.account.ticket.TicketListActivity;
import br.com.miroro.ui.account.ticket.TicketListActivity_MembersInjector;
import br.com.miroro.ui.authentication.PushRegistrar;
import br.com.miroro.ui.authentication.PushRegistrar_MembersInjector;
import br.com.miroro.ui.authentication.LoginPresenter;
import br.com.miroro.ui.authentication.LoginPresenter_MembersInjector;
import br.com.miroro.ui.authentication.NewLoginActivity;
import br.com.miroro.ui.authentication.NewLoginActivity_MembersInjector;
import br.com.miroro.ui.authentication.RegisterPresenter;
import br.com.miroro.ui.authentication.RegisterPresenter_MembersInjector;
import br.com.miroro.ui.splash.SplashPresenterModule;
import br.com.miroro.ui.splash.SplashPresenterProvider;
import br.com.miroro.ui.checkout.CartFragment;
import br.com.miroro.ui.checkout.CartPresenterFactory;
import br.com.miroro.ui.checkout.CheckoutActivity;
import br.com.miroro.ui.checkout.CheckoutActivityMembersInjector;
import br.com.miroro.ui.checkout.CheckoutPaymentFragment;
import br.com.miroro.ui.checkout.CheckoutPaymentFragment_MembersInjector;
import br.com.miroro.ui.checkout.CompleteRegisterFragment;
import br.com.miroro.ui.checkout.CompleteRegistrationPresenter;
import br.com.miroro.ui.checkout.CompleteRegistrationPresenterMembersInjector;
import br.com.miroro.ui.checkout.CreditCardFragment;
import br.com.miroro.ui.checkout.CreditCardFragmentMembersInjector;
import br.com.miroro.ui.checkout.OrderCompletedFragment;
import br.com.miroro.ui.checkout.DeliveryFragment;
import br.com.miroro.ui.checkout.CheckoutMembersInjector;
import br.com.miroro.ui.contactform.ContactFormActivity;
import br.com.miroro.ui.contactform.ContactFormActivityMembersInjector;
import br.com.miroro.ui.contactform.ExchangeFormPresenter;
import br.com.miroro.ui.contactform.ContactFormMembersInjector;
import br.com.miroro.ui.contactform.SubjectPresenter;
import br.com.miroro.ui.contactform.SubjectPresenter_MembersInjector;
import br.com.miroro.ui.contactform.TicketPageactivity;
import br.com.miroro.ui.contactform.TicketPageMembersInjector;
import br.com.miroro.ui.contactform.ContactFormPresenter;
import br.com.miroro.ui.contactform.ContactFormPresenter_MembersInjector;
import br.com.miroro.ui.feedback.FeedbackActivity;
import br.com.miroro.ui.feedback.FeedbackActivityInjector;
import br.com.miroro.ui.feedback.FeedbackFragment;
import br.com.miroro.ui.feedback.FeedbackFragmentInjector;
import br.com.miroro.ui.home.CreditCardPromotionFragment;
import br.com.miroro.ui.home.CreditCardPromotionFragmentInjector;
import br.com.miroro.ui.home.FacebookDeeplinkActivity;
import br.com.miroro.ui.home.FacebookDeeplinkActivityInjector;
import br.com.miroro.ui.home.ShelfAdapter;
import br.com.miroro.ui.home.ShelfAdapter_MembersInjector;
import br.com.miroro.ui.home.HomeFragment;
import br.com.miroro.ui.home.HomeFragmentInjector;
import br.com.miroro.ui.home.HomePresenter;
import br.com.miroro.ui.home.HomePresenter_MembersInjector;
import br.com.miroro.ui.home.NewHomeActivity;
import br.com.miroro.ui.home.HomeActivity_MembersInjector;
import br.com.miroro.ui.product.review.ProductReviewFragment;
import br.com.miroro.ui.product.review.ProductReviewFragmentMembersInjector;
import br.com.miroro.ui.hubs.HubCreditCardPromotionFragment;
import br.com.miroro.ui.hubs.HubCreditCardPromotionFragment_MembersInjector;
import br.com.miroro.ui.hubs.HubOffersFragment;
import br.com.miroro.ui.hubs.HubOffersFragment_MembersInjector;
import br.com.miroro.ui.hubs.HubsOfferPresenter;
import br.com.miroro.ui.hubs.HubsOfferPresenterMembersInjector;
import br.com.miroro.ui.hubs.HubsActivity;
import br.com.miroro.ui.hubs.HubsActivityMembersInjector;
import br.com.miroro.ui.hubs.HubsCategoriesPresenter;
import br.com.miroro.ui.hubs.HubsCategoriesPresenterMembersInjector;
import br.com.miroro.ui.menu.DepartmentMenuPresenter;
import br.com.miroro.ui.menu.DepartmentMenuPresenterInjector;
import br.com.miroro.ui.menu.MenuPresenter;
import br.com.miroro.ui.menu.MenuPresenter_MembersInjector;
import br.com.miroro.ui.menu.SubMenuPresenter;
import br.com.miroro.ui.menu.DepartmentMenuPresenterMembersInjector;
import br.com.miroro.ui.product.ShippingPaymentPresenter;
import br.com.miroro.ui.product.ShippingPaymentPresenterMembersInjector;
import br.com.miroro.ui.product.ShippingCalculateFragment;
import br.com.miroro.ui.product.ShippingCalculateFragmentMembersInjector;
import br.com.miroro.ui.product.ShippingPaymentActivity;
import br.com.miroro.ui.product.ShippingPaymentActivityMembersInjector;
import br.com.miroro.ui.product.details.ProductDetailsActivity;
import br.com.miroro.ui.product.details.ProductDetailsActivity_MembersInjector;
import br.com.miroro.ui.product.details.ProductDetailsFragment;
import br.com.miroro.ui.product.details.ProductDetailsFragment_MembersInjector;
import br.com.miroro.ui.home.NotificationsFragment;
import br.com.miroro.ui.home.NotificationsFragmentMembersInjector;
import br.com.miroro.ui.product.variation.VariationDialog;
import br.com.miroro.ui.product.variation.VariationDialogMembersInjector;
import br.com.miroro.ui.product.review.ProductReviewPresenter;
import br.com.miroro.ui.product.review.ProductReviewPresenterMembersInjector;
import br.com.miroro.ui.product.seller.SellerViewHolder;
import br.com.miroro.ui.product.seller.SellerViewHolderInjector;
import br.com.miroro.ui.product.review.ReviewSubmitter;
import br.com.miroro.ui.product.review.ReviewSubmitterFactory;
import br.com.miroro.ui.search.SearchActivity;
import br.com.miroro.ui.search.SearchActivity_MembersInjector;
import br.com.miroro.ui.search.SearchOrderFactory;
import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.ui.search.SearchPresenter_Factory;
import br.com.miroro.ui.search.SearchPresenter_MembersInjector;
import br.com.miroro.ui.search.SearchProductsFragment;
import br.com.miroro.ui.search.SearchProductsFragmentMembersInjector;
import br.com.miroro.ui.search.SearchProductsPresenter;
import br.com.miroro.ui.search.SearchProductsPresenterMembersInjector;
import br.com.miroro.ui.sellerdetails.SellerDetailsActivity;
import br.com.miroro.ui.sellerdetails.SellerDetailsActivity_MembersInjector;
import br.com.miroro.ui.sellerdetails.SellerDetailsPresenter;
import br.com.miroro.ui.sellerdetails.SellerDetailsPresenter_MembersInjector;
import br.com.miroro.ui.splash2.SplashActivity;
import br.com.miroro.ui.splash2.SplashActivity_MembersInjector;
import br.com.miroro.ui.splash2.SplashPresenter;
import br.com.miroro.ui.splash2.SplashPresenter_MembersInjector;
import br.com.miroro.ui.tour.TourActivity;
import br.com.miroro.ui.tour.TourActivity_MembersInjector;
import br.com.miroro.ui.views.ViewSearchProductItem;
import br.com.miroro.ui.views.SearchProductItemMembersInjector;
import br.com.miroro.ui.wishlist.FavoriteImageView;
import br.com.miroro.ui.wishlist.FavoriteImageMembersInjector;
import br.com.miroro.ui.wishlist.FavoritePresenter;
import br.com.miroro.ui.wishlist.FavoritePresenterInjector;
import br.com.miroro.ui.wishlist.WishListActivity;
import br.com.miroro.ui.wishlist.WishListActivityInjector;
import br.com.miroro.ui.wishlist.WishListAdapterHelper_Factory;
import br.com.miroro.ui.wishlist.WishListProductsFactory;
import br.com.miroro.ui.wishlist.WishListPresenter;
import br.com.miroro.ui.wishlist.WishListPresenterInjector;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.AppStorageInjector;
import br.com.miroro.util.AnalyticsEventFactory;
import br.com.miroro.util.UtmTracker;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.SessionManagerMembersInjector;

import okhttp3.ConnectionPool;

import retrofit2.Retrofit;

/**
 * Dagger component wiring the application's providers and members injectors.
 */
public final class AppComponentImpl implements AppComponent {
    /**
     * Field names often differ from the type they hold: navigationRepositoryProvider holds a
     * SkuRequester provider, and homeBannerPresenterMembersInjector injects a ShelfAdapter. Each
     * field is set once, in initialize or initialize2, and is then read only by later create calls
     * or by an inject method.
     */
    private MembersInjector<PersonalDataPresenter> personalDataPresenterMembersInjector;
    private MembersInjector<AddressListPresenter> addressListPresenterMembersInjector;
    /**
     * Feeds four dataModule providers, each yielding a different type:
     * navigationRepositoryProvider, homeRepositoryProvider, searchRepositoryProvider and
     * reviewRepositoryProvider.
     */
    private Provider<NavigationService> navigationServiceProvider;
    /**
     * Holds the SkuRequester provider. The ExtendedWarrantyPresenter, VariationDialog,
     * ProductDetailsFragment and ShippingPaymentPresenter injectors read it, so it must be
     * assigned before the first of them.
     */
    private Provider<SkuRequester> navigationRepositoryProvider;
    private MembersInjector<ExtendedWarrantyPresenter> extendedWarrantyPresenterMembersInjector;
    private MembersInjector<WarrantyListPresenter> warrantyListPresenterMembersInjector;
    private MembersInjector<HubOffersFragment> hubOffersFragmentMembersInjector;
    private MembersInjector<CreditCardFragment> creditCardFragmentMembersInjector;
    private MembersInjector<AddCreditCardFragment> addCreditCardFragmentMembersInjector;
    /**
     * Injects CreditCardListPresenter. CreditCardPresenter_Factory.create returns the members
     * injector stored here.
     */
    private MembersInjector<CreditCardListPresenter> selfHelpPresenterMembersInjector;
    private Provider<CheckoutService> checkoutServiceProvider;
    private MembersInjector<CheckoutPaymentFragment> checkoutPaymentFragmentMembersInjector;
    /**
     * Injects ShelfAdapter from the EventBus and AppStorage only.
     */
    private MembersInjector<ShelfAdapter> homeBannerPresenterMembersInjector;
    private Provider<Retrofit> setupRetrofitProvider;
    private Provider<SetupService> setupServiceProvider;
    /**
     * Holds the FeedbackRequester built by SetupRepositoryFactory. Its readers are HomePresenter,
     * the lifecycle SplashPresenter provider, the splash2 SplashPresenter injector, the
     * SessionManager injector and the FeedbackFragment injector.
     */
    private Provider<FeedbackRequester> setupRepositoryProvider;
    /**
     * Holds the NavigationRequester. homePresenterMembersInjector is its only reader.
     */
    private Provider<NavigationRequester> homeRepositoryProvider;
    private Provider<WishListService> wishListServiceProvider;
    private Provider<WishlistRepository> wishListRepositoryProvider;
    /**
     * One of four unmemoized String providers from networkModule. String1 feeds both the main and
     * the setup Retrofit, String2 the connect one, String3 this retargeting one and String4 the
     * new self-help one.
     */
    private Provider<String> retargetingUrlProvider;
    private Provider<Retrofit> retargetingRetrofitProvider;
    private Provider<RetargetingTrackingService> retargetingTrackingServiceProvider;
    /**
     * This retargeting.RetargetingTracker is a different type from the imported
     * tracking.RetargetingTracker that cartHelperMembersInjector injects. It comes from the
     * retargeting Retrofit chain and reaches only the HomePresenter and ProductDetailsFragment
     * injectors.
     */
    private Provider<br.com.miroro.retargeting.RetargetingTracker> retargetingRepositoryProvider;
    private MembersInjector<HomePresenter> homePresenterMembersInjector;
    private MembersInjector<CartFragment> cartFragmentMembersInjector;
    /**
     * Injects DeliveryFragment.
     */
    private MembersInjector<DeliveryFragment> paymentPresenterMembersInjector;
    private Provider<ContactFormRequester> contactFormRepositoryProvider;
    private MembersInjector<ExchangeFormPresenter> contactFormPresenterMembersInjector;
    private MembersInjector<SubjectPresenter> subjectPresenterMembersInjector;
    private MembersInjector<FavoriteImageView> favoriteImageViewMembersInjector;
    private MembersInjector<FavoritePresenter> favoritePresenterMembersInjector;
    private MembersInjector<FeedbackActivity> feedbackActivityMembersInjector;
    private Provider<HubService> hubServiceProvider;
    private Provider<HubRequester> hubRepositoryProvider;
    private MembersInjector<HubsOfferPresenter> hubPresenterMembersInjector;
    private MembersInjector<HubsActivity> hubsActivityMembersInjector;
    private MembersInjector<HubsCategoriesPresenter> hubsCategoriesPresenterMembersInjector;
    private MembersInjector<MenuPresenter> menuPresenterMembersInjector;
    private MembersInjector<NewHomeActivity> newHomeActivityMembersInjector;
    /**
     * Holds auth.AuthGateway, a different type from the authentication.AuthGateway in
     * authenticationRepositoryProvider. Both are built on authenticationServiceProvider and the
     * MockSource, but only the latter also receives connectServiceProvider.
     */
    private Provider<br.com.miroro.auth.AuthGateway> loginRepositoryProvider;
    private MembersInjector<LoginPresenter> loginPresenterMembersInjector;
    private MembersInjector<NewLoginActivity> newLoginActivityMembersInjector;
    /**
     * Injects ProductReviewFragment from AppStorage alone.
     */
    private MembersInjector<ProductReviewFragment> productShelfViewMembersInjector;
    private MembersInjector<ProductDetailsActivity> productDetailsActivityMembersInjector;
    private MembersInjector<RegisterPresenter> registerPresenterMembersInjector;
    /**
     * Injects the tracking.RetargetingTracker named in the imports.
     */
    private MembersInjector<RetargetingTracker> cartHelperMembersInjector;
    private MembersInjector<SearchActivity> searchActivityMembersInjector;
    /**
     * Read only by searchResultsFragmentMembersInjector.
     */
    private Provider<SearchProductsPresenter> searchResultsPresenterProvider;
    private MembersInjector<SearchProductsFragment> searchResultsFragmentMembersInjector;
    private MembersInjector<SearchProductsPresenter> searchResultsPresenterMembersInjector;
    private Provider<Retrofit> facebookRetrofitProvider;
    private Provider<FacebookGraphService> facebookGraphServiceProvider;
    private MembersInjector<AccountPresenter> facebookAccountPresenterMembersInjector;
    /**
     * Holds the ui.splash.SplashPresenter. splashPresenterMembersInjector handles the separate
     * ui.splash2.SplashPresenter, which is the one imported by its simple name.
     */
    private Provider<br.com.miroro.ui.splash.SplashPresenter> activityHelperProvider;
    /**
     * This memoized pool goes to every activity injector that takes the seven shared inputs and to
     * nothing else. okHttpClientProvider does not receive it.
     */
    private Provider<ConnectionPool> connectionPoolProvider;
    private Provider<SearchGateway> searchRepositoryProvider;
    private MembersInjector<SearchPresenter> searchPresenterMembersInjector;
    private Provider<SearchPresenter> searchPresenterProvider;
    private MembersInjector<AddressActivity> addressActivityMembersInjector;
    private Provider<DepartmentService> departmentServiceProvider;
    private Provider<DepartmentRequester> departmentRepositoryProvider;
    private MembersInjector<DepartmentMenuPresenter> departmentMenuPresenterMembersInjector;
    private Provider<AuthenticationService> authenticationServiceProvider;
    private Provider<br.com.miroro.authentication.AuthGateway> authenticationRepositoryProvider;
    private MembersInjector<PushRegistrar> authenticationPresenterMembersInjector;
    /**
     * Injects AnalyticsTracker.
     */
    private MembersInjector<AnalyticsTracker> navigationHelperMembersInjector;
    private MembersInjector<BasePresenter> basePresenterMembersInjector;
    private Provider<OrderService> orderServiceProvider;
    private Provider<OrderGateway> orderRepositoryProvider;
    private Provider<UsersService> usersServiceProvider;
    private Provider<UsersRequester> usersRepositoryProvider;
    private Provider<CheckoutGateway> checkoutRepositoryProvider;
    private MembersInjector<CheckoutActivity> checkoutActivityMembersInjector;
    private MembersInjector<CompleteRegistrationPresenter> completeRegistrationPresenterMembersInjector;
    private MembersInjector<ContactFormActivity> contactFormActivityMembersInjector;
    private Provider<ContactFormService> contactFormServiceProvider;
    /**
     * Memoized SessionManager. Many presenters, fragments, the callback dependencies and every
     * activity injector with the seven shared inputs read this one provider.
     */
    private Provider<SessionManager> userManagerProvider;
    private MembersInjector<FeedbackFragment> feedbackPresenterMembersInjector;
    private MembersInjector<ShippingPaymentPresenter> productBuyPresenterMembersInjector;
    private MembersInjector<ProductReviewPresenter> reviewListPresenterMembersInjector;
    private MembersInjector<AddCreditCardPresenter> selfHelpDetailsPresenterMembersInjector;
    private MembersInjector<FacebookDeeplinkActivity> facebookDeeplinkActivityMembersInjector;
    private MembersInjector<SellerViewHolder> reviewViewMembersInjector;
    private MembersInjector<ReviewSubmitter> writeReviewPresenterMembersInjector;
    private MembersInjector<ContactFormPresenter> ticketPresenterMembersInjector;
    private MembersInjector<WarrantyEventReceiver> warrantyEventReceiverMembersInjector;
    private MembersInjector<PasswordChangePresenter> passwordChangePresenterMembersInjector;
    private MembersInjector<EmailChangePresenter> emailChangePresenterMembersInjector;
    private MembersInjector<TicketPageactivity> ticketPageactivityMembersInjector;
    /**
     * Injects NotificationsFragment.
     */
    private MembersInjector<NotificationsFragment> galleryViewMembersInjector;
    private MembersInjector<ViewSearchProductItem> viewSearchProductItemMembersInjector;
    private MembersInjector<CreditCardPromotionFragment> creditCardPromotionFragmentMembersInjector;
    private MembersInjector<HubCreditCardPromotionFragment> hubCreditCardPromotionFragmentMembersInjector;
    private MembersInjector<HomeFragment> homeFragmentMembersInjector;
    /**
     * Injects ShippingCalculateFragment.
     */
    private MembersInjector<ShippingCalculateFragment> productInfoViewMembersInjector;
    private MembersInjector<MyFirebaseMessagingService> myFirebaseMessagingServiceMembersInjector;
    private MembersInjector<SellerDetailsActivity> sellerDetailsActivityMembersInjector;
    private Provider<SellerService> sellerServiceProvider;
    private MembersInjector<SellerDetailsPresenter> sellerDetailsPresenterMembersInjector;
    private MembersInjector<SessionManager> userManagerMembersInjector;
    private MembersInjector<ShippingPaymentActivity> shippingPaymentActivityMembersInjector;
    private MembersInjector<SplashActivity> splashActivityMembersInjector;
    private MembersInjector<SplashPresenter> splashPresenterMembersInjector;
    private Provider<TrackService> trackServiceProvider;
    private Provider<TrackingRequester> trackRepositoryProvider;
    private MembersInjector<SubMenuPresenter> sideMenuPresenterMembersInjector;
    private MembersInjector<TourActivity> tourActivityMembersInjector;
    private Provider<AccountService> accountServiceProvider;
    /**
     * Holds the TicketGateway. Only ticketListActivityMembersInjector reads it.
     */
    private Provider<TicketGateway> accountRepositoryProvider;
    private MembersInjector<TicketListActivity> ticketListActivityMembersInjector;
    /**
     * Injects VariationDialog.
     */
    private MembersInjector<VariationDialog> productListViewMembersInjector;
    private MembersInjector<WarrantyActivity> warrantyActivityMembersInjector;
    private Provider<ContentService> contentServiceProvider;
    /**
     * Holds the ProductRequester. Only webviewContentActivityMembersInjector reads it.
     */
    private Provider<ProductRequester> contentRepositoryProvider;
    private MembersInjector<WebviewContentActivity> webviewContentActivityMembersInjector;
    private MembersInjector<WishListActivity> wishListActivityMembersInjector;
    private MembersInjector<WishListPresenter> wishListPresenterMembersInjector;
    private MembersInjector<WalmartActivity> walmartActivityMembersInjector;
    /**
     * Injects the nested ResponseCallback.CallbackDependencies type.
     */
    private MembersInjector<ResponseCallback.CallbackDependencies> callbackDependenciesMembersInjector;
    private MembersInjector<FacebookConnectHandler> baseConnectPresenterMembersInjector;
    /**
     * Holds the ProductNavigator. It is read by the ProductDetailsFragment, ProductReviewPresenter
     * and ReviewSubmitter injectors.
     */
    private Provider<ProductNavigator> reviewRepositoryProvider;
    private MembersInjector<ProductDetailsFragment> productDetailsPresenterMembersInjector;
    private Provider<AppStorage> appStorageProvider;
    private MembersInjector<WalmartApp> walmartAppMembersInjector;
    private Provider<Context> contextProvider;
    private MembersInjector<AppStorage> appStorageMembersInjector;
    private Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    /**
     * Holds the CacheStore provider.
     */
    private Provider<CacheStore> preferencesDataSourceProvider;
    /**
     * Holds the UtmTracker provider.
     */
    private Provider<UtmTracker> sessionProvider;
    private Provider<okhttp3.OkHttpClient> okHttpClientProvider;
    private Provider<String> mainUrlProvider;
    private Provider<Retrofit> mainRetrofitProvider;
    private Provider<SelfHelpService> selfHelpServiceProvider;
    private Provider<String> newSelfHelpUrlProvider;
    private Provider<Retrofit> newSelfHelpRetrofitProvider;
    private Provider<NewSelfHelpService> newSelfHelpServiceProvider;
    private Provider<AssetManager> assetManagerProvider;
    /**
     * Holds the MockSource provider. It is not memoized, though its AssetManager input is.
     */
    private Provider<MockSource> assetDataSourceProvider;
    private Provider<SelfHelpRequester> selfHelpRepositoryProvider;
    private MembersInjector<OrderListPresenter> orderListPresenterMembersInjector;
    /**
     * Injects AddressEditPresenter.
     */
    private MembersInjector<AddressEditPresenter> accountMenuPresenterMembersInjector;
    private Provider<String> connectUrlProvider;
    private Provider<Retrofit> connectRetrofitProvider;
    /**
     * Has five readers: the PersonalDataPresenter, LoginPresenter, RegisterPresenter and
     * FacebookConnectHandler injectors and authenticationRepositoryProvider.
     */
    private Provider<ConnectService> connectServiceProvider;

    /**
     * Runs initialize before initialize2 because initialize2 passes on providers that initialize
     * assigns, such as eventBusProvider and searchPresenterProvider. In the other order, those
     * arguments would be null when the factories receive them. The builder is only read here and
     * is not kept.
     */
    private AppComponentImpl(Builder builder) {
        // The assert acts only when assertions are enabled. Without it, a null builder would fail
        // with NullPointerException when initialize reads builder.modelFactory. The constructor is
        // private, and build() passes itself, so this path never sees null.
        assert builder != null;
        initialize(builder);
        initialize2(builder);
    }

    /**
     * Returns a fresh Builder with every input unset. appModule must be supplied before build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Creates providers in dependency order. First come the session and storage roots, then the
     * Context, EventBus and preference chain, then the HTTP client, URLs, Retrofit instances and
     * services, and finally the repositories and the injectors that read them. Every builder field
     * is non-null here because build() filled or checked each one.
     */
    private void initialize(final Builder builder) {
        // A DoubleCheck wrapper builds its object on the first get() and returns that same object
        // on every later get(), using double-checked locking. The application class, the
        // activities and the presenters of one component therefore share one SessionManager and
        // one AppStorage.
        this.userManagerProvider = DoubleCheck.provider(RootModule_ModelProvider.create(builder.modelFactory));
        this.appStorageProvider = DoubleCheck.provider(ManagerFactory.create(builder.storageModule));
        // Assigned right after its two inputs. Moving it above either of them would pass a null
        // provider to WalmartApp_MembersInjector.create.
        this.walmartAppMembersInjector = WalmartApp_MembersInjector.create(appStorageProvider, userManagerProvider);
        // Memoized, and it depends only on appModule, which build() guarantees is set. Its readers
        // are the AppStorage injector, sharedPreferencesProvider, assetManagerProvider, the
        // lifecycle SplashPresenter, searchPresenterProvider and the SessionManager injector.
        this.contextProvider = DoubleCheck.provider(AppModule_ContextProvider.create(builder.appModule));
        // AppStorage follows the same rule as SessionManager. appStorageProvider builds it from
        // storageModule without this injector, so contextProvider reaches an AppStorage only
        // through inject(AppStorage).
        this.appStorageMembersInjector = AppStorageInjector.create(contextProvider);
        // Memoized, so the many injectors that receive eventBusProvider all deliver the same
        // EventBus within one component.
        this.eventBusProvider = DoubleCheck.provider(EventBusFactory.create(builder.eventBusModule));
        // Memoized. It takes both appModule and contextProvider, so it must follow
        // contextProvider.
        this.sharedPreferencesProvider =
                DoubleCheck.provider(SharedPreferencesFactory.create(builder.appModule, contextProvider));
        // Not memoized. Feeds sessionProvider, setupRepositoryProvider, homeRepositoryProvider,
        // the SessionManager injector and the NewLoginActivity injector.
        this.preferencesDataSourceProvider =
                PreferencesStoreFactory.create(builder.dataModule, eventBusProvider, sharedPreferencesProvider);
        // Not memoized. The memoized okHttpClientProvider, the activity injectors,
        // searchRepositoryProvider and several presenters receive this provider rather than a
        // fixed UtmTracker. Each get() goes back to SessionFactory.
        this.sessionProvider = SessionFactory.create(builder.dataModule, preferencesDataSourceProvider, appStorageProvider);
        // The client is built once, on its first get(), while its sessionProvider input stays
        // unmemoized. All six Retrofit providers below draw on this one client.
        this.okHttpClientProvider =
                DoubleCheck.provider(NetworkModule_OkHttpClientProvider.create(builder.networkModule, sessionProvider));
        // Feeds both mainRetrofitProvider and setupRetrofitProvider.
        this.mainUrlProvider = NetworkModule_String1Provider.create(builder.networkModule);
        // Unlike setupRetrofitProvider and newSelfHelpRetrofitProvider, this provider is not
        // wrapped in DoubleCheck. Fourteen services below draw their Retrofit from it: self-help,
        // navigation, checkout, wish list, department, authentication, order, users, contact form,
        // hub, seller, track, content and account. Create arguments are positional, so a String or
        // Retrofit provider passed in the wrong slot still compiles but points a service at
        // another base URL.
        this.mainRetrofitProvider = NetworkModule_Retrofit4Provider.create(builder.networkModule, okHttpClientProvider, mainUrlProvider);
        // The SelfHelpService goes on to the self-help repository, the SessionManager injector and
        // each presenter injector that starts with the four self-help inputs.
        this.selfHelpServiceProvider = NetworkModule_SelfHelpServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        // String4 serves only the new self-help Retrofit.
        this.newSelfHelpUrlProvider = NetworkModule_String4Provider.create(builder.networkModule);
        // Memoized, so the unmemoized NewSelfHelpService provider below draws on one Retrofit for
        // this URL per component.
        this.newSelfHelpRetrofitProvider = DoubleCheck.provider(
                NetworkModule_Retrofit6Provider.create(builder.networkModule, okHttpClientProvider, newSelfHelpUrlProvider));
        this.newSelfHelpServiceProvider =
                NetworkModule_NewSelfHelpServiceProvider.create(builder.networkModule, newSelfHelpRetrofitProvider);
        // Memoized. It needs contextProvider, so it comes after that provider.
        this.assetManagerProvider = DoubleCheck.provider(AppModule_AssetManagerProvider.create(builder.appModule, contextProvider));
        // Combines the EventBus with the memoized AssetManager. Of the dataModule providers that
        // wrap a network service, every one except retargetingRepositoryProvider also receives
        // this MockSource, so it must precede them.
        this.assetDataSourceProvider =
                AssetStoreFactory.create(builder.dataModule, eventBusProvider, assetManagerProvider);
        // Needs three inputs already built above: the NewSelfHelpService, MockSource and
        // SelfHelpService providers.
        this.selfHelpRepositoryProvider = SelfHelpFactory.create(builder.dataModule,
                newSelfHelpServiceProvider, assetDataSourceProvider, selfHelpServiceProvider);
        // First of the self-help presenter injectors. Each starts from the same four providers in
        // this order: EventBus, SelfHelpService, self-help repository and SessionManager. Some
        // append more, such as connectServiceProvider or facebookGraphServiceProvider.
        this.orderListPresenterMembersInjector = OrderListPresenterFactory.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider);
        this.accountMenuPresenterMembersInjector = AddressEditPresenterInjector.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider);
        this.connectUrlProvider = NetworkModule_String2Provider.create(builder.networkModule);
        // Not memoized. It pairs the shared client with the String2 URL.
        this.connectRetrofitProvider =
                NetworkModule_Retrofit3Provider.create(builder.networkModule, okHttpClientProvider, connectUrlProvider);
        // ConnectServiceFactory comes from the di2 package rather than the NetworkModule_
        // factories, yet it still takes networkModule.
        this.connectServiceProvider = ConnectServiceFactory.create(builder.networkModule, connectRetrofitProvider);
        this.personalDataPresenterMembersInjector = PersonalDataPresenter_MembersInjector.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider, connectServiceProvider);
        this.addressListPresenterMembersInjector = AddressListPresenterFactory.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider);
        this.navigationServiceProvider = NetworkModule_NavigationServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        // Builds the SkuRequester from the navigation service, the MockSource and AppStorage. All
        // three are assigned above.
        this.navigationRepositoryProvider = NavigationRepositoryFactory.create(builder.dataModule,
                navigationServiceProvider, assetDataSourceProvider, appStorageProvider);
        // Appends navigationRepositoryProvider to the four self-help inputs, so it must follow
        // that provider.
        this.extendedWarrantyPresenterMembersInjector = ExtendedWarrantyPresenter_MembersInjector.create(
                eventBusProvider, selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider,
                navigationRepositoryProvider);
        this.warrantyListPresenterMembersInjector = WarrantyListPresenterFactory.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider);
        // These three fragment injectors take only the EventBus.
        this.hubOffersFragmentMembersInjector = HubOffersFragment_MembersInjector.create(eventBusProvider);
        this.creditCardFragmentMembersInjector = CreditCardFragmentMembersInjector.create(eventBusProvider);
        this.addCreditCardFragmentMembersInjector = AddCreditCardFragmentMembersInjector.create(eventBusProvider);
        // The argument order here is repository, EventBus, SessionManager. The self-help presenter
        // injectors instead lead with the EventBus.
        this.selfHelpPresenterMembersInjector =
                CreditCardPresenter_Factory.create(selfHelpRepositoryProvider, eventBusProvider, userManagerProvider);
        // Read by the CheckoutPaymentFragment, CartFragment and DeliveryFragment injectors and by
        // checkoutRepositoryProvider.
        this.checkoutServiceProvider = CheckoutServiceFactory.create(builder.networkModule, mainRetrofitProvider);
        this.checkoutPaymentFragmentMembersInjector = CheckoutPaymentFragment_MembersInjector.create(eventBusProvider,
                checkoutServiceProvider, userManagerProvider, appStorageProvider);
        this.homeBannerPresenterMembersInjector =
                ShelfAdapter_MembersInjector.create(eventBusProvider, appStorageProvider);
        // Uses the same okHttpClientProvider and mainUrlProvider as mainRetrofitProvider, but goes
        // through NetworkModule_Retrofit2Provider and is memoized. setupServiceProvider therefore
        // draws its Retrofit from this provider, not from mainRetrofitProvider.
        this.setupRetrofitProvider = DoubleCheck.provider(
                NetworkModule_Retrofit2Provider.create(builder.networkModule, okHttpClientProvider, mainUrlProvider));
        this.setupServiceProvider = NetworkModule_SetupServiceProvider.create(builder.networkModule, setupRetrofitProvider);
        // Needs the memoized EventBus, the setup service and both the preference and asset
        // sources. The lifecycle SplashPresenter provider and the SessionManager injector later
        // read the result.
        this.setupRepositoryProvider = SetupRepositoryFactory.create(builder.dataModule, eventBusProvider,
                setupServiceProvider, preferencesDataSourceProvider, assetDataSourceProvider);
        // NavigationFactory supplies the NavigationRequester. Factory names here do not always match
        // the type they yield: NavigationProvider gives the SearchGateway,
        // NavigationMenuFactory gives the ProductNavigator, and RootModule_ModelProvider gives the
        // SessionManager. Go by the field type when tracing a dependency.
        this.homeRepositoryProvider = NavigationFactory.create(builder.dataModule, eventBusProvider,
                navigationServiceProvider, preferencesDataSourceProvider, assetDataSourceProvider);
        this.wishListServiceProvider = NetworkModule_WishListServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        // Holds the WishlistRepository read by the HomePresenter, FavoritePresenter and
        // WishListPresenter injectors.
        this.wishListRepositoryProvider =
                WishListRepositoryFactory.create(builder.dataModule, wishListServiceProvider, assetDataSourceProvider);
        this.retargetingUrlProvider = NetworkModule_String3Provider.create(builder.networkModule);
        // Not memoized. It pairs the shared client with the String3 URL.
        this.retargetingRetrofitProvider =
                NetworkModule_Retrofit5Provider.create(builder.networkModule, okHttpClientProvider, retargetingUrlProvider);
        this.retargetingTrackingServiceProvider =
                NetworkModule_RetargetingTrackingServiceProvider.create(builder.networkModule, retargetingRetrofitProvider);
        // Takes only the retargeting service, with no MockSource, unlike the other service-backed
        // dataModule providers.
        this.retargetingRepositoryProvider =
                RetargetingTrackingProvider.create(builder.dataModule, retargetingTrackingServiceProvider);
        // Takes nine providers, all assigned above. That is more than any injector here except
        // CheckoutActivity's ten. It is the only reader of homeRepositoryProvider, so that
        // provider cannot move below this statement.
        this.homePresenterMembersInjector = HomePresenter_MembersInjector.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider, appStorageProvider,
                setupRepositoryProvider, homeRepositoryProvider, wishListRepositoryProvider,
                retargetingRepositoryProvider);
        // CartPresenterFactory.create returns the CartFragment injector. It leads with the
        // SessionManager rather than the EventBus.
        this.cartFragmentMembersInjector = CartPresenterFactory.create(userManagerProvider, checkoutServiceProvider,
                eventBusProvider, appStorageProvider);
        this.paymentPresenterMembersInjector =
                CheckoutMembersInjector.create(checkoutServiceProvider, eventBusProvider, userManagerProvider);
        // Unlike the other Retrofit providers, NetworkModule_Retrofit1Provider takes no URL provider.
        // facebookGraphServiceProvider is its only consumer.
        this.facebookRetrofitProvider = NetworkModule_Retrofit1Provider.create(builder.networkModule, okHttpClientProvider);
        this.facebookGraphServiceProvider =
                NetworkModule_FacebookGraphServiceProvider.create(builder.networkModule, facebookRetrofitProvider);
        // WarrantyListPresenterFacebookFactory.create returns the AccountPresenter injector. It
        // appends the Facebook Graph service to the four self-help inputs.
        this.facebookAccountPresenterMembersInjector = WarrantyListPresenterFacebookFactory.create(
                eventBusProvider, selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider,
                facebookGraphServiceProvider);
        // Memoized, so every activity injector shares one lifecycle SplashPresenter per component.
        // It reads setupRepositoryProvider, which must already be assigned.
        this.activityHelperProvider = DoubleCheck.provider(SplashPresenterProvider.create(builder.activityHelperModule,
                contextProvider, eventBusProvider, setupRepositoryProvider, appStorageProvider));
        // Takes networkModule alone and is memoized.
        this.connectionPoolProvider = DoubleCheck.provider(NetworkModule_ConnectionPoolProvider.create(builder.networkModule));
        // NavigationProvider yields the SearchGateway. Like the home, review and navigation
        // repositories, it is built on navigationServiceProvider and so on mainRetrofitProvider.
        this.searchRepositoryProvider = NavigationProvider.create(builder.dataModule, navigationServiceProvider,
                assetDataSourceProvider, sessionProvider);
        // Must be built before searchPresenterProvider, which takes this injector as its first
        // argument.
        this.searchPresenterMembersInjector =
                SearchPresenter_MembersInjector.create(searchRepositoryProvider, eventBusProvider);
        // Not memoized. Every activity injector with the seven shared inputs receives this
        // provider, and whether two get() calls yield one SearchPresenter depends on
        // SearchPresenter_Factory. SearchOrderFactory.getInstance() is passed in directly and has
        // no field of its own.
        this.searchPresenterProvider = SearchPresenter_Factory.create(searchPresenterMembersInjector, contextProvider,
                SearchOrderFactory.getInstance());
        // First of the activity injectors. Each takes seven providers in the same order: lifecycle
        // SplashPresenter, SessionManager, ConnectionPool, SearchPresenter, EventBus, AppStorage
        // and UtmTracker. Some append more, so every such injector must stay below
        // searchPresenterProvider.
        this.addressActivityMembersInjector = AddressActivityMembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider);
        this.departmentServiceProvider = NetworkModule_DepartmentServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        // Read by the DepartmentMenuPresenter, MenuPresenter, SubMenuPresenter and splash2
        // SplashPresenter injectors.
        this.departmentRepositoryProvider = DepartmentFactory.create(builder.dataModule,
                departmentServiceProvider, assetDataSourceProvider);
        // AnalyticsEventFactory.getInstance() is passed in directly, with no field. The hub, hub
        // categories, menu, product details activity, AnalyticsTracker and sub-menu injectors
        // receive it the same way.
        this.departmentMenuPresenterMembersInjector = DepartmentMenuPresenterInjector.create(
                AnalyticsEventFactory.getInstance(), departmentRepositoryProvider, eventBusProvider);
        this.authenticationServiceProvider =
                NetworkModule_AuthenticationServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        // Takes connectServiceProvider as well as the authentication service. It is built in
        // initialize because the SessionManager injector in initialize2 needs it.
        this.authenticationRepositoryProvider = AuthenticationConnectFactory.create(builder.dataModule,
                authenticationServiceProvider, assetDataSourceProvider, connectServiceProvider);
        // Injects PushRegistrar with the authentication.AuthGateway, so that provider must precede
        // it.
        this.authenticationPresenterMembersInjector = PushRegistrar_MembersInjector.create(
                appStorageProvider, authenticationRepositoryProvider, eventBusProvider, userManagerProvider);
        this.navigationHelperMembersInjector = TrackerMembersInjector.create(AnalyticsEventFactory.getInstance());
        // BasePresenter receives exactly the four self-help inputs and nothing else.
        this.basePresenterMembersInjector = SelfHelpMembersInjector.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider);
        this.orderServiceProvider = NetworkModule_OrderServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        // Read only by the CheckoutActivity injector.
        this.orderRepositoryProvider =
                OrderFactory.create(builder.dataModule, orderServiceProvider, assetDataSourceProvider);
        this.usersServiceProvider = NetworkModule_UsersServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        // UsersRepositoryFactory takes the MockSource before the service. The CheckoutActivity,
        // CompleteRegistrationPresenter, WarrantyEventReceiver, PasswordChangePresenter and
        // EmailChangePresenter injectors read the result.
        this.usersRepositoryProvider =
                UsersRepositoryFactory.create(builder.dataModule, assetDataSourceProvider, usersServiceProvider);
        // Read by the CheckoutActivity, CompleteRegistrationPresenter, tracking.RetargetingTracker
        // and ShippingPaymentPresenter injectors.
        this.checkoutRepositoryProvider =
                CheckoutFactory.create(builder.dataModule, checkoutServiceProvider, assetDataSourceProvider);
        // Appends the order, users and checkout providers to the seven shared activity inputs. All
        // three are assigned just above.
        this.checkoutActivityMembersInjector = CheckoutActivityMembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider, orderRepositoryProvider, usersRepositoryProvider,
                checkoutRepositoryProvider);
        // Leads with the SessionManager and UtmTracker rather than the EventBus.
        this.completeRegistrationPresenterMembersInjector = CompleteRegistrationPresenterMembersInjector.create(
                userManagerProvider, sessionProvider, usersRepositoryProvider, eventBusProvider,
                checkoutRepositoryProvider);
        this.contactFormActivityMembersInjector = ContactFormActivityMembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider);
        // It needs only mainRetrofitProvider, so its place here is free to change as long as it
        // stays above contactFormRepositoryProvider, its sole reader.
        this.contactFormServiceProvider = NetworkModule_ContactFormServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        // ContactFormFactory takes the MockSource before the service. The ExchangeFormPresenter,
        // SubjectPresenter and ContactFormPresenter injectors read the result.
        this.contactFormRepositoryProvider = ContactFormFactory.create(builder.dataModule,
                assetDataSourceProvider, contactFormServiceProvider);
        this.contactFormPresenterMembersInjector = ContactFormMembersInjector.create(
                contactFormRepositoryProvider, eventBusProvider, userManagerProvider);
        this.subjectPresenterMembersInjector = SubjectPresenter_MembersInjector.create(contactFormRepositoryProvider,
                eventBusProvider, userManagerProvider);
        // The favorite view takes only the EventBus. Its presenter takes the wish-list repository
        // and the SessionManager.
        this.favoriteImageViewMembersInjector = FavoriteImageMembersInjector.create(eventBusProvider);
        this.favoritePresenterMembersInjector =
                FavoritePresenterInjector.create(wishListRepositoryProvider, userManagerProvider);
        this.feedbackActivityMembersInjector = FeedbackActivityInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider);
        this.hubServiceProvider = NetworkModule_HubServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        // HubFactory yields the HubRequester shared by the hub presenter and hub categories
        // injectors.
        this.hubRepositoryProvider = HubFactory.create(builder.dataModule, hubServiceProvider, assetDataSourceProvider);
        this.hubPresenterMembersInjector = HubsOfferPresenterMembersInjector.create(AnalyticsEventFactory.getInstance(),
                hubRepositoryProvider, eventBusProvider, userManagerProvider);
        this.hubsActivityMembersInjector = HubsActivityMembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider);
        this.hubsCategoriesPresenterMembersInjector = HubsCategoriesPresenterMembersInjector.create(
                AnalyticsEventFactory.getInstance(), hubRepositoryProvider, eventBusProvider);
        // Needs the Facebook Graph service and the department repository, both assigned earlier in
        // this method.
        this.menuPresenterMembersInjector = MenuPresenter_MembersInjector.create(appStorageProvider,
                AnalyticsEventFactory.getInstance(), userManagerProvider, facebookGraphServiceProvider, eventBusProvider,
                departmentRepositoryProvider);
        this.newHomeActivityMembersInjector = HomeActivity_MembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider);
        // Read only by the LoginPresenter and RegisterPresenter injectors.
        this.loginRepositoryProvider = AuthenticationFactory.create(builder.dataModule, authenticationServiceProvider,
                assetDataSourceProvider);
        // LoginPresenter is the only injected type that receives both AuthGateway providers.
        this.loginPresenterMembersInjector = LoginPresenter_MembersInjector.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider, connectServiceProvider,
                loginRepositoryProvider, authenticationRepositoryProvider);
        // The only activity injector that also receives preferencesDataSourceProvider.
        this.newLoginActivityMembersInjector = NewLoginActivity_MembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider, preferencesDataSourceProvider);
        this.productShelfViewMembersInjector = ProductReviewFragmentMembersInjector.create(appStorageProvider);
        // Appends AnalyticsEventFactory.getInstance() to the seven shared activity inputs.
        this.productDetailsActivityMembersInjector = ProductDetailsActivity_MembersInjector.create(
                activityHelperProvider, userManagerProvider, connectionPoolProvider, searchPresenterProvider,
                eventBusProvider, appStorageProvider, sessionProvider, AnalyticsEventFactory.getInstance());
        this.registerPresenterMembersInjector = RegisterPresenter_MembersInjector.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider, connectServiceProvider,
                loginRepositoryProvider);
        // FieldMembersInjector fills the tracking.RetargetingTracker from the UtmTracker,
        // SessionManager, checkout repository and EventBus.
        this.cartHelperMembersInjector = FieldMembersInjector.create(sessionProvider, userManagerProvider,
                checkoutRepositoryProvider, eventBusProvider);
        this.searchActivityMembersInjector = SearchActivity_MembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider);
    }

    /**
     * Relies on initialize having run, because nearly every statement passes on providers assigned
     * there, such as eventBusProvider, userManagerProvider and activityHelperProvider. Inside this
     * method, the seller service and the search results, track, account, content and review
     * providers are each assigned before their readers.
     */
    private void initialize2(final Builder builder) {
        // AppModule_SearchResultsProvider receives only appModule, not
        // searchResultsPresenterMembersInjector. Presenters handed to SearchProductsFragment are
        // therefore not field-injected by this provider. Compare searchPresenterProvider, whose
        // factory does take its injector.
        this.searchResultsPresenterProvider = AppModule_SearchResultsProvider.create(builder.appModule);
        // Gets its presenters only through searchResultsPresenterProvider, so that provider must
        // be assigned first.
        this.searchResultsFragmentMembersInjector =
                SearchProductsFragmentMembersInjector.create(searchResultsPresenterProvider, eventBusProvider);
        // Reads the SearchGateway shared with SearchPresenter, plus the MockSource.
        this.searchResultsPresenterMembersInjector = SearchProductsPresenterMembersInjector.create(
                searchRepositoryProvider, eventBusProvider, assetDataSourceProvider);
        this.sellerDetailsActivityMembersInjector = SellerDetailsActivity_MembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider);
        this.sellerServiceProvider = NetworkModule_SellerServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        // The seller service provider is read only by this injector.
        this.sellerDetailsPresenterMembersInjector =
                SellerDetailsPresenter_MembersInjector.create(eventBusProvider, sellerServiceProvider);
        // SessionManager instances come from userManagerProvider, which RootModule_ModelProvider builds from the
        // model factory alone and which never receives this injector. This component therefore
        // fills a SessionManager's eight dependencies only when inject(SessionManager) is called on it.
        // Every provider listed here was assigned in initialize, so this statement cannot move
        // above it.
        this.userManagerMembersInjector = SessionManagerMembersInjector.create(preferencesDataSourceProvider,
                contextProvider, authenticationRepositoryProvider, eventBusProvider, selfHelpServiceProvider,
                setupRepositoryProvider, sessionProvider, assetDataSourceProvider);
        this.shippingPaymentActivityMembersInjector = ShippingPaymentActivityMembersInjector.create(
                activityHelperProvider, userManagerProvider, connectionPoolProvider, searchPresenterProvider,
                eventBusProvider, appStorageProvider, sessionProvider);
        this.splashActivityMembersInjector = SplashActivity_MembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider);
        // This is the splash2 SplashPresenter, distinct from the lifecycle one in
        // activityHelperProvider. It appends the department and setup repositories to the four
        // self-help inputs.
        this.splashPresenterMembersInjector = SplashPresenter_MembersInjector.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider, departmentRepositoryProvider,
                setupRepositoryProvider);
        this.trackServiceProvider = NetworkModule_TrackServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        // Read only by the SubMenuPresenter injector below.
        this.trackRepositoryProvider =
                TrackRepositoryFactory.create(builder.dataModule, trackServiceProvider, assetDataSourceProvider);
        // DepartmentMenuPresenterMembersInjector.create returns the SubMenuPresenter injector.
        // DepartmentMenuPresenter itself uses DepartmentMenuPresenterInjector.
        this.sideMenuPresenterMembersInjector = DepartmentMenuPresenterMembersInjector.create(AnalyticsEventFactory.getInstance(),
                departmentRepositoryProvider, trackRepositoryProvider, eventBusProvider, userManagerProvider);
        // TourActivity takes only AppStorage, not the seven shared activity inputs.
        this.tourActivityMembersInjector = TourActivity_MembersInjector.create(appStorageProvider);
        this.accountServiceProvider = AccountServiceFactory.create(builder.networkModule, mainRetrofitProvider);
        // AccountFactory yields the TicketGateway from the AccountService and the MockSource.
        this.accountRepositoryProvider =
                AccountFactory.create(builder.dataModule, accountServiceProvider, assetDataSourceProvider);
        // Appends the TicketGateway to the seven shared activity inputs.
        this.ticketListActivityMembersInjector = TicketListActivity_MembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider, accountRepositoryProvider);
        // VariationDialog takes only the SkuRequester provider.
        this.productListViewMembersInjector = VariationDialogMembersInjector.create(navigationRepositoryProvider);
        this.warrantyActivityMembersInjector = WarrantyActivity_MembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider);
        this.contentServiceProvider = NetworkModule_ContentServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        this.contentRepositoryProvider =
                ContentFactory.create(builder.dataModule, contentServiceProvider, assetDataSourceProvider);
        // Appends the ProductRequester to the seven shared activity inputs.
        this.webviewContentActivityMembersInjector = WebviewContentActivityMembersInjector.create(
                activityHelperProvider, userManagerProvider, connectionPoolProvider, searchPresenterProvider,
                eventBusProvider, appStorageProvider, sessionProvider, contentRepositoryProvider);
        this.wishListActivityMembersInjector = WishListActivityInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider);
        // The provider objects from WishListAdapterHelper_Factory.create() and
        // WishListProductsFactory.provide() are made here and held only inside this injector, not
        // in component fields.
        this.wishListPresenterMembersInjector = WishListPresenterInjector.create(appStorageProvider,
                WishListAdapterHelper_Factory.create(), WishListProductsFactory.provide(), eventBusProvider,
                userManagerProvider, wishListRepositoryProvider, sessionProvider);
        this.walmartActivityMembersInjector = WalmartActivityMembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider);
        // Both inputs are memoized, so every CallbackDependencies injected here sees the
        // component's single SessionManager and EventBus.
        this.callbackDependenciesMembersInjector =
                CallbackDependenciesInjector.create(userManagerProvider, eventBusProvider);
        // FacebookConnectHandler gets the same five inputs as PersonalDataPresenter: the four
        // self-help providers plus connectServiceProvider.
        this.baseConnectPresenterMembersInjector = FacebookConnectMembersInjector.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider, connectServiceProvider);
        // NavigationMenuFactory yields the ProductNavigator. It uses navigationServiceProvider, so
        // reviews go through the main Retrofit rather than a review service of their own.
        this.reviewRepositoryProvider = NavigationMenuFactory.create(builder.dataModule, navigationServiceProvider,
                assetDataSourceProvider);
        // Needs the review, SkuRequester and retargeting providers. The ProductNavigator provider
        // is assigned just above, and the other two are assigned in initialize.
        this.productDetailsPresenterMembersInjector = ProductDetailsFragment_MembersInjector.create(
                appStorageProvider, reviewRepositoryProvider, navigationRepositoryProvider,
                retargetingRepositoryProvider, userManagerProvider, eventBusProvider);
        // Reads the FeedbackRequester from setupRepositoryProvider, plus the EventBus.
        this.feedbackPresenterMembersInjector =
                FeedbackFragmentInjector.create(setupRepositoryProvider, eventBusProvider);
        this.productBuyPresenterMembersInjector =
                ShippingPaymentPresenterMembersInjector.create(navigationRepositoryProvider, checkoutRepositoryProvider);
        // ProductReviewPresenter and ReviewSubmitter share the same three inputs:
        // ProductNavigator, EventBus and SessionManager.
        this.reviewListPresenterMembersInjector =
                ProductReviewPresenterMembersInjector.create(reviewRepositoryProvider, eventBusProvider, userManagerProvider);
        this.selfHelpDetailsPresenterMembersInjector = CreditCardPresenterMembersInjector.create(
                selfHelpRepositoryProvider, eventBusProvider, userManagerProvider);
        // FacebookDeeplinkActivity takes only the UtmTracker, not the seven shared activity
        // inputs.
        this.facebookDeeplinkActivityMembersInjector = FacebookDeeplinkActivityInjector.create(sessionProvider);
        this.reviewViewMembersInjector = SellerViewHolderInjector.create(appStorageProvider);
        this.writeReviewPresenterMembersInjector = ReviewSubmitterFactory.create(reviewRepositoryProvider,
                eventBusProvider, userManagerProvider);
        this.ticketPresenterMembersInjector = ContactFormPresenter_MembersInjector.create(contactFormRepositoryProvider,
                eventBusProvider, userManagerProvider);
        // These three injectors share the EventBus, users repository and SessionManager, in that
        // order.
        this.warrantyEventReceiverMembersInjector = WarrantyEventReceiverFactory.create(eventBusProvider,
                usersRepositoryProvider, userManagerProvider);
        this.passwordChangePresenterMembersInjector = PasswordChangePresenterInjector.create(eventBusProvider,
                usersRepositoryProvider, userManagerProvider);
        this.emailChangePresenterMembersInjector = EmailChangePresenter_MembersInjector.create(eventBusProvider,
                usersRepositoryProvider, userManagerProvider);
        // TicketPageactivity takes only the SessionManager.
        this.ticketPageactivityMembersInjector = TicketPageMembersInjector.create(userManagerProvider);
        // NotificationsFragment, ViewSearchProductItem, both credit card promotion fragments and
        // ShippingCalculateFragment receive only AppStorage. HomeFragment, placed among them,
        // receives only the EventBus.
        this.galleryViewMembersInjector = NotificationsFragmentMembersInjector.create(appStorageProvider);
        this.viewSearchProductItemMembersInjector = SearchProductItemMembersInjector.create(appStorageProvider);
        this.creditCardPromotionFragmentMembersInjector =
                CreditCardPromotionFragmentInjector.create(appStorageProvider);
        this.hubCreditCardPromotionFragmentMembersInjector =
                HubCreditCardPromotionFragment_MembersInjector.create(appStorageProvider);
        this.homeFragmentMembersInjector = HomeFragmentInjector.create(eventBusProvider);
        this.productInfoViewMembersInjector = ShippingCalculateFragmentMembersInjector.create(appStorageProvider);
        // The messaging service gets the UtmTracker provider and the SessionManager.
        this.myFirebaseMessagingServiceMembersInjector =
                MyFirebaseMessagingService_MembersInjector.create(sessionProvider, userManagerProvider);
    }

    @Override
    public void inject(WalmartApp app) {
        // appStorageProvider and userManagerProvider are both memoized. Whatever the app draws
        // from them is the same AppStorage and SessionManager that other injected classes draw.
        walmartAppMembersInjector.injectMembers(app);
    }

    @Override
    public void inject(AppStorage appStorage) {
        appStorageMembersInjector.injectMembers(appStorage);
    }

    @Override
    public void inject(AddressEditPresenter presenter) {
        // Calling inject again on the same object runs the injector again. Memoized providers
        // return the instance they already hold, while unmemoized ones, such as the self-help
        // repository, are asked again. AddressEditPresenter receives the four self-help inputs.
        accountMenuPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(ExtendedWarrantyPresenter presenter) {
        extendedWarrantyPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(HubOffersFragment fragment) {
        hubOffersFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(CreditCardFragment fragment) {
        creditCardFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(AddCreditCardFragment fragment) {
        addCreditCardFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(CreditCardListPresenter presenter) {
        selfHelpPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(CheckoutPaymentFragment fragment) {
        // CheckoutPaymentFragment receives the EventBus, checkout service, SessionManager and
        // AppStorage. The checkout service comes through the unmemoized main Retrofit provider.
        checkoutPaymentFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(ShelfAdapter presenter) {
        homeBannerPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(HomePresenter presenter) {
        // HomePresenter reaches the setup, navigation, wish-list and retargeting back ends at
        // once, through nine providers.
        homePresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(CartFragment fragment) {
        cartFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(DeliveryFragment presenter) {
        paymentPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(AccountPresenter presenter) {
        // AccountPresenter and MenuPresenter are the only injected types that receive the Facebook
        // Graph service.
        facebookAccountPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(AddressActivity activity) {
        // Like every activity with the seven shared inputs, AddressActivity gets the component's
        // single lifecycle SplashPresenter, SessionManager, ConnectionPool, EventBus and
        // AppStorage, plus the unmemoized SearchPresenter and UtmTracker providers.
        addressActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(DepartmentMenuPresenter presenter) {
        departmentMenuPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(PushRegistrar presenter) {
        // PushRegistrar receives the authentication.AuthGateway, which is built with the connect
        // service, not the auth.AuthGateway.
        authenticationPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(AnalyticsTracker helper) {
        // AnalyticsTracker gets nothing from the component's own providers. Its single input is
        // AnalyticsEventFactory.getInstance().
        navigationHelperMembersInjector.injectMembers(helper);
    }

    @Override
    public void inject(BasePresenter presenter) {
        basePresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(CheckoutActivity activity) {
        // CheckoutActivity receives ten providers, the most of any injector here, including the
        // order, users and checkout repositories.
        checkoutActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(CompleteRegisterFragment fragment) {
        // No members to inject.
        MembersInjectors.noOp().injectMembers(fragment);
    }

    @Override
    public void inject(CompleteRegistrationPresenter presenter) {
        completeRegistrationPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(ExchangeFormPresenter presenter) {
        contactFormPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(SubjectPresenter presenter) {
        subjectPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(FavoriteImageView view) {
        favoriteImageViewMembersInjector.injectMembers(view);
    }

    @Override
    public void inject(FavoritePresenter presenter) {
        favoritePresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(FeedbackActivity activity) {
        feedbackActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(HubsOfferPresenter presenter) {
        hubPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(HubsActivity activity) {
        hubsActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(HubsCategoriesPresenter presenter) {
        hubsCategoriesPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(MenuPresenter presenter) {
        menuPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(NewHomeActivity activity) {
        newHomeActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(LoginPresenter presenter) {
        loginPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(NewLoginActivity activity) {
        // NewLoginActivity additionally gets the CacheStore provider.
        newLoginActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ProductReviewFragment view) {
        productShelfViewMembersInjector.injectMembers(view);
    }

    @Override
    public void inject(ProductDetailsActivity activity) {
        productDetailsActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(RegisterPresenter presenter) {
        registerPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(RetargetingTracker helper) {
        // This is the tracking.RetargetingTracker. The retargeting.RetargetingTracker has no
        // inject method and arrives only as a dependency of HomePresenter and
        // ProductDetailsFragment.
        cartHelperMembersInjector.injectMembers(helper);
    }

    @Override
    public void inject(SearchActivity activity) {
        searchActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(SearchPresenter presenter) {
        // SearchPresenter_Factory also holds this same injector, which it received when
        // searchPresenterProvider was built.
        searchPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(SearchProductsFragment fragment) {
        // The presenter provider handed to SearchProductsFragment comes from appModule alone.
        searchResultsFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(SearchProductsPresenter presenter) {
        // Fills a SearchProductsPresenter from the SearchGateway, the EventBus and the MockSource.
        searchResultsPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(SellerDetailsActivity activity) {
        sellerDetailsActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(SellerDetailsPresenter presenter) {
        sellerDetailsPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(SessionManager userManager) {
        // The only point where this component fills a SessionManager's fields.
        userManagerMembersInjector.injectMembers(userManager);
    }

    @Override
    public void inject(ShippingPaymentActivity activity) {
        shippingPaymentActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(SplashActivity activity) {
        splashActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(SplashPresenter presenter) {
        // This is the splash2 SplashPresenter, not the memoized lifecycle SplashPresenter that the
        // activity injectors receive.
        splashPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(SubMenuPresenter presenter) {
        // SubMenuPresenter is the only reader of the track repository.
        sideMenuPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(TourActivity activity) {
        // TourActivity receives only AppStorage.
        tourActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(TicketListActivity activity) {
        ticketListActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(VariationDialog view) {
        productListViewMembersInjector.injectMembers(view);
    }

    @Override
    public void inject(WarrantyActivity activity) {
        warrantyActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(WebviewContentActivity activity) {
        webviewContentActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(WishListActivity activity) {
        wishListActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(WishListPresenter presenter) {
        // The provider objects for the adapter helper and the products were created once, in
        // initialize2, and are reused on every call.
        wishListPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(WalmartActivity activity) {
        // This activity type receives the seven shared activity inputs and nothing more.
        walmartActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ResponseCallback.CallbackDependencies dependencies) {
        callbackDependenciesMembersInjector.injectMembers(dependencies);
    }

    @Override
    public void inject(FacebookConnectHandler presenter) {
        baseConnectPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(ProductDetailsFragment presenter) {
        // ProductDetailsFragment is one of the two readers of the retargeting tracker provider;
        // the other is HomePresenter.
        productDetailsPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(OrderCompletedFragment fragment) {
        // No members to inject.
        MembersInjectors.noOp().injectMembers(fragment);
    }

    @Override
    public void inject(FeedbackFragment presenter) {
        feedbackPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(ShippingPaymentPresenter presenter) {
        productBuyPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(ProductReviewPresenter presenter) {
        reviewListPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(AddCreditCardPresenter presenter) {
        selfHelpDetailsPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(FacebookDeeplinkActivity activity) {
        // FacebookDeeplinkActivity receives only the UtmTracker provider.
        facebookDeeplinkActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(SellerViewHolder view) {
        reviewViewMembersInjector.injectMembers(view);
    }

    @Override
    public void inject(ReviewSubmitter presenter) {
        writeReviewPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(ContactFormPresenter presenter) {
        ticketPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(WarrantyEventReceiver receiver) {
        warrantyEventReceiverMembersInjector.injectMembers(receiver);
    }

    @Override
    public void inject(PasswordChangePresenter presenter) {
        passwordChangePresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(EmailChangePresenter presenter) {
        emailChangePresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(TicketPageactivity pageactivity) {
        // TicketPageactivity receives only the SessionManager.
        ticketPageactivityMembersInjector.injectMembers(pageactivity);
    }

    @Override
    public void inject(NotificationsFragment view) {
        galleryViewMembersInjector.injectMembers(view);
    }

    @Override
    public void inject(ViewSearchProductItem item) {
        viewSearchProductItemMembersInjector.injectMembers(item);
    }

    @Override
    public void inject(CreditCardPromotionFragment fragment) {
        creditCardPromotionFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(HubCreditCardPromotionFragment fragment) {
        hubCreditCardPromotionFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(HomeFragment fragment) {
        homeFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(ShippingCalculateFragment view) {
        productInfoViewMembersInjector.injectMembers(view);
    }

    @Override
    public void inject(MyFirebaseMessagingService service) {
        // Both inputs are shared with the activity injectors. The SessionManager is the
        // component's single instance.
        myFirebaseMessagingServiceMembersInjector.injectMembers(service);
    }

    /**
     * Holds the seven inputs until build(). Setters exist only for appModule, eventBusModule,
     * modelFactory, networkModule and managerModule. Each setter rejects null through Dagger's
     * Preconditions.checkNotNull, which throws NullPointerException.
     */
    public static final class Builder {
        private RootModule_ModelFactory modelFactory;

        /**
         * Set through managerModule(). ManagerFactory reads it to build the memoized AppStorage.
         */
        private ManagerModule storageModule;

        /**
         * Required; build() throws if it is still null.
         */
        private AppModule appModule;

        private EventBusModule eventBusModule;

        /**
         * No setter exists for this field, so build() always assigns a new DataModule.
         */
        private DataModule dataModule;

        private NetworkModule networkModule;

        /**
         * Also has no setter, so build() always assigns a new SplashPresenterModule, which
         * SplashPresenterProvider reads.
         */
        private SplashPresenterModule activityHelperModule;

        /**
         * Private, so builder() is the only way to obtain a Builder.
         */
        private Builder() {
        }

        /**
         * Checks the inputs in a fixed order and writes the defaults back into the builder. If
         * appModule is unset, modelFactory and storageModule have already been filled when the
         * IllegalStateException is thrown, but the last four inputs have not. A second build()
         * reuses the same module objects.
         */
        public AppComponent build() {
            if (modelFactory == null) {
                this.modelFactory = new RootModule_ModelFactory();
            }
            if (storageModule == null) {
                this.storageModule = new ManagerModule();
            }
            if (appModule == null) {
                // getCanonicalName gives the fully qualified class name, so the message reads
                // "br.com.miroro.di2.AppModule must be set".
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (eventBusModule == null) {
                this.eventBusModule = new EventBusModule();
            }
            if (dataModule == null) {
                this.dataModule = new DataModule();
            }
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            if (activityHelperModule == null) {
                this.activityHelperModule = new SplashPresenterModule();
            }
            // Each call creates a separate component that wraps its providers in its own
            // DoubleCheck instances, so caching is not shared between components built here.
            return new AppComponentImpl(this);
        }

        /**
         * The only required input. It supplies the Context and, through it, the SharedPreferences,
         * the AssetManager and the search results presenter provider.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Replaces the default EventBusModule that build() would otherwise create.
         */
        public Builder eventBusModule(EventBusModule eventBusModule) {
            this.eventBusModule = Preconditions.checkNotNull(eventBusModule);
            return this;
        }

        /**
         * Same null rule. RootModule_ModelFactory is the only input to userManagerProvider, so a module set
         * here decides how the shared SessionManager is made.
         */
        public Builder modelFactory(RootModule_ModelFactory modelFactory) {
            this.modelFactory = Preconditions.checkNotNull(modelFactory);
            return this;
        }

        /**
         * A module passed here decides every URL, Retrofit instance and service, as well as the
         * OkHttpClient and the ConnectionPool.
         */
        public Builder networkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }

        /**
         * The method is named managerModule but fills storageModule, the only input to
         * appStorageProvider.
         */
        public Builder managerModule(ManagerModule storageModule) {
            this.storageModule = Preconditions.checkNotNull(storageModule);
            return this;
        }
    }
}
