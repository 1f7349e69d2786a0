/*
 * Stores campaign parameters (source, medium, campaign) in a CacheStore and appends them as utm_
 * query parameters to outgoing OkHttp URLs whose text contains one of a fixed set of paths.
 * saveUtm replaces the whole stored set, and clearUtm also removes the stored timestamps.
 * appendUtm and shouldAttachUtm apply the same gate, built from the session's show flag, the
 * store's expiry check and the class-wide utmEnabled switch. extractUtmParams splits an incoming
 * query string into the recognised keys.
 */
package br.com.miroro.util;

import br.com.miroro.cache.CacheStore;
import timber.log.Timber;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UtmTracker {
    /**
     * Static, so one switch is shared by every instance.
     */
    private static boolean utmEnabled = false;
    private AppStorage session;
    private CacheStore storage;
    private SessionManager preferences;

    public UtmTracker(CacheStore storage, AppStorage session) {
        this.storage = storage;
        this.session = session;
    }

    public SessionManager getPreferences() {
        // While the field is unset, each call returns a new SessionManager.
        if (preferences != null) {
            return preferences;
        } else {
            return new SessionManager();
        }
    }

    public static void setUtmEnabled(boolean utmEnabled) {
        UtmTracker.utmEnabled = utmEnabled;
    }

    public static boolean isUtmEnabled() {
        return utmEnabled;
    }

    /**
     * Builds a new list on each call; entries are matched as substrings, so a prefix such as
     * "/navigation/product/" covers every product URL.
     */
    public List<String> getTrackedPaths() {
        List<String> paths = new ArrayList<String>();
        paths.add("/navigation/home/dynamic");
        paths.add("/navigation/home/static");
        paths.add("/wishList/skus");
        paths.add("/navigation/product/");
        paths.add("/navigation/sku/");
        paths.add("/cart/addAllProducts/");
        paths.add("/checkout/track");
        paths.add("/cart/updateCart");
        paths.add("/checkout/freight");
        paths.add("/cart/loadCart/");
        paths.add("/cart/findGroupedCart/");
        paths.add("/cart/selectDeliveryPaymentWithCompleteCart");
        paths.add("/checkout/installments");
        paths.add("/order");
        paths.add("/navigation/sku/");
        paths.add("/list/wishlist");
        paths.add("/cart/removeProduct");
        return paths;
    }

    private boolean isTrackedPath(String path) {
        boolean isTracked = false;
        for (int i = 0; i < getTrackedPaths().size(); i++) {
            // Matches against the whole URL string, so "/order" also matches "/orders" or a query
            // that contains it.
            if (path.contains(getTrackedPaths().get(i))) {
                isTracked = true;
                break;
            }
        }
        return isTracked;
    }

    public void saveUtm(String utmSource, String utmMedium, String utmCampaign) {
        // Clears first so that a parameter left out now cannot keep an older value; null or empty
        // values are not stored.
        clearUtm();
        if (utmSource != null && utmSource.length() > 0) {
            storage.putString2("utmCache", utmSource);
        }
        if (utmMedium != null && utmMedium.length() > 0) {
            storage.putString2("utmMedium", utmMedium);
        }
        if (utmCampaign != null && utmCampaign.length() > 0) {
            storage.putString2("utmCampaign", utmCampaign);
        }
    }

    public void clearUtm() {
        storage.putString2("utmCache", null);
        storage.putString2("utmMedium", null);
        storage.putString2("utmCampaign", null);
        clearUtmTimestamps();
    }

    public boolean shouldAttachUtm() {
        final boolean isExpired = storage
                .isNewerThan(getPreferences().getRequestDate(), "utmExpireTimePref");
        // True when showing is on and the data is either not expired or the global switch is on,
        // so an expired value is still attached while utmEnabled is true.
        return session.isShowUtm() && !(isExpired && !isUtmEnabled());
    }

    public okhttp3.HttpUrl appendUtm(okhttp3.HttpUrl httpUrl) {
        final String baseUrl = httpUrl.toString();
        String appendedUrl = baseUrl;

        final boolean isExpired = storage
                .isNewerThan(getPreferences().getRequestDate(), "utmExpireTimePref");
        final boolean shouldTrack = isTrackedPath(httpUrl.toString());

        if (isExpired) {
            Timber.d("The UTM is expired");
        }

        // The same gate as shouldAttachUtm, plus the tracked-path check.
        if (session.isShowUtm() && (!(isExpired && !UtmTracker.isUtmEnabled())) && shouldTrack) {
            Timber.d("Has valid UTM:");
            if (storage.getString("utmCache") != null) {
                // The first parameter gets '?' unless the URL already contains one, and later ones
                // get '&'. For example, .../cart/updateCart with source a and medium m becomes
                // .../cart/updateCart?utm_source=a&utm_medium=m, with the values joined exactly as
                // stored.
                appendedUrl = addQuerySeparator(appendedUrl);
                appendedUrl += "utm_source=" + storage.getString("utmCache");
                Timber.d(storage.getString("utmCache"));
            }
            if (storage.getString("utmMedium") != null) {
                appendedUrl = addQuerySeparator(appendedUrl);
                appendedUrl += "utm_medium=" + storage.getString("utmMedium");
                Timber.d(storage.getString("utmMedium"));
            }
            if (storage.getString("utmCampaign") != null) {
                appendedUrl = addQuerySeparator(appendedUrl);
                appendedUrl += "utm_campaign=" + storage.getString("utmCampaign");
                Timber.d(storage.getString("utmCampaign"));
            }

            Timber.d("URL with UTM: %s", appendedUrl);
            // HttpUrl.parse returns null for text it cannot parse, and that null is what the
            // caller receives.
            httpUrl = okhttp3.HttpUrl.parse(appendedUrl);
        }
        return httpUrl;
    }

    public HashMap<String, String> extractUtmParams(String utmParams) {
        String[] paramPairs = utmParams.split("&");
        String currentKey = "";

        HashMap<String, String> utmMap = new HashMap<>();

        for (String keyValue : paramPairs) {
            // Only these six key prefixes start a new entry, matched by prefix rather than by
            // exact name.
            if (keyValue.startsWith("utm_source") || keyValue.startsWith("utm_campaign") || keyValue.startsWith("utm_medium") ||
                    keyValue.startsWith("productId") || keyValue.startsWith("productSku") || keyValue.startsWith("searchQuery")) {

                String[] keyValueArr = keyValue.split("=");
                // Joins value pieces that were split on '=' back together, so "utm_source=a=b"
                // keeps the value "a=b".
                if (keyValueArr.length > 2) {
                    for (int i = 2; i < keyValueArr.length; i++) {
                        keyValueArr[1] += "=" + keyValueArr[i];
                    }
                }
                utmMap.put(keyValueArr[0], keyValueArr.length > 1 ? keyValueArr[1] : "");
                currentKey = keyValueArr[0];
            } else if (utmMap.size() >= 1) {
                utmMap.put(currentKey, utmMap.get(currentKey) + "&" + keyValue);
            }
        }

        return utmMap;
    }

    public String addQuerySeparator(String url) {
        return !url.contains("?") ? url.concat("?") : url.concat("&");
    }

    private void clearUtmTimestamps() {
        storage.removeValue("utmReceivedTimePref");
        storage.removeValue("utmExpireTimePref");
    }

    public long daysToMillis(int days) {
        // The 24L literal forces long arithmetic; 30 days is 2,592,000,000 ms, which is beyond the
        // int range.
        return days * 24L * 60 * 60 * 1000;
    }

    public Timestamp computeExpiry(long utmExpirationMillis, Timestamp utmTimestamp) {
        Timestamp utmExpiration;

        // A zero or negative duration gives Timestamp(0), not the start time. For example, a start
        // of 1,000 ms with a one-day duration gives 86,401,000.
        if (utmExpirationMillis > 0) {
            utmExpiration = new Timestamp(utmTimestamp.getTime() + utmExpirationMillis);
        } else {
            utmExpiration = new Timestamp(0);
        }

        return utmExpiration;
    }

    public String getUtmSource() {
        // The source is stored under the "utmCache" key, not under a key named after utm_source.
        return storage.getString("utmCache");
    }

    public String getUtmMedium() {
        return storage.getString("utmMedium");
    }

    public String getUtmCampaign() {
        return storage.getString("utmCampaign");
    }
}
