/*
 * Holds a fixed table of named boolean switches, filled in the constructor; isEnabled looks a name
 * up and treats any name missing from the table as off.
 */
package br.com.miroro.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FeatureFlags {

    /**
     * Public and mutable, so callers can change a flag on this instance after construction.
     */
    public Map<String, Boolean> flags;

    public FeatureFlags() {
        flags = new HashMap<>();

        flags.put("omniturePreference", true);
        flags.put("disclaimerPreference", true);
        flags.put("footerRetryPreference", true);
        flags.put("menuPreference", true);
        // The literal "release" does not contain "debug", so this flag starts as false, as does
        // postLogoutEvent below.
        flags.put("popupPreference", "release".contains("debug"));
        flags.put("searchPreference", true);
        flags.put("voiceSearchPreference", true);
        flags.put("filterPreference", true);
        flags.put("internalLogPreference", true);
        flags.put("extendedWarrantyPreference", true);
        flags.put("hubsPreference", true);
        flags.put("menuSelectedPreference", false);
        flags.put("hockeyappUpdatesPreference", false);
        flags.put("productOncePreference", false);
        flags.put("productOncePreference", false);
        flags.put("timelineChangePaymentButton", false);
        flags.put("timelineShowBarcodeButton", true);
        flags.put("timelineActions", true);
        flags.put("accountExtendedWarranty", true);
        flags.put("sellerDetails", true);
        flags.put("favorite_button", true);
        flags.put("favorite_cards", true);
        flags.put("postLogoutEvent", "release".contains("debug"));

    }

    public boolean isEnabled(String key, Context context) {

        // A missing key gives null from the map, and the null check turns it into false instead of
        // failing when it is unboxed.
        Boolean value = flags.get(key);
        return value == null ? false : value;
    }

}
