/*
 * Builds the HTTP stack in three layers. createHttpClient makes an OkHttpClient that adds UTM data
 * and app headers to every request. The build*Retrofit methods bind that client to a base URL from
 * the get*Url methods, and the provide* methods turn a Retrofit into a typed service. A service's
 * host and JSON handling therefore come from the Retrofit it is given. The module keeps no fields;
 * API_URL_PROPERTY, read on every call, is the one input that changes URLs and adds a redirecting
 * interceptor.
 */
package br.com.miroro.di2;

import android.os.Build;

import br.com.miroro.communication.TlsSocketFactory;
import br.com.miroro.communication.retrofit.CookieStore;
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
import br.com.miroro.util.JsonUtils;
import br.com.miroro.util.UtmTracker;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.TlsVersion;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import timber.log.Timber;

public class NetworkModule {

    /**
     * Java system property holding a base URL such as "http://127.0.0.1:8080/". When it is set,
     * every server this module talks to is replaced by that one: the four base URLs and the
     * Facebook graph URL are built on it, and the client sends requests for any other host to its
     * scheme, host and port with the path kept. It is read each time a getter or builder below
     * runs. When it is unset, the shop's own URLs are used.
     */
    public static final String API_URL_PROPERTY = "miroro.api.url";

    /**
     * Returns the property's base URL followed by path, or null when the property is unset.
     */
    public static String localUrl(String path) {
        String base = System.getProperty(API_URL_PROPERTY);
        // A property set to an empty value is treated the same as an unset one.
        if (base == null || base.isEmpty()) {
            return null;
        }
        return (base.endsWith("/") ? base : base + "/") + path;
    }

    /**
     * Both sides of the comparison are literals that never match, so without API_URL_PROPERTY
     * this always returns the production URL. Base URLs keep the trailing slash Retrofit needs to
     * resolve relative endpoint paths.
     */
    public String getApiUrl() {
        if (localUrl("") != null) {
            return localUrl("api/mobile/");
        }
        return "prod".equals("qa") ? "https://qa.shop-api.example/api/mobile/" :
                "https://api.shop-api.example/api/mobile/";
    }

    /**
     * The connect and tracking getters use the bare local base with no path, while the API getters
     * append "api/mobile/".
     */
    public String getConnectUrl(){
      if (localUrl("") != null) {
          return localUrl("");
      }
      return "prod".equals("qa") ? "https://connect.qa.shop-api.example/" :
           "https://connect.shop-api.example/";
    }

    /**
     * Returns the same URL as getApiUrl in both branches.
     */
    public String getMobileApiUrl() {
        if (localUrl("") != null) {
            return localUrl("api/mobile/");
        }
        return "prod".equals("qa") ? "https://qa.shop-api.example/api/mobile/" :
            "https://api.shop-api.example/api/mobile/";
    }

    public String getTrackingUrl() {
        if (localUrl("") != null) {
            return localUrl("");
        }
        return "prod".equals("qa") ? "http://tracking.qa.shop-api.example/" :
                "https://tracking.shop-api.example/";
    }

    public Retrofit buildFacebookRetrofit(final OkHttpClient httpClient) {
        if (localUrl("") != null) {
            return buildRetrofit(httpClient, localUrl("graph/"));
        }
        return buildRetrofit(httpClient, "https://graph.facebook.com/");
    }

    /**
     * Each call creates a new Retrofit and a new Gson converter. The connect, track and tracking
     * builders are configured alike; this one (mobile, Facebook) reads with JsonUtils.gson, whose
     * adapters decode the checkout's date-keyed delivery windows.
     */
    public Retrofit buildRetrofit(final OkHttpClient httpClient,
        final String url) {
        // Retrofit's baseUrl throws IllegalArgumentException for an unparseable URL or a path
        // without the final slash. A malformed API_URL_PROPERTY therefore fails here, when the
        // Retrofit is built.
        return new Retrofit.Builder().client(httpClient).baseUrl(url).addConverterFactory(
            GsonConverterFactory.create(JsonUtils.gson)).build();
    }

    /**
     * Uses GsonConverterFactory with a default Gson, so the JsonUtils.gson adapters do not apply
     * to responses read through this Retrofit. The same holds for the track and tracking builders
     * below.
     */
    public Retrofit buildConnectRetrofit(final OkHttpClient httpClient, String url) {
        return new Retrofit.Builder().client(httpClient).baseUrl(url).addConverterFactory(
            GsonConverterFactory.create()).build();
    }

    public Retrofit buildTrackRetrofit(final OkHttpClient httpClient, String url) {
        return new Retrofit.Builder().client(httpClient).baseUrl(url).addConverterFactory(
            GsonConverterFactory.create()).build();
    }

    public Retrofit buildTrackingRetrofit(final OkHttpClient httpClient,
        String url) {
        return new Retrofit.Builder().client(httpClient).baseUrl(url).addConverterFactory(
            GsonConverterFactory.create()).build();
    }

    /**
     * Delegates to buildRetrofit, so the mobile API shares the JsonUtils.gson converter.
     */
    public Retrofit buildMobileRetrofit(
        final OkHttpClient httpClient, final String url) {

        return buildRetrofit(httpClient, url);
    }

