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
import br.com.miroro.communication.retrofit.ResponseCallback_CallbackDependencies_MembersInjector;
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
import br.com.miroro.data.account.AccountRepository;
import br.com.miroro.data.authentication.AuthenticationRepository;
import br.com.miroro.data.checkout.CheckoutRepository;
import br.com.miroro.data.contactform.ContactFormRepository;
import br.com.miroro.data.content.ContentRepository;
import br.com.miroro.data.department.DepartmentRepository;
import br.com.miroro.data.home.HomeRepository;
import br.com.miroro.data.hub.HubRepository;
import br.com.miroro.data.local.assets.AssetDataSource;
import br.com.miroro.data.local.preferences.PreferencesDataSource;
import br.com.miroro.data.login.LoginRepository;
import br.com.miroro.data.navigation.NavigationRepository;
import br.com.miroro.data.order.OrderRepository;
import br.com.miroro.data.retargeting.RetargetingRepository;
import br.com.miroro.data.review.ReviewRepository;
import br.com.miroro.data.search.SearchRepository;
import br.com.miroro.data.selfhelp.SelfHelpRepository;
import br.com.miroro.data.setup.SetupRepository;
import br.com.miroro.data.track.TrackRepository;
import br.com.miroro.data.users.UsersRepository;
import br.com.miroro.data.wishlist.WishListRepository;
import br.com.miroro.di.module.AccountRepositoryProvider;
import br.com.miroro.di.module.AccountServiceProvider;
import br.com.miroro.di2.AppModule;
import br.com.miroro.di.module.AppStorageProvider;
import br.com.miroro.di.module.AssetDataSourceProvider;
import br.com.miroro.di2.AssetManagerProvider;
import br.com.miroro.di.module.AuthenticationRepositoryProvider;
import br.com.miroro.di2.AuthenticationServiceProvider;
import br.com.miroro.di.module.CheckoutRepositoryProvider;
import br.com.miroro.di.module.CheckoutServiceProvider;
import br.com.miroro.di2.ConnectServiceFactory;
import br.com.miroro.di2.ConnectionPoolProvider;
import br.com.miroro.di.module.ContactFormRepositoryProvider;
import br.com.miroro.di2.ContactFormServiceProvider;
import br.com.miroro.di.module.ContentRepositoryProvider;
import br.com.miroro.di2.ContentServiceProvider;
import br.com.miroro.di2.ContextProvider;
import br.com.miroro.di.module.DataModule;
import br.com.miroro.di.module.DepartmentRepositoryProvider;
import br.com.miroro.di2.DepartmentServiceProvider;
import br.com.miroro.di2.EventBusModule;
import br.com.miroro.di.module.EventBusProvider;
import br.com.miroro.di2.FacebookGraphServiceProvider;
import br.com.miroro.di2.HubFactory;
import br.com.miroro.di2.HubServiceProvider;
import br.com.miroro.di.module.LoginRepositoryProvider;
import br.com.miroro.di2.ModelFactory;
import br.com.miroro.di2.ModelProvider;
import br.com.miroro.di2.NavigationFactory;
import br.com.miroro.di2.NavigationMenuFactory;
import br.com.miroro.di2.NavigationProvider;
import br.com.miroro.di2.NavigationRepositoryFactory;
import br.com.miroro.di2.NavigationServiceProvider;
import br.com.miroro.di2.NetworkModule;
import br.com.miroro.di2.NewSelfHelpServiceProvider;
import br.com.miroro.di2.OkHttpClientProvider;
import br.com.miroro.di.module.OrderRepositoryProvider;
import br.com.miroro.di2.OrderServiceProvider;
import br.com.miroro.di.module.PreferencesDataSourceProvider;
import br.com.miroro.di.module.RetargetingRepositoryProvider;
import br.com.miroro.di2.RetargetingTrackingServiceProvider;
import br.com.miroro.di2.RetrofitProvider1;
import br.com.miroro.di2.RetrofitProvider2;
import br.com.miroro.di2.RetrofitProvider3;
import br.com.miroro.di2.RetrofitProvider4;
import br.com.miroro.di2.RetrofitProvider5;
import br.com.miroro.di2.RetrofitProvider6;
import br.com.miroro.di.module.SearchResultsPresenterProvider;
import br.com.miroro.di.module.SelfHelpRepositoryProvider;
import br.com.miroro.di2.SelfHelpServiceProvider;
import br.com.miroro.di2.SellerServiceProvider;
import br.com.miroro.di2.SessionFactory;
import br.com.miroro.di2.SetupRepositoryFactory;
import br.com.miroro.di2.SetupServiceProvider;
import br.com.miroro.di.module.SharedPreferencesProvider;
import br.com.miroro.di.module.StorageModule;
import br.com.miroro.di2.StringProvider1;
import br.com.miroro.di2.StringProvider2;
import br.com.miroro.di2.StringProvider3;
import br.com.miroro.di2.StringProvider4;
import br.com.miroro.di.module.TrackRepositoryProvider;
import br.com.miroro.di2.TrackServiceProvider;
import br.com.miroro.di.module.UsersRepositoryProvider;
import br.com.miroro.di2.UsersServiceProvider;
import br.com.miroro.di.module.WishListRepositoryProvider;
import br.com.miroro.di2.WishListServiceProvider;
import br.com.miroro.helper.CartHelper;
import br.com.miroro.helper.CartHelper_MembersInjector;
import br.com.miroro.helper.NavigationHelper;
import br.com.miroro.helper.NavigationHelper_MembersInjector;
import br.com.miroro.services.MyFirebaseMessagingService;
import br.com.miroro.services.MyFirebaseMessagingService_MembersInjector;
import br.com.miroro.ui.BaseConnectPresenter;
import br.com.miroro.ui.BaseConnectPresenter_MembersInjector;
import br.com.miroro.ui.BasePresenter;
import br.com.miroro.ui.BasePresenter_MembersInjector;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.WalmartActivity_MembersInjector;
import br.com.miroro.ui.WebviewContentActivity;
import br.com.miroro.ui.WebviewContentActivity_MembersInjector;
import br.com.miroro.ui.account.AccountMenuPresenter;
import br.com.miroro.ui.account.AccountMenuPresenter_MembersInjector;
import br.com.miroro.ui.account.AccountPresenter;
import br.com.miroro.ui.account.AccountPresenter_MembersInjector;
import br.com.miroro.ui.account.AddressActivity;
import br.com.miroro.ui.account.AddressActivity_MembersInjector;
import br.com.miroro.ui.account.AddressListPresenter;
import br.com.miroro.ui.account.AddressListPresenter_MembersInjector;
import br.com.miroro.ui.account.ExtendedWarrantyPresenter;
import br.com.miroro.ui.account.ExtendedWarrantyPresenter_MembersInjector;
import br.com.miroro.ui.account.FacebookAccountPresenter;
import br.com.miroro.ui.account.FacebookAccountPresenter_MembersInjector;
import br.com.miroro.ui.account.PasswordChangePresenter;
import br.com.miroro.ui.account.PasswordChangePresenter_MembersInjector;
import br.com.miroro.ui.account.PersonalDataPresenter;
import br.com.miroro.ui.account.PersonalDataPresenter_MembersInjector;
import br.com.miroro.ui.account.WarrantyActivity;
import br.com.miroro.ui.account.WarrantyActivity_MembersInjector;
import br.com.miroro.ui.account.WarrantyEventReceiver;
import br.com.miroro.ui.account.WarrantyEventReceiver_MembersInjector;
import br.com.miroro.ui.account.WarrantyListPresenter;
import br.com.miroro.ui.account.WarrantyListPresenterFactory;
import br.com.miroro.ui.account.OrderListPresenter;
import br.com.miroro.ui.account.order.OrderListPresenter_MembersInjector;
import br.com.miroro.ui.account.self_help.AddCreditCardFragment;
import br.com.miroro.ui.account.self_help.AddCreditCardFragment_MembersInjector;
import br.com.miroro.ui.account.self_help.SelfHelpDetailsPresenter;
import br.com.miroro.ui.account.self_help.SelfHelpDetailsPresenter_MembersInjector;
import br.com.miroro.ui.account.self_help.SelfHelpPresenter;
import br.com.miroro.ui.account.self_help.SelfHelpPresenter_MembersInjector;
import br.com.miroro.ui.account.ticket.TicketListActivity;
import br.com.miroro.ui.account.ticket.TicketListActivity_MembersInjector;
import br.com.miroro.ui.authentication.AuthenticationPresenter;
import br.com.miroro.ui.authentication.AuthenticationPresenter_MembersInjector;
import br.com.miroro.ui.authentication.LoginPresenter;
import br.com.miroro.ui.authentication.LoginPresenter_MembersInjector;
import br.com.miroro.ui.authentication.NewLoginActivity;
import br.com.miroro.ui.authentication.NewLoginActivity_MembersInjector;
import br.com.miroro.ui.authentication.RegisterPresenter;
import br.com.miroro.ui.authentication.RegisterPresenter_MembersInjector;
import br.com.miroro.ui.base.ActivityHelper;
import br.com.miroro.ui.base.ActivityHelperModule;
import br.com.miroro.ui.base.ActivityHelperProvider;
import br.com.miroro.ui.checkout.CartFragment;
import br.com.miroro.ui.checkout.CartPresenterFactory;
import br.com.miroro.ui.checkout.CheckoutActivity;
import br.com.miroro.ui.checkout.CheckoutActivity_MembersInjector;
import br.com.miroro.ui.checkout.CheckoutPaymentFragment;
import br.com.miroro.ui.checkout.CheckoutPaymentFragment_MembersInjector;
import br.com.miroro.ui.checkout.CompleteRegisterFragment;
import br.com.miroro.ui.checkout.CompleteRegistrationPresenter;
import br.com.miroro.ui.checkout.CompleteRegistrationPresenter_MembersInjector;
import br.com.miroro.ui.checkout.CreditCardFragment;
import br.com.miroro.ui.checkout.CreditCardFragmentMembersInjector;
import br.com.miroro.ui.checkout.OrderConfirmationFragment;
import br.com.miroro.ui.checkout.PaymentPresenter;
import br.com.miroro.ui.checkout.PaymentPresenter_MembersInjector;
import br.com.miroro.ui.contactform.ContactFormActivity;
import br.com.miroro.ui.contactform.ContactFormActivity_MembersInjector;
import br.com.miroro.ui.contactform.ContactFormPresenter3;
import br.com.miroro.ui.contactform.ContactFormPresenter3_MembersInjector;
import br.com.miroro.ui.contactform.SubjectPresenter;
import br.com.miroro.ui.contactform.SubjectPresenter_MembersInjector;
import br.com.miroro.ui.contactform.TicketPageactivity;
import br.com.miroro.ui.contactform.TicketPageactivity_MembersInjector;
import br.com.miroro.ui.contactform.TicketPresenter;
import br.com.miroro.ui.contactform.TicketPresenter_MembersInjector;
import br.com.miroro.ui.feedback.FeedbackActivity;
import br.com.miroro.ui.feedback.FeedbackActivity_MembersInjector;
import br.com.miroro.ui.feedback.FeedbackPresenter;
import br.com.miroro.ui.feedback.FeedbackPresenter_MembersInjector;
import br.com.miroro.ui.home.CreditCardPromotionFragment;
import br.com.miroro.ui.home.CreditCardPromotionFragment_MembersInjector;
import br.com.miroro.ui.home.FacebookDeeplinkActivity;
import br.com.miroro.ui.home.FacebookDeeplinkActivity_MembersInjector;
import br.com.miroro.ui.home.HomeBannerPresenter;
import br.com.miroro.ui.home.HomeBannerPresenter_MembersInjector;
import br.com.miroro.ui.home.HomeFragment;
import br.com.miroro.ui.home.HomeFragment_MembersInjector;
import br.com.miroro.ui.home.HomePresenter;
import br.com.miroro.ui.home.HomePresenter_MembersInjector;
import br.com.miroro.ui.home.NewHomeActivity;
import br.com.miroro.ui.home.NewHomeActivity_MembersInjector;
import br.com.miroro.ui.home.ProductShelfView;
import br.com.miroro.ui.home.ProductShelfView_MembersInjector;
import br.com.miroro.ui.hubs.HubCreditCardPromotionFragment;
import br.com.miroro.ui.hubs.HubCreditCardPromotionFragment_MembersInjector;
import br.com.miroro.ui.hubs.HubOffersFragment;
import br.com.miroro.ui.hubs.HubOffersFragment_MembersInjector;
import br.com.miroro.ui.hubs.HubPresenter;
import br.com.miroro.ui.hubs.HubPresenter_MembersInjector;
import br.com.miroro.ui.hubs.HubsActivity;
import br.com.miroro.ui.hubs.HubsActivity_MembersInjector;
import br.com.miroro.ui.hubs.HubsCategoriesPresenter;
import br.com.miroro.ui.hubs.HubsCategoriesPresenter_MembersInjector;
import br.com.miroro.ui.menu.DepartmentMenuPresenter;
import br.com.miroro.ui.menu.DepartmentMenuPresenter_MembersInjector;
import br.com.miroro.ui.menu.MenuPresenter;
import br.com.miroro.ui.menu.MenuPresenter_MembersInjector;
import br.com.miroro.ui.menu.SideMenuPresenter;
import br.com.miroro.ui.menu.SideMenuPresenter_MembersInjector;
import br.com.miroro.ui.product.ProductBuyPresenter;
import br.com.miroro.ui.product.ProductBuyPresenter_MembersInjector;
import br.com.miroro.ui.product.ProductInfoView;
import br.com.miroro.ui.product.ProductInfoView_MembersInjector;
import br.com.miroro.ui.product.ProductView;
import br.com.miroro.ui.product.ProductView_MembersInjector;
import br.com.miroro.ui.product.ShippingPaymentActivity;
import br.com.miroro.ui.product.ShippingPaymentActivity_MembersInjector;
import br.com.miroro.ui.product.details.ProductDetailsActivity;
import br.com.miroro.ui.product.details.ProductDetailsActivity_MembersInjector;
import br.com.miroro.ui.product.details.ProductDetailsPresenter;
import br.com.miroro.ui.product.details.ProductDetailsPresenter_MembersInjector;
import br.com.miroro.ui.product.gallery.GalleryView;
import br.com.miroro.ui.product.gallery.GalleryView_MembersInjector;
import br.com.miroro.ui.product.list.ProductListPresenter;
import br.com.miroro.ui.product.list.ProductListPresenter_MembersInjector;
import br.com.miroro.ui.product.list.ProductListView;
import br.com.miroro.ui.product.list.ProductListView_MembersInjector;
import br.com.miroro.ui.product.review.ReviewListPresenter;
import br.com.miroro.ui.product.review.ReviewListPresenter_MembersInjector;
import br.com.miroro.ui.product.review.ReviewView;
import br.com.miroro.ui.product.review.ReviewView_MembersInjector;
import br.com.miroro.ui.product.review.WriteReviewPresenter;
import br.com.miroro.ui.product.review.WriteReviewPresenter_MembersInjector;
import br.com.miroro.ui.search.SearchActivity;
import br.com.miroro.ui.search.SearchActivity_MembersInjector;
import br.com.miroro.ui.search.SearchOrderFactory;
import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.ui.search.SearchPresenter_Factory;
import br.com.miroro.ui.search.SearchPresenter_MembersInjector;
import br.com.miroro.ui.search.SearchResultsFragment;
import br.com.miroro.ui.search.SearchResultsFragment_MembersInjector;
import br.com.miroro.ui.search.SearchResultsPresenter;
import br.com.miroro.ui.search.SearchResultsPresenter_MembersInjector;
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
import br.com.miroro.ui.views.ViewSearchProductItem_MembersInjector;
import br.com.miroro.ui.wishlist.FavoriteImageView;
import br.com.miroro.ui.wishlist.FavoriteImageView_MembersInjector;
import br.com.miroro.ui.wishlist.FavoritePresenter;
import br.com.miroro.ui.wishlist.FavoritePresenter_MembersInjector;
import br.com.miroro.ui.wishlist.WishListActivity;
import br.com.miroro.ui.wishlist.WishListActivity_MembersInjector;
import br.com.miroro.ui.wishlist.WishListAdapter_Factory;
import br.com.miroro.ui.wishlist.WishListItemMapper_Factory;
import br.com.miroro.ui.wishlist.WishListPresenter;
import br.com.miroro.ui.wishlist.WishListPresenter_MembersInjector;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.AppStorageInjector;
import br.com.miroro.util.Navigator_Factory;
import br.com.miroro.util.Session;
import br.com.miroro.util.UserManager;
import br.com.miroro.util.UserManager_MembersInjector;

