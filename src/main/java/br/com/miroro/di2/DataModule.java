/*
 * Holds the construction recipes for the data layer. Each method takes already-built collaborators
 * and returns a new implementation instance, and the class keeps no fields, so any sharing or
 * scoping is up to the caller. The factories in this package call these methods with values pulled
 * from their providers. Most recipes pair a network service with a MockSource. Several take types
 * that other methods here return, such as CacheStore, MockSource and UtmTracker.
 */
package br.com.miroro.di2;

import android.content.SharedPreferences;
import android.content.res.AssetManager;

import br.com.miroro.communication.retrofit.services.AccountService;
import br.com.miroro.communication.retrofit.services.AuthenticationService;
import br.com.miroro.communication.retrofit.services.CheckoutService;
import br.com.miroro.communication.retrofit.services.ConnectService;
import br.com.miroro.communication.retrofit.services.ContactFormService;
import br.com.miroro.communication.retrofit.services.ContentService;
import br.com.miroro.communication.retrofit.services.DepartmentService;
import br.com.miroro.communication.retrofit.services.HubService;
import br.com.miroro.communication.retrofit.services.NavigationService;
import br.com.miroro.communication.retrofit.services.NewSelfHelpService;
import br.com.miroro.communication.retrofit.services.OrderService;
import br.com.miroro.communication.retrofit.services.RetargetingTrackingService;
import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.communication.retrofit.services.SetupService;
import br.com.miroro.communication.retrofit.services.TrackService;
import br.com.miroro.communication.retrofit.services.UsersService;
import br.com.miroro.communication.retrofit.services.WishListService;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.UtmTracker;
import br.com.miroro.authentication.AuthGateway;
import br.com.miroro.authentication.AuthGatewayImpl;
import br.com.miroro.checkout.CheckoutGateway;
import br.com.miroro.checkout.CheckoutGatewayImpl;
import br.com.miroro.contactform.ContactFormRequester;
import br.com.miroro.contactform.ContactFormRequesterImpl;
import br.com.miroro.department.DepartmentRequester;
import br.com.miroro.department.DepartmentRequesterImpl;
import br.com.miroro.feedback.FeedbackRequester;
import br.com.miroro.feedback.FeedbackRequesterImpl;
import br.com.miroro.hub.HubRequester;
import br.com.miroro.hub.HubRequesterImpl;
import br.com.miroro.navigation.NavigationRequester;
import br.com.miroro.navigation.NavigationRequesterImpl;
import br.com.miroro.order.OrderGateway;
import br.com.miroro.order.OrderGatewayImpl;
import br.com.miroro.product.ProductRequester;
import br.com.miroro.product.ProductRequesterImpl;
import br.com.miroro.navigation2.ProductNavigator;
import br.com.miroro.navigation2.ProductNavigatorImpl;
import br.com.miroro.retargeting.RetargetingTracker;
import br.com.miroro.retargeting.RetargetingTrackerImpl;
import br.com.miroro.search.SearchGateway;
import br.com.miroro.search.SearchGatewayImpl;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.selfhelp.SelfHelpRequesterImpl;
import br.com.miroro.sku.SkuRequester;
import br.com.miroro.sku.SkuRequesterImpl;
import br.com.miroro.cache.CacheStore;
import br.com.miroro.cache.PreferencesCacheStore;
import br.com.miroro.mock.AssetMockSource;
import br.com.miroro.mock.MockSource;
import br.com.miroro.ticket.TicketGateway;
import br.com.miroro.ticket.TicketGatewayImpl;
import br.com.miroro.tracking2.TrackingRequester;
import br.com.miroro.tracking2.TrackingRequesterImpl;
import br.com.miroro.users.UsersRequester;
import br.com.miroro.users.UsersRequesterImpl;
import br.com.miroro.wishlist.WishlistRepository;
import br.com.miroro.wishlist.WishlistRepositoryImpl;
import org.greenrobot.eventbus.EventBus;

public class DataModule {

    /**
     * Builds the CacheStore type that provideUserSession, provideSetup and provideNavigation take.
     * PreferencesStoreFactory feeds it the EventBus and SharedPreferences.
     */
    public CacheStore providePreferencesStore(EventBus eventBus, SharedPreferences preferences) {
        return new PreferencesCacheStore(eventBus, preferences);
    }

    /**
     * Builds the MockSource that most other methods here take as a dependency. AssetStoreFactory
     * supplies the EventBus and the AssetManager.
     */
    public MockSource provideAssetStore(EventBus eventBus, AssetManager ass) {
        return new AssetMockSource(eventBus, ass);
    }

