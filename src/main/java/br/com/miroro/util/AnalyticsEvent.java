/*
 * Holds the fields of one analytics hit as strings, using "vazio" as the placeholder for any unset
 * value, and flattens them into a single pipe-delimited line. Callers set fields through chained
 * setters. setScreen can wipe every field, and setLabel wipes the product-level fields (sku,
 * productId, origin, pageType) before it stores the label, so those setters must be called after
 * setLabel. toPipeString passes the text fields through AnalyticsTracker.normalizeText, and
 * hasRequiredFields reports whether screen and label hold real values.
 */
package br.com.miroro.util;

import br.com.miroro.tracking.AnalyticsTracker;

public class AnalyticsEvent {

    public String screen;

    public String section;

    public String category;

    public String subcategory;

    public String label;

    public String productId;

    public String sku;

    public String pageType;

    public String origin;

    public boolean isBanner;

    /**
     * Every field starts at the placeholder and isBanner starts false, so a field is null only if
     * setScreen or setLabel was given null.
     */
    public AnalyticsEvent() {
        resetAll();
    }

    public AnalyticsEvent setScreen(String screen, boolean clearEvent) {
        if (clearEvent) {
            resetAll();
        }
        this.screen = screen;
        return this;
    }

    public AnalyticsEvent setSection(String section) {
        this.section = valueOrDefault(section);
        return this;
    }

    public AnalyticsEvent setLabel(String label) {
        resetTrackingFields();
        this.label = label;
        // Only these two exact label strings mark a banner; a null label gives false.
        this.isBanner = label != null && (label.equals("banner-topo") || label.equals("banner-footer"));
        return this;
    }

    public AnalyticsEvent setProductId(int productId) {
        this.productId = intOrDefault(productId);
        return this;
    }

    public AnalyticsEvent setSku(int sku) {
        this.sku = intOrDefault(sku);
        return this;
    }

    public AnalyticsEvent setPageType(String pageType) {
        this.pageType = valueOrDefault(pageType);
        return this;
    }

    public AnalyticsEvent setOrigin(String origin) {
        this.origin = valueOrDefault(origin);
        return this;
    }

    public String valueOrDefault(String value) {
        return value == null ? "vazio" : value;
    }

    /**
     * Negative ids become the placeholder, but 0 counts as a real id: setSku(0) stores "0" and
     * setSku(-1) stores "vazio".
     */
    public String intOrDefault(int value) {
        return value > -1 ? Integer.toString(value) : "vazio";
    }

    public boolean isBanner() {
        return isBanner;
    }

    public void resetTrackingFields() {
        sku = "vazio";
        productId = "vazio";
        origin = "vazio";
        pageType = "vazio";
    }

    public void resetAll() {
        sku = "vazio";
        productId = "vazio";
        origin = "vazio";
        pageType = "vazio";

        label = "vazio";
        subcategory = "vazio";
        category = "vazio";
        section = "vazio";
        screen = "vazio";
        isBanner = false;
    }

    /**
     * Produces ten segments, the fixed "android" prefix plus nine fields; productId and sku are
     * added without normalizing because they hold only digits or the placeholder.
     */
    public String toPipeString() {
        return "android|"
                + AnalyticsTracker.normalizeText(screen) + "|"
                + AnalyticsTracker.normalizeText(section) + "|"
                + AnalyticsTracker.normalizeText(category) + "|"
                + AnalyticsTracker.normalizeText(subcategory) + "|"
                + AnalyticsTracker.normalizeText(label) + "|"
                + productId + "|"
                + sku + "|"
                + AnalyticsTracker.normalizeText(pageType) + "|"
                + AnalyticsTracker.normalizeText(origin);
    }

    /**
     * Screen and label must both be non-null and not the placeholder; the other fields may stay
     * unset.
     */
    public boolean hasRequiredFields() {
        return screen != null && !screen.equals("vazio") && label != null && !label.equals("vazio");
    }
}