import okhttp3.n;

import retrofit2.Retrofit;

/**
 * Dagger component wiring the application's providers and members injectors.
 */
public final class AppComponentImpl implements AppComponent {
    /**
     * Every field is assigned exactly once, during construction, by initialize or initialize2. The
     * inject methods only read them. A field left unassigned would make its inject method fail
     * with NullPointerException on the first call.
     */
    private MembersInjector<PersonalDataPresenter> personalDataPresenterMembersInjector;
    private MembersInjector<AddressListPresenter> addressListPresenterMembersInjector;
    private Provider<NavigationService> navigationServiceProvider;
    private Provider<NavigationRepository> navigationRepositoryProvider;
    private MembersInjector<ExtendedWarrantyPresenter> extendedWarrantyPresenterMembersInjector;
    private MembersInjector<WarrantyListPresenter> warrantyListPresenterMembersInjector;
    private MembersInjector<HubOffersFragment> hubOffersFragmentMembersInjector;
    private MembersInjector<CreditCardFragment> creditCardFragmentMembersInjector;
    private MembersInjector<AddCreditCardFragment> addCreditCardFragmentMembersInjector;
    private MembersInjector<SelfHelpPresenter> selfHelpPresenterMembersInjector;
    private Provider<CheckoutService> checkoutServiceProvider;
    private MembersInjector<CheckoutPaymentFragment> checkoutPaymentFragmentMembersInjector;
    private MembersInjector<HomeBannerPresenter> homeBannerPresenterMembersInjector;
    private Provider<Retrofit> setupRetrofitProvider;
    private Provider<SetupService> setupServiceProvider;
    private Provider<SetupRepository> setupRepositoryProvider;
    private Provider<HomeRepository> homeRepositoryProvider;
    private Provider<WishListService> wishListServiceProvider;
    private Provider<WishListRepository> wishListRepositoryProvider;
    private Provider<String> retargetingUrlProvider;
    private Provider<Retrofit> retargetingRetrofitProvider;
    private Provider<RetargetingTrackingService> retargetingTrackingServiceProvider;
    private Provider<RetargetingRepository> retargetingRepositoryProvider;
    private MembersInjector<HomePresenter> homePresenterMembersInjector;
    private MembersInjector<CartFragment> cartFragmentMembersInjector;
    private MembersInjector<PaymentPresenter> paymentPresenterMembersInjector;
    private Provider<ContactFormRepository> contactFormRepositoryProvider;
    private MembersInjector<ContactFormPresenter3> contactFormPresenterMembersInjector;
    private MembersInjector<SubjectPresenter> subjectPresenterMembersInjector;
    private MembersInjector<ProductView> productViewMembersInjector;
    private MembersInjector<FavoriteImageView> favoriteImageViewMembersInjector;
    private MembersInjector<FavoritePresenter> favoritePresenterMembersInjector;
    private MembersInjector<FeedbackActivity> feedbackActivityMembersInjector;
    private Provider<HubService> hubServiceProvider;
    private Provider<HubRepository> hubRepositoryProvider;
    private MembersInjector<HubPresenter> hubPresenterMembersInjector;
    private MembersInjector<HubsActivity> hubsActivityMembersInjector;
    private MembersInjector<HubsCategoriesPresenter> hubsCategoriesPresenterMembersInjector;
    private MembersInjector<MenuPresenter> menuPresenterMembersInjector;
    private MembersInjector<NewHomeActivity> newHomeActivityMembersInjector;
    private Provider<LoginRepository> loginRepositoryProvider;
    private MembersInjector<LoginPresenter> loginPresenterMembersInjector;
    private MembersInjector<NewLoginActivity> newLoginActivityMembersInjector;
    private MembersInjector<ProductShelfView> productShelfViewMembersInjector;
    private MembersInjector<ProductDetailsActivity> productDetailsActivityMembersInjector;
    private MembersInjector<ProductListPresenter> productListPresenterMembersInjector;
    private MembersInjector<RegisterPresenter> registerPresenterMembersInjector;
    private MembersInjector<CartHelper> cartHelperMembersInjector;
    private MembersInjector<SearchActivity> searchActivityMembersInjector;
    private Provider<SearchResultsPresenter> searchResultsPresenterProvider;
    private MembersInjector<SearchResultsFragment> searchResultsFragmentMembersInjector;
    private MembersInjector<SearchResultsPresenter> searchResultsPresenterMembersInjector;
    private Provider<Retrofit> facebookRetrofitProvider;
    private Provider<FacebookGraphService> facebookGraphServiceProvider;
    private MembersInjector<FacebookAccountPresenter> facebookAccountPresenterMembersInjector;
    private Provider<ActivityHelper> activityHelperProvider;
    private Provider<n> connectionPoolProvider;
    private Provider<SearchRepository> searchRepositoryProvider;
    private MembersInjector<SearchPresenter> searchPresenterMembersInjector;
    private Provider<SearchPresenter> searchPresenterProvider;
    private MembersInjector<AddressActivity> addressActivityMembersInjector;
    private Provider<DepartmentService> departmentServiceProvider;
    private Provider<DepartmentRepository> departmentRepositoryProvider;
    private MembersInjector<DepartmentMenuPresenter> departmentMenuPresenterMembersInjector;
    private Provider<AuthenticationService> authenticationServiceProvider;
    private Provider<AuthenticationRepository> authenticationRepositoryProvider;
    private MembersInjector<AuthenticationPresenter> authenticationPresenterMembersInjector;
    private MembersInjector<NavigationHelper> navigationHelperMembersInjector;
    private MembersInjector<BasePresenter> basePresenterMembersInjector;
    private Provider<OrderService> orderServiceProvider;
    private Provider<OrderRepository> orderRepositoryProvider;
    private Provider<UsersService> usersServiceProvider;
    private Provider<UsersRepository> usersRepositoryProvider;
    private Provider<CheckoutRepository> checkoutRepositoryProvider;
    private MembersInjector<CheckoutActivity> checkoutActivityMembersInjector;
    private MembersInjector<CompleteRegistrationPresenter> completeRegistrationPresenterMembersInjector;
    private MembersInjector<ContactFormActivity> contactFormActivityMembersInjector;
    private Provider<ContactFormService> contactFormServiceProvider;
    private Provider<UserManager> userManagerProvider;
    private MembersInjector<FeedbackPresenter> feedbackPresenterMembersInjector;
    private MembersInjector<ProductBuyPresenter> productBuyPresenterMembersInjector;
    private MembersInjector<ReviewListPresenter> reviewListPresenterMembersInjector;
    private MembersInjector<SelfHelpDetailsPresenter> selfHelpDetailsPresenterMembersInjector;
    private MembersInjector<FacebookDeeplinkActivity> facebookDeeplinkActivityMembersInjector;
    private MembersInjector<ReviewView> reviewViewMembersInjector;
    private MembersInjector<WriteReviewPresenter> writeReviewPresenterMembersInjector;
    private MembersInjector<TicketPresenter> ticketPresenterMembersInjector;
    private MembersInjector<WarrantyEventReceiver> warrantyEventReceiverMembersInjector;
    private MembersInjector<PasswordChangePresenter> passwordChangePresenterMembersInjector;
    private MembersInjector<TicketPageactivity> ticketPageactivityMembersInjector;
    private MembersInjector<GalleryView> galleryViewMembersInjector;
    private MembersInjector<ViewSearchProductItem> viewSearchProductItemMembersInjector;
    private MembersInjector<CreditCardPromotionFragment> creditCardPromotionFragmentMembersInjector;
    private MembersInjector<HubCreditCardPromotionFragment> hubCreditCardPromotionFragmentMembersInjector;
    private MembersInjector<HomeFragment> homeFragmentMembersInjector;
    private MembersInjector<ProductInfoView> productInfoViewMembersInjector;
    private MembersInjector<MyFirebaseMessagingService> myFirebaseMessagingServiceMembersInjector;
    private MembersInjector<SellerDetailsActivity> sellerDetailsActivityMembersInjector;
    private Provider<SellerService> sellerServiceProvider;
    private MembersInjector<SellerDetailsPresenter> sellerDetailsPresenterMembersInjector;
    private MembersInjector<UserManager> userManagerMembersInjector;
    private MembersInjector<ShippingPaymentActivity> shippingPaymentActivityMembersInjector;
    private MembersInjector<SplashActivity> splashActivityMembersInjector;
    private MembersInjector<SplashPresenter> splashPresenterMembersInjector;
    private Provider<TrackService> trackServiceProvider;
    private Provider<TrackRepository> trackRepositoryProvider;
    private MembersInjector<SideMenuPresenter> sideMenuPresenterMembersInjector;
    private MembersInjector<TourActivity> tourActivityMembersInjector;
    private Provider<AccountService> accountServiceProvider;
    private Provider<AccountRepository> accountRepositoryProvider;
    private MembersInjector<TicketListActivity> ticketListActivityMembersInjector;
    private MembersInjector<ProductListView> productListViewMembersInjector;
    private MembersInjector<WarrantyActivity> warrantyActivityMembersInjector;
    private Provider<ContentService> contentServiceProvider;
    private Provider<ContentRepository> contentRepositoryProvider;
    private MembersInjector<WebviewContentActivity> webviewContentActivityMembersInjector;
    private MembersInjector<WishListActivity> wishListActivityMembersInjector;
    private MembersInjector<WishListPresenter> wishListPresenterMembersInjector;
    private MembersInjector<WalmartActivity> walmartActivityMembersInjector;
    private MembersInjector<ResponseCallback.CallbackDependencies> callbackDependenciesMembersInjector;
    private MembersInjector<BaseConnectPresenter> baseConnectPresenterMembersInjector;
    private Provider<ReviewRepository> reviewRepositoryProvider;
    private MembersInjector<ProductDetailsPresenter> productDetailsPresenterMembersInjector;
    private Provider<AppStorage> appStorageProvider;
    private MembersInjector<WalmartApp> walmartAppMembersInjector;
    private Provider<Context> contextProvider;
    private MembersInjector<AppStorage> appStorageMembersInjector;
    private Provider<org.greenrobot.eventbus.c_2> eventBusProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<PreferencesDataSource> preferencesDataSourceProvider;
    private Provider<Session> sessionProvider;
    private Provider<okhttp3.x> okHttpClientProvider;
    private Provider<String> mainUrlProvider;
    private Provider<Retrofit> mainRetrofitProvider;
    private Provider<SelfHelpService> selfHelpServiceProvider;
    private Provider<String> newSelfHelpUrlProvider;
    private Provider<Retrofit> newSelfHelpRetrofitProvider;
    private Provider<NewSelfHelpService> newSelfHelpServiceProvider;
    private Provider<AssetManager> assetManagerProvider;
    private Provider<AssetDataSource> assetDataSourceProvider;
    private Provider<SelfHelpRepository> selfHelpRepositoryProvider;
    private MembersInjector<OrderListPresenter> orderListPresenterMembersInjector;
    private MembersInjector<AccountPresenter> accountPresenterMembersInjector;
    private MembersInjector<AccountMenuPresenter> accountMenuPresenterMembersInjector;
    private Provider<String> connectUrlProvider;
    private Provider<Retrofit> connectRetrofitProvider;
    private Provider<ConnectService> connectServiceProvider;