    /**
     * Returns a UtmTracker built from a CacheStore and an AppStorage. provideNavigationMenu takes
     * a UtmTracker as its last argument.
     */
    public UtmTracker provideUserSession(CacheStore cache, AppStorage storage) {
        return new UtmTracker(cache, storage);
    }

    /**
     * This is the only recipe whose sole argument is a service, with no MockSource.
     */
    public RetargetingTracker provideRetargetingTracking(RetargetingTrackingService service) {
        return new RetargetingTrackerImpl(service);
    }

    /**
     * Returns a FeedbackRequester built on a SetupService. Like provideNavigation, it also takes
     * the EventBus and a CacheStore.
     */
    public FeedbackRequester provideSetup(EventBus eventBus, SetupService service, CacheStore cache, MockSource store) {
        return new FeedbackRequesterImpl(eventBus, service, cache, store);
    }

    public NavigationRequester provideNavigation(EventBus eventBus, NavigationService service, CacheStore cache, MockSource store) {
        return new NavigationRequesterImpl(eventBus, service, cache, store);
    }

    /**
     * Returns a SearchGateway. It is the only recipe that takes a UtmTracker.
     */
    public SearchGateway provideNavigationMenu(NavigationService service, MockSource store, UtmTracker tracker) {
        return new SearchGatewayImpl(service, store, tracker);
    }

    /**
     * NavigationMenuFactory calls this method. It builds a ProductNavigator from the same
     * NavigationService type that provideNavigation, provideNavigationMenu and
     * provideNavigationDetails use.
     */
    public ProductNavigator provideNavigationList(NavigationService service, MockSource store) {
        return new ProductNavigatorImpl(service, store);
    }

    /**
     * Returns a SkuRequester and passes the AppStorage parameter, named manager here, as its third
     * argument.
     */
    public SkuRequester provideNavigationDetails(NavigationService service, MockSource store, AppStorage manager) {
        return new SkuRequesterImpl(service, store, manager);
    }

    /**
     * Takes two self-help services: the NewSelfHelpService comes first and the SelfHelpService,
     * named oldService, comes last, with the store between them.
     */
    public SelfHelpRequester provideSelfHelp(NewSelfHelpService service, MockSource store, SelfHelpService oldService) {
        return new SelfHelpRequesterImpl(service, store, oldService);
    }

    /**
     * Returns a TicketGateway from the AccountService. AccountFactory calls this method.
     */
    public TicketGateway provideAccount(AccountService service, MockSource store) {
        return new TicketGatewayImpl(service, store);
    }

    public HubRequester provideHub(HubService service, MockSource store) {
        return new HubRequesterImpl(service, store);
    }

    /**
     * The MockSource comes before the service here and in provideUsers, the reverse of most
     * recipes in this class.
     */
    public ContactFormRequester provideContactForm(MockSource store, ContactFormService service) {
        return new ContactFormRequesterImpl(store, service);
    }

    public OrderGateway provideOrder(OrderService service, MockSource store) {
        return new OrderGatewayImpl(service, store);
    }

    public UsersRequester provideUsers(MockSource store, UsersService service) {
        return new UsersRequesterImpl(store, service);
    }

    public TrackingRequester provideTracking(TrackService service, MockSource store) {
        return new TrackingRequesterImpl(service, store);
    }

    public WishlistRepository provideWishList(WishListService service, MockSource store) {
        return new WishlistRepositoryImpl(service, store);
    }

    /**
     * Returns the authentication package's AuthGateway, imported at the top. It is the only recipe
     * that also takes a ConnectService.
     */
    public AuthGateway provideAuthentication(AuthenticationService service, MockSource mock, ConnectService connect) {
        return new AuthGatewayImpl(service, mock, connect);
    }

    public CheckoutGateway provideCheckout(CheckoutService service, MockSource store) {
        return new CheckoutGatewayImpl(service, store);
    }

    public ProductRequester provideContent(ContentService service, MockSource store) {
        return new ProductRequesterImpl(service, store);
    }

    /**
     * Written fully qualified because the simple name AuthGateway already refers to the
     * authentication package type. The two are distinct types, so callers must use the matching
     * factory.
     */
    public br.com.miroro.auth.AuthGateway provideAuthenticationSession(AuthenticationService classic, MockSource store) {
        return new br.com.miroro.auth.AuthGatewayImpl(classic, store);
    }

    public DepartmentRequester provideDepartment(DepartmentService service, MockSource store) {
        return new DepartmentRequesterImpl(service, store);
    }
}