    public OkHttpClient createHttpClient(final UtmTracker utmTracker) {
        // A new CookieStore is created on each call and becomes this client's cookie jar.
        CookieStore cookieManager = new CookieStore();

        OkHttpClient.Builder builder =
            new OkHttpClient.Builder().addInterceptor(chain -> {
                Request originalRequest = chain.request();
                Request requestWithUserAgent = originalRequest.newBuilder()
                    .url(utmTracker.appendUtm(originalRequest.url()))
                    .addHeader("versionApp", "2.6.5")
                    .addHeader("system","android")
                    .build();
                return chain.proceed(requestWithUserAgent);
            })
                .cookieJar(cookieManager);
        // With API_URL_PROPERTY set, requests for another host (the absolute URLs some services
        // declare) go to the property's scheme, host and port, keeping their path and query.
        final HttpUrl localBase = localUrl("") == null ? null : HttpUrl.parse(localUrl(""));
        if (localBase != null) {
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl url = request.url();
                if (!url.host().equals(localBase.host()) || url.port() != localBase.port()) {
                    url = url.newBuilder().scheme(localBase.scheme()).host(localBase.host())
                        .port(localBase.port()).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            });
        }
        // Force TLS 1.2 on devices below API 22
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                // Passing null key managers, trust managers and random source makes init use the
                // platform defaults for each.
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                sc.init(null, null, null);
                builder.sslSocketFactory(new TlsSocketFactory(sc.getSocketFactory()));

                // MODERN_TLS narrowed to TLS 1.2 is listed first and COMPATIBLE_TLS is the wider
                // fallback. CLEARTEXT must stay, because OkHttp refuses plain http URLs, such as
                // an http API_URL_PROPERTY, when no cleartext spec is present.
                ConnectionSpec connectionSpec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build();

                final List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(connectionSpec);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                builder.connectionSpecs(specs);
            } catch (Exception exc) {
                Timber.e(exc, "Error while setting TLS 1.2");
            }
        }

        return builder.build();
    }

    /**
     * Returns a new OkHttp ConnectionPool with the library's default limits on each call.
     */
    public okhttp3.ConnectionPool createCookieManager() {
        return new okhttp3.ConnectionPool();
    }

    /**
     * Every provide* method calls retrofit.create, which returns a new proxy for the interface.
     * Its base URL and converter are those of the Retrofit passed in, so the caller's choice of
     * Retrofit decides which server the service talks to.
     */
    public SetupService provideSetupService(final Retrofit retrofit) {
        return retrofit.create(SetupService.class);
    }

    public SelfHelpService provideSelfHelpService(final Retrofit retrofit) {
        return retrofit.create(SelfHelpService.class);
    }

    public WishListService provideWishListService(final Retrofit retrofit) {
        return retrofit.create(WishListService.class);
    }

    public ConnectService provideConnectService(final Retrofit retrofit) {
        return retrofit.create(ConnectService.class);
    }

    public CheckoutService provideCheckoutService(final Retrofit retrofit) {
        return retrofit.create(CheckoutService.class);
    }

    public DepartmentService provideDepartmentService(final Retrofit retrofit) {
        return retrofit.create(DepartmentService.class);
    }

    public RetargetingTrackingService provideRetargetingTrackingService(
        final Retrofit retrofit) {
        return retrofit.create(RetargetingTrackingService.class);
    }

    public NavigationService provideNavigationService(final Retrofit retrofit) {
        return retrofit.create(NavigationService.class);
    }

    /**
     * Graph endpoints resolve against the Retrofit received here. buildFacebookRetrofit is the
     * builder in this module whose base is the graph URL.
     */
    public FacebookGraphService provideFacebookGraphService(final Retrofit retrofit) {
        return retrofit.create(FacebookGraphService.class);
    }

    public NewSelfHelpService provideNewSelfHelpService(
        final Retrofit retrofit) {
        return retrofit.create(NewSelfHelpService.class);
    }

    public AccountService provideAccountService(final Retrofit retrofit) {
        return retrofit.create(AccountService.class);
    }

    public UsersService provideUsersService(final Retrofit retrofit){
        return retrofit.create(UsersService.class);
    }


    public HubService provideHubService(final Retrofit retrofit){
        return retrofit.create(HubService.class);
    }

    public ContactFormService provideContactFormService(
        final Retrofit retrofit) {
        return retrofit.create(ContactFormService.class);
    }

    public OrderService provideOrderService(final Retrofit retrofit) {
        return retrofit.create(OrderService.class);
    }

    public TrackService provideTrackService(final Retrofit retrofit) {
        return retrofit.create(TrackService.class);
    }

    public AuthenticationService provideAuthenticationService(final Retrofit retrofit) {
        return retrofit.create(AuthenticationService.class);
    }

    public SellerService provideSellerService(
        final Retrofit retrofit) {
        return retrofit.create(SellerService.class);
    }

    public ContentService provideContentService(final Retrofit retrofit) {
        return retrofit.create(ContentService.class);
    }

}