    private AppComponentImpl(Builder builder) {
        // The assert runs only when assertions are enabled. build() is the only caller and passes
        // this, so builder is never null here.
        assert builder != null;
        initialize(builder);
        // initialize2 reads many fields that initialize assigns, including eventBusProvider,
        // activityHelperProvider, searchRepositoryProvider, mainRetrofitProvider and
        // userManagerProvider. The two calls must stay in this order.
        initialize2(builder);
    }

    /**
     * The only way to get a Builder and, through build(), an instance of this component.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assigns fields in dependency order. Each create call reads the field values current at that
     * moment, so a provider must be assigned before any statement that passes it on. Moving a
     * statement above the one that assigns its inputs still compiles but hands null to the
     * factory. Example chain: contextProvider feeds sharedPreferencesProvider, which feeds
     * preferencesDataSourceProvider, then sessionProvider, then okHttpClientProvider, then every
     * Retrofit provider.
     */
    private void initialize(final Builder builder) {
        // DoubleCheck.provider memoizes. Each get() through the wrapper returns one instance per
        // component, also across threads, and the wrapped factory is not called before the first
        // get(). Providers assigned without DoubleCheck are not cached by this component, so each
        // get() goes back to their factory. That covers sessionProvider,
        // preferencesDataSourceProvider, mainRetrofitProvider, connectRetrofitProvider, and every
        // service and repository provider.
        this.userManagerProvider = DoubleCheck.provider(ModelProvider.create(builder.modelFactory));
        this.appStorageProvider = DoubleCheck.provider(AppStorageProvider.create(builder.storageModule));
        this.walmartAppMembersInjector = WalmartApp_MembersInjector.create(appStorageProvider, userManagerProvider);
        // appModule is the only module build() will not create. contextProvider,
        // sharedPreferencesProvider, assetManagerProvider and searchResultsPresenterProvider all
        // depend on the caller having set it.
        this.contextProvider = DoubleCheck.provider(ContextProvider.create(builder.appModule));
        // AppStorage follows the same rule as UserManager. appStorageProvider builds it from
        // storageModule without this injector, so contextProvider reaches an AppStorage only
        // through inject(AppStorage).
        this.appStorageMembersInjector = AppStorageInjector.create(contextProvider);
        this.eventBusProvider = DoubleCheck.provider(EventBusProvider.create(builder.eventBusModule));
        // Memoized. Reads both appModule and contextProvider, so contextProvider must be assigned
        // first.
        this.sharedPreferencesProvider =
                DoubleCheck.provider(SharedPreferencesProvider.create(builder.appModule, contextProvider));
        // Not memoized. Feeds sessionProvider, setupRepositoryProvider, homeRepositoryProvider,
        // the UserManager injector and the NewLoginActivity injector.
        this.preferencesDataSourceProvider =
                PreferencesDataSourceProvider.create(builder.dataModule, eventBusProvider, sharedPreferencesProvider);
        // Not memoized. The memoized okHttpClientProvider, the activity injectors,
        // searchRepositoryProvider and several presenters receive this provider rather than a
        // fixed Session. Each get() goes back to SessionFactory.
        this.sessionProvider = SessionFactory.create(builder.dataModule, preferencesDataSourceProvider, appStorageProvider);
        // Memoized. The main, new self-help, connect, setup, retargeting and Facebook Retrofit
        // providers all receive this same provider. It reads sessionProvider, so sessionProvider
        // must be assigned first.
        this.okHttpClientProvider =
                DoubleCheck.provider(OkHttpClientProvider.create(builder.networkModule, sessionProvider));
        this.mainUrlProvider = StringProvider1.create(builder.networkModule);
        // Every Retrofit provider shares the type Provider<Retrofit>, and the four URL providers
        // all share Provider<String>. create parameters are positional, so swapping two of them
        // compiles and silently wires a Retrofit to another URL provider, or a service to another
        // Retrofit.
        this.mainRetrofitProvider = RetrofitProvider4.create(builder.networkModule, okHttpClientProvider, mainUrlProvider);
        this.selfHelpServiceProvider = SelfHelpServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        this.newSelfHelpUrlProvider = StringProvider4.create(builder.networkModule);
        // Memoized, unlike mainRetrofitProvider and connectRetrofitProvider.
        // newSelfHelpServiceProvider therefore draws from one Retrofit per component.
        this.newSelfHelpRetrofitProvider = DoubleCheck.provider(
                RetrofitProvider6.create(builder.networkModule, okHttpClientProvider, newSelfHelpUrlProvider));
        this.newSelfHelpServiceProvider =
                NewSelfHelpServiceProvider.create(builder.networkModule, newSelfHelpRetrofitProvider);
        // Memoized and derived from contextProvider. assetDataSourceProvider, which nearly every
        // repository takes, depends on it.
        this.assetManagerProvider = DoubleCheck.provider(AssetManagerProvider.create(builder.appModule, contextProvider));
        this.assetDataSourceProvider =
                AssetDataSourceProvider.create(builder.dataModule, eventBusProvider, assetManagerProvider);
        // The repository takes both self-help services. newSelfHelpServiceProvider sits on its own
        // memoized Retrofit, and selfHelpServiceProvider sits on mainRetrofitProvider. Argument
        // order is new service, asset source, then old service.
        this.selfHelpRepositoryProvider = SelfHelpRepositoryProvider.create(builder.dataModule,
                newSelfHelpServiceProvider, assetDataSourceProvider, selfHelpServiceProvider);
        this.orderListPresenterMembersInjector = OrderListPresenter_MembersInjector.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider);
        this.accountPresenterMembersInjector = AccountPresenter_MembersInjector.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider);
        this.accountMenuPresenterMembersInjector = AccountMenuPresenter_MembersInjector.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider);
        this.connectUrlProvider = StringProvider2.create(builder.networkModule);
        this.connectRetrofitProvider =
                RetrofitProvider3.create(builder.networkModule, okHttpClientProvider, connectUrlProvider);
        // connectServiceProvider goes to authenticationRepositoryProvider and to the PersonalData,
        // Login, Register and BaseConnect presenter injectors. It must be assigned before any of
        // them.
        this.connectServiceProvider = ConnectServiceFactory.create(builder.networkModule, connectRetrofitProvider);
        this.personalDataPresenterMembersInjector = PersonalDataPresenter_MembersInjector.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider, connectServiceProvider);
        this.addressListPresenterMembersInjector = AddressListPresenter_MembersInjector.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider);
        this.navigationServiceProvider = NavigationServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        this.navigationRepositoryProvider = NavigationRepositoryFactory.create(builder.dataModule,
                navigationServiceProvider, assetDataSourceProvider, appStorageProvider);
        this.extendedWarrantyPresenterMembersInjector = ExtendedWarrantyPresenter_MembersInjector.create(
                eventBusProvider, selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider,
                navigationRepositoryProvider);
        this.warrantyListPresenterMembersInjector = WarrantyListPresenterFactory.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider);
        this.hubOffersFragmentMembersInjector = HubOffersFragment_MembersInjector.create(eventBusProvider);
        this.creditCardFragmentMembersInjector = CreditCardFragmentMembersInjector.create(eventBusProvider);
        this.addCreditCardFragmentMembersInjector = AddCreditCardFragment_MembersInjector.create(eventBusProvider);
        this.selfHelpPresenterMembersInjector =
                SelfHelpPresenter_MembersInjector.create(selfHelpRepositoryProvider, eventBusProvider, userManagerProvider);
        this.checkoutServiceProvider = CheckoutServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        this.checkoutPaymentFragmentMembersInjector = CheckoutPaymentFragment_MembersInjector.create(eventBusProvider,
                checkoutServiceProvider, userManagerProvider, appStorageProvider);
        this.homeBannerPresenterMembersInjector =
                HomeBannerPresenter_MembersInjector.create(eventBusProvider, appStorageProvider);
        // Uses the same okHttpClientProvider and mainUrlProvider as mainRetrofitProvider, but goes
        // through RetrofitProvider2 and is memoized. setupServiceProvider therefore draws its
        // Retrofit from this provider, not from mainRetrofitProvider.
        this.setupRetrofitProvider = DoubleCheck.provider(
                RetrofitProvider2.create(builder.networkModule, okHttpClientProvider, mainUrlProvider));
        this.setupServiceProvider = SetupServiceProvider.create(builder.networkModule, setupRetrofitProvider);
        this.setupRepositoryProvider = SetupRepositoryFactory.create(builder.dataModule, eventBusProvider,
                setupServiceProvider, preferencesDataSourceProvider, assetDataSourceProvider);
        // NavigationFactory supplies the HomeRepository. Factory names here do not always match
        // the type they yield: NavigationProvider gives the SearchRepository,
        // NavigationMenuFactory gives the ReviewRepository, and ModelProvider gives the
        // UserManager. Go by the field type when tracing a dependency.
        this.homeRepositoryProvider = NavigationFactory.create(builder.dataModule, eventBusProvider,
                navigationServiceProvider, preferencesDataSourceProvider, assetDataSourceProvider);
        this.wishListServiceProvider = WishListServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        this.wishListRepositoryProvider =
                WishListRepositoryProvider.create(builder.dataModule, wishListServiceProvider, assetDataSourceProvider);
        this.retargetingUrlProvider = StringProvider3.create(builder.networkModule);
        this.retargetingRetrofitProvider =
                RetrofitProvider5.create(builder.networkModule, okHttpClientProvider, retargetingUrlProvider);
        this.retargetingTrackingServiceProvider =
                RetargetingTrackingServiceProvider.create(builder.networkModule, retargetingRetrofitProvider);
        this.retargetingRepositoryProvider =
                RetargetingRepositoryProvider.create(builder.dataModule, retargetingTrackingServiceProvider);
        // The first four arguments match basePresenterMembersInjector's, in the same order:
        // eventBus, selfHelpService, selfHelpRepository, userManager. The home-specific
        // repositories follow. Several presenter injectors repeat this leading set.
        this.homePresenterMembersInjector = HomePresenter_MembersInjector.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider, appStorageProvider,
                setupRepositoryProvider, homeRepositoryProvider, wishListRepositoryProvider,
                retargetingRepositoryProvider);
        // CartPresenterFactory builds the CartFragment members injector, not a presenter provider.
        // Its arguments run user manager, checkout service, event bus, then app storage, which is
        // an order different from the neighbouring injectors.
        this.cartFragmentMembersInjector = CartPresenterFactory.create(userManagerProvider, checkoutServiceProvider,
                eventBusProvider, appStorageProvider);
        this.paymentPresenterMembersInjector =
                PaymentPresenter_MembersInjector.create(checkoutServiceProvider, eventBusProvider, userManagerProvider);
        // Unlike the other Retrofit providers, RetrofitProvider1 takes no URL provider.
        // facebookGraphServiceProvider is its only consumer.
        this.facebookRetrofitProvider = RetrofitProvider1.create(builder.networkModule, okHttpClientProvider);
        this.facebookGraphServiceProvider =
                FacebookGraphServiceProvider.create(builder.networkModule, facebookRetrofitProvider);
        this.facebookAccountPresenterMembersInjector = FacebookAccountPresenter_MembersInjector.create(
                eventBusProvider, selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider,
                facebookGraphServiceProvider);
        // Memoized, so every activity injector shares one ActivityHelper per component. It reads
        // setupRepositoryProvider, which must already be assigned.
        this.activityHelperProvider = DoubleCheck.provider(ActivityHelperProvider.create(builder.activityHelperModule,
                contextProvider, eventBusProvider, setupRepositoryProvider, appStorageProvider));
        // Memoized and built from networkModule alone. In this component it goes only to the
        // activity injectors, not to okHttpClientProvider.
        this.connectionPoolProvider = DoubleCheck.provider(ConnectionPoolProvider.create(builder.networkModule));
        // NavigationProvider yields the SearchRepository. Like the home, review and navigation
        // repositories, it is built on navigationServiceProvider and so on mainRetrofitProvider.
        this.searchRepositoryProvider = NavigationProvider.create(builder.dataModule, navigationServiceProvider,
                assetDataSourceProvider, sessionProvider);
        this.searchPresenterMembersInjector =
                SearchPresenter_MembersInjector.create(searchRepositoryProvider, eventBusProvider);
        // The factory receives searchPresenterMembersInjector, so each SearchPresenter it supplies
        // also gets searchRepositoryProvider and eventBusProvider. That is why the injector must
        // be assigned before this statement. There is no DoubleCheck here, so this component keeps
        // no single SearchPresenter. Every activity injector below receives this same provider.
        this.searchPresenterProvider = SearchPresenter_Factory.create(searchPresenterMembersInjector, contextProvider,
                SearchOrderFactory.create());
        // Activity injectors take the same seven providers in the same order: activityHelper,
        // userManager, connectionPool, searchPresenter, eventBus, appStorage, session.
        // Screen-specific providers are appended after them, as for CheckoutActivity,
        // NewLoginActivity, TicketListActivity and WebviewContentActivity.
        this.addressActivityMembersInjector = AddressActivity_MembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider);
        this.departmentServiceProvider = DepartmentServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        this.departmentRepositoryProvider = DepartmentRepositoryProvider.create(builder.dataModule,
                departmentServiceProvider, assetDataSourceProvider);
        this.departmentMenuPresenterMembersInjector = DepartmentMenuPresenter_MembersInjector.create(
                Navigator_Factory.create(), departmentRepositoryProvider, eventBusProvider);
        this.authenticationServiceProvider =
                AuthenticationServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        // Takes connectServiceProvider as well as the authentication service. It is built in
        // initialize because the UserManager injector in initialize2 needs it.
        this.authenticationRepositoryProvider = AuthenticationRepositoryProvider.create(builder.dataModule,
                authenticationServiceProvider, assetDataSourceProvider, connectServiceProvider);
        this.authenticationPresenterMembersInjector = AuthenticationPresenter_MembersInjector.create(
                appStorageProvider, authenticationRepositoryProvider, eventBusProvider, userManagerProvider);
        this.navigationHelperMembersInjector = NavigationHelper_MembersInjector.create(Navigator_Factory.create());
        this.basePresenterMembersInjector = BasePresenter_MembersInjector.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider);
        this.orderServiceProvider = OrderServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        this.orderRepositoryProvider =
                OrderRepositoryProvider.create(builder.dataModule, orderServiceProvider, assetDataSourceProvider);
        this.usersServiceProvider = UsersServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        this.usersRepositoryProvider =
                UsersRepositoryProvider.create(builder.dataModule, assetDataSourceProvider, usersServiceProvider);
        this.checkoutRepositoryProvider =
                CheckoutRepositoryProvider.create(builder.dataModule, checkoutServiceProvider, assetDataSourceProvider);
        this.checkoutActivityMembersInjector = CheckoutActivity_MembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider, orderRepositoryProvider, usersRepositoryProvider,
                checkoutRepositoryProvider);
        this.completeRegistrationPresenterMembersInjector = CompleteRegistrationPresenter_MembersInjector.create(
                userManagerProvider, sessionProvider, usersRepositoryProvider, eventBusProvider,
                checkoutRepositoryProvider);
        this.contactFormActivityMembersInjector = ContactFormActivity_MembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider);
        this.contactFormServiceProvider = ContactFormServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        this.contactFormRepositoryProvider = ContactFormRepositoryProvider.create(builder.dataModule,
                assetDataSourceProvider, contactFormServiceProvider);
        this.contactFormPresenterMembersInjector = ContactFormPresenter3_MembersInjector.create(
                contactFormRepositoryProvider, eventBusProvider, userManagerProvider);
        this.subjectPresenterMembersInjector = SubjectPresenter_MembersInjector.create(contactFormRepositoryProvider,
                eventBusProvider, userManagerProvider);
        this.productViewMembersInjector = ProductView_MembersInjector.create(appStorageProvider);
        this.favoriteImageViewMembersInjector = FavoriteImageView_MembersInjector.create(eventBusProvider);
        this.favoritePresenterMembersInjector =
                FavoritePresenter_MembersInjector.create(wishListRepositoryProvider, userManagerProvider);
        this.feedbackActivityMembersInjector = FeedbackActivity_MembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider);
        this.hubServiceProvider = HubServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        // HubFactory yields the HubRepository shared by the hub presenter and hub categories
        // injectors.
        this.hubRepositoryProvider = HubFactory.create(builder.dataModule, hubServiceProvider, assetDataSourceProvider);
        this.hubPresenterMembersInjector = HubPresenter_MembersInjector.create(Navigator_Factory.create(),
                hubRepositoryProvider, eventBusProvider, userManagerProvider);
        this.hubsActivityMembersInjector = HubsActivity_MembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider);
        this.hubsCategoriesPresenterMembersInjector = HubsCategoriesPresenter_MembersInjector.create(
                Navigator_Factory.create(), hubRepositoryProvider, eventBusProvider);
        this.menuPresenterMembersInjector = MenuPresenter_MembersInjector.create(appStorageProvider,
                Navigator_Factory.create(), userManagerProvider, facebookGraphServiceProvider, eventBusProvider,
                departmentRepositoryProvider);
        this.newHomeActivityMembersInjector = NewHomeActivity_MembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider);
        this.loginRepositoryProvider = LoginRepositoryProvider.create(builder.dataModule, authenticationServiceProvider,
                assetDataSourceProvider);
        this.loginPresenterMembersInjector = LoginPresenter_MembersInjector.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider, connectServiceProvider,
                loginRepositoryProvider, authenticationRepositoryProvider);
        this.newLoginActivityMembersInjector = NewLoginActivity_MembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider, preferencesDataSourceProvider);
        this.productShelfViewMembersInjector = ProductShelfView_MembersInjector.create(appStorageProvider);
        this.productDetailsActivityMembersInjector = ProductDetailsActivity_MembersInjector.create(
                activityHelperProvider, userManagerProvider, connectionPoolProvider, searchPresenterProvider,
                eventBusProvider, appStorageProvider, sessionProvider, Navigator_Factory.create());
        this.productListPresenterMembersInjector = ProductListPresenter_MembersInjector.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider);
        this.registerPresenterMembersInjector = RegisterPresenter_MembersInjector.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider, connectServiceProvider,
                loginRepositoryProvider);
        this.cartHelperMembersInjector = CartHelper_MembersInjector.create(sessionProvider, userManagerProvider,
                checkoutRepositoryProvider, eventBusProvider);
        this.searchActivityMembersInjector = SearchActivity_MembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider);
    }

    /**
     * Second half of the wiring. It assigns only fields not set in initialize, and each provider
     * it reads without assigning comes from initialize.
     */
    private void initialize2(final Builder builder) {
        // SearchResultsPresenterProvider receives only appModule, not
        // searchResultsPresenterMembersInjector. Presenters handed to SearchResultsFragment are
        // therefore not field-injected by this provider. Compare searchPresenterProvider, whose
        // factory does take its injector.
        this.searchResultsPresenterProvider = SearchResultsPresenterProvider.create(builder.appModule);
        this.searchResultsFragmentMembersInjector =
                SearchResultsFragment_MembersInjector.create(searchResultsPresenterProvider, eventBusProvider);
        this.searchResultsPresenterMembersInjector = SearchResultsPresenter_MembersInjector.create(
                searchRepositoryProvider, eventBusProvider, assetDataSourceProvider);
        this.sellerDetailsActivityMembersInjector = SellerDetailsActivity_MembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider);
        // Built on mainRetrofitProvider, which initialize assigns.
        this.sellerServiceProvider = SellerServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        this.sellerDetailsPresenterMembersInjector =
                SellerDetailsPresenter_MembersInjector.create(eventBusProvider, sellerServiceProvider);
        // UserManager instances come from userManagerProvider, which ModelProvider builds from the
        // model factory alone and which never receives this injector. This component therefore
        // fills a UserManager's eight dependencies only when inject(UserManager) is called on it.
        // Every provider listed here was assigned in initialize, so this statement cannot move
        // above it.
        this.userManagerMembersInjector = UserManager_MembersInjector.create(preferencesDataSourceProvider,
                contextProvider, authenticationRepositoryProvider, eventBusProvider, selfHelpServiceProvider,
                setupRepositoryProvider, sessionProvider, assetDataSourceProvider);
        this.shippingPaymentActivityMembersInjector = ShippingPaymentActivity_MembersInjector.create(
                activityHelperProvider, userManagerProvider, connectionPoolProvider, searchPresenterProvider,
                eventBusProvider, appStorageProvider, sessionProvider);
        this.splashActivityMembersInjector = SplashActivity_MembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider);
        this.splashPresenterMembersInjector = SplashPresenter_MembersInjector.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider, departmentRepositoryProvider,
                setupRepositoryProvider);
        this.trackServiceProvider = TrackServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        this.trackRepositoryProvider =
                TrackRepositoryProvider.create(builder.dataModule, trackServiceProvider, assetDataSourceProvider);
        this.sideMenuPresenterMembersInjector = SideMenuPresenter_MembersInjector.create(Navigator_Factory.create(),
                departmentRepositoryProvider, trackRepositoryProvider, eventBusProvider, userManagerProvider);
        this.tourActivityMembersInjector = TourActivity_MembersInjector.create(appStorageProvider);
        this.accountServiceProvider = AccountServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        this.accountRepositoryProvider =
                AccountRepositoryProvider.create(builder.dataModule, accountServiceProvider, assetDataSourceProvider);
        this.ticketListActivityMembersInjector = TicketListActivity_MembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider, accountRepositoryProvider);
        this.productListViewMembersInjector = ProductListView_MembersInjector.create(navigationRepositoryProvider);
        this.warrantyActivityMembersInjector = WarrantyActivity_MembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider);
        this.contentServiceProvider = ContentServiceProvider.create(builder.networkModule, mainRetrofitProvider);
        this.contentRepositoryProvider =
                ContentRepositoryProvider.create(builder.dataModule, contentServiceProvider, assetDataSourceProvider);
        this.webviewContentActivityMembersInjector = WebviewContentActivity_MembersInjector.create(
                activityHelperProvider, userManagerProvider, connectionPoolProvider, searchPresenterProvider,
                eventBusProvider, appStorageProvider, sessionProvider, contentRepositoryProvider);
        this.wishListActivityMembersInjector = WishListActivity_MembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider);
        this.wishListPresenterMembersInjector = WishListPresenter_MembersInjector.create(appStorageProvider,
                WishListAdapter_Factory.create(), WishListItemMapper_Factory.create(), eventBusProvider,
                userManagerProvider, wishListRepositoryProvider, sessionProvider);
        this.walmartActivityMembersInjector = WalmartActivity_MembersInjector.create(activityHelperProvider,
                userManagerProvider, connectionPoolProvider, searchPresenterProvider, eventBusProvider,
                appStorageProvider, sessionProvider);
        this.callbackDependenciesMembersInjector =
                ResponseCallback_CallbackDependencies_MembersInjector.create(userManagerProvider, eventBusProvider);
        this.baseConnectPresenterMembersInjector = BaseConnectPresenter_MembersInjector.create(eventBusProvider,
                selfHelpServiceProvider, selfHelpRepositoryProvider, userManagerProvider, connectServiceProvider);
        // NavigationMenuFactory yields the ReviewRepository. It uses navigationServiceProvider, so
        // reviews go through the main Retrofit rather than a review service of their own.
        this.reviewRepositoryProvider = NavigationMenuFactory.create(builder.dataModule, navigationServiceProvider,
                assetDataSourceProvider);
        this.productDetailsPresenterMembersInjector = ProductDetailsPresenter_MembersInjector.create(
                appStorageProvider, reviewRepositoryProvider, navigationRepositoryProvider,
                retargetingRepositoryProvider, userManagerProvider, eventBusProvider);
        this.feedbackPresenterMembersInjector =
                FeedbackPresenter_MembersInjector.create(setupRepositoryProvider, eventBusProvider);
        this.productBuyPresenterMembersInjector =
                ProductBuyPresenter_MembersInjector.create(navigationRepositoryProvider, checkoutRepositoryProvider);
        this.reviewListPresenterMembersInjector =
                ReviewListPresenter_MembersInjector.create(reviewRepositoryProvider, eventBusProvider, userManagerProvider);
        this.selfHelpDetailsPresenterMembersInjector = SelfHelpDetailsPresenter_MembersInjector.create(
                selfHelpRepositoryProvider, eventBusProvider, userManagerProvider);
        this.facebookDeeplinkActivityMembersInjector = FacebookDeeplinkActivity_MembersInjector.create(sessionProvider);
        this.reviewViewMembersInjector = ReviewView_MembersInjector.create(appStorageProvider);
        this.writeReviewPresenterMembersInjector = WriteReviewPresenter_MembersInjector.create(reviewRepositoryProvider,
                eventBusProvider, userManagerProvider);
        this.ticketPresenterMembersInjector = TicketPresenter_MembersInjector.create(contactFormRepositoryProvider,
                eventBusProvider, userManagerProvider);
        this.warrantyEventReceiverMembersInjector = WarrantyEventReceiver_MembersInjector.create(eventBusProvider,
                usersRepositoryProvider, userManagerProvider);
        this.passwordChangePresenterMembersInjector = PasswordChangePresenter_MembersInjector.create(eventBusProvider,
                usersRepositoryProvider, userManagerProvider);
        this.ticketPageactivityMembersInjector = TicketPageactivity_MembersInjector.create(userManagerProvider);
        this.galleryViewMembersInjector = GalleryView_MembersInjector.create(appStorageProvider);
        this.viewSearchProductItemMembersInjector = ViewSearchProductItem_MembersInjector.create(appStorageProvider);
        this.creditCardPromotionFragmentMembersInjector =
                CreditCardPromotionFragment_MembersInjector.create(appStorageProvider);
        this.hubCreditCardPromotionFragmentMembersInjector =
                HubCreditCardPromotionFragment_MembersInjector.create(appStorageProvider);
        this.homeFragmentMembersInjector = HomeFragment_MembersInjector.create(eventBusProvider);
        this.productInfoViewMembersInjector = ProductInfoView_MembersInjector.create(appStorageProvider);
        this.myFirebaseMessagingServiceMembersInjector =
                MyFirebaseMessagingService_MembersInjector.create(sessionProvider, userManagerProvider);
    }

    @Override
    public void inject(WalmartApp app) {
        // appStorageProvider and userManagerProvider are both memoized. Whatever the app draws
        // from them is the same AppStorage and UserManager that other injected classes draw.
        walmartAppMembersInjector.injectMembers(app);
    }

    @Override
    public void inject(AppStorage appStorage) {
        // The only point where this component passes contextProvider into an AppStorage.
        appStorageMembersInjector.injectMembers(appStorage);
    }

    @Override
    public void inject(AccountMenuPresenter presenter) {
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
    public void inject(SelfHelpPresenter presenter) {
        selfHelpPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(CheckoutPaymentFragment fragment) {
        checkoutPaymentFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(HomeBannerPresenter presenter) {
        homeBannerPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(HomePresenter presenter) {
        homePresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(CartFragment fragment) {
        cartFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(PaymentPresenter presenter) {
        paymentPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(FacebookAccountPresenter presenter) {
        facebookAccountPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(AddressActivity activity) {
        addressActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(DepartmentMenuPresenter presenter) {
        departmentMenuPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(AuthenticationPresenter presenter) {
        authenticationPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(NavigationHelper helper) {
        navigationHelperMembersInjector.injectMembers(helper);
    }

    @Override
    public void inject(BasePresenter presenter) {
        basePresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(CheckoutActivity activity) {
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
    public void inject(ContactFormPresenter3 presenter) {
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
    public void inject(HubPresenter presenter) {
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
        newLoginActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ProductShelfView view) {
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
    public void inject(CartHelper helper) {
        cartHelperMembersInjector.injectMembers(helper);
    }

    @Override
    public void inject(SearchActivity activity) {
        searchActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(SearchPresenter presenter) {
        // SearchPresenters supplied by searchPresenterProvider are already injected by its
        // factory. This method serves instances created elsewhere.
        searchPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(SearchResultsFragment fragment) {
        searchResultsFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(SearchResultsPresenter presenter) {
        // SearchResultsPresenters from searchResultsPresenterProvider get
        // searchRepositoryProvider, eventBusProvider and assetDataSourceProvider only through this
        // method.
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
    public void inject(UserManager userManager) {
        // The only point where this component fills a UserManager's fields.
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
        splashPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(SideMenuPresenter presenter) {
        sideMenuPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(TourActivity activity) {
        tourActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(TicketListActivity activity) {
        ticketListActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ProductListView view) {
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
        wishListPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(WalmartActivity activity) {
        walmartActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ResponseCallback.CallbackDependencies dependencies) {
        callbackDependenciesMembersInjector.injectMembers(dependencies);
    }

    @Override
    public void inject(BaseConnectPresenter presenter) {
        baseConnectPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(ProductDetailsPresenter presenter) {
        productDetailsPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(OrderConfirmationFragment fragment) {
        // No members to inject.
        MembersInjectors.noOp().injectMembers(fragment);
    }

    @Override
    public void inject(FeedbackPresenter presenter) {
        feedbackPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(ProductBuyPresenter presenter) {
        productBuyPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(ReviewListPresenter presenter) {
        reviewListPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(SelfHelpDetailsPresenter presenter) {
        selfHelpDetailsPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(FacebookDeeplinkActivity activity) {
        facebookDeeplinkActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ReviewView view) {
        reviewViewMembersInjector.injectMembers(view);
    }

    @Override
    public void inject(WriteReviewPresenter presenter) {
        writeReviewPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(TicketPresenter presenter) {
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
    public void inject(TicketPageactivity pageactivity) {
        ticketPageactivityMembersInjector.injectMembers(pageactivity);
    }

    @Override
    public void inject(GalleryView view) {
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
    public void inject(ProductInfoView view) {
        productInfoViewMembersInjector.injectMembers(view);
    }

    @Override
    public void inject(MyFirebaseMessagingService service) {
        myFirebaseMessagingServiceMembersInjector.injectMembers(service);
    }

    /**
     * Holds the module instances the component reads while wiring. Only appModule is mandatory;
     * build() supplies no-argument defaults for the others.
     */
    public static final class Builder {
        private ModelFactory modelFactory;

        private StorageModule storageModule;

        private AppModule appModule;

        private EventBusModule eventBusModule;

        private DataModule dataModule;

        private NetworkModule networkModule;

        private ActivityHelperModule activityHelperModule;

        /**
         * Private, so a Builder comes only from AppComponentImpl.builder().
         */
        private Builder() {
        }

        /**
         * Fills any missing optional module with a new instance, then creates the component.
         * Defaults are stored back into the fields. A second build() on the same Builder therefore
         * reuses the same module objects but makes a new component with its own memoized
         * instances. Throws IllegalStateException when appModule was never set.
         */
        public AppComponent build() {
            if (modelFactory == null) {
                this.modelFactory = new ModelFactory();
            }
            if (storageModule == null) {
                this.storageModule = new StorageModule();
            }
            if (appModule == null) {
                // getCanonicalName gives the fully qualified class name, so the message reads
                // "br.com.miroro.di2.AppModule must be set".
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (eventBusModule == null) {
                this.eventBusModule = new EventBusModule();
            }
            // This Builder has no setter for dataModule or activityHelperModule. build() always
            // gives both a new default instance.
            if (dataModule == null) {
                this.dataModule = new DataModule();
            }
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            if (activityHelperModule == null) {
                this.activityHelperModule = new ActivityHelperModule();
            }
            return new AppComponentImpl(this);
        }

        /**
         * Preconditions.checkNotNull throws NullPointerException at once for a null argument, so a
         * null module never reaches build(). A later call replaces an earlier one. Returns this
         * for chaining.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Same null rule as appModule(). Replaces the default EventBusModule that build() would
         * otherwise create.
         */
        public Builder eventBusModule(EventBusModule eventBusModule) {
            this.eventBusModule = Preconditions.checkNotNull(eventBusModule);
            return this;
        }

        /**
         * Same null rule. ModelFactory is the only input to userManagerProvider, so a module set
         * here decides how the shared UserManager is made.
         */
        public Builder modelFactory(ModelFactory modelFactory) {
            this.modelFactory = Preconditions.checkNotNull(modelFactory);
            return this;
        }

        /**
         * Same null rule. networkModule is passed to every service, URL, Retrofit and client
         * provider, and to connectionPoolProvider.
         */
        public Builder networkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }

        /**
         * Same null rule. storageModule is the only input to appStorageProvider.
         */
        public Builder storageModule(StorageModule storageModule) {
            this.storageModule = Preconditions.checkNotNull(storageModule);
            return this;
        }
    }
}
