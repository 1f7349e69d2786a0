/*
 * Builds Adobe Mobile Analytics actions for product, cart, menu, account, address, favorites,
 * checkout and support-ticket screens. Each track method looks up its key and action names in
 * Android string resources. It fills a fresh map with counters set to 1 or with lowercased
 * seller;sku strings, then hands the map to trackEvent or sendTracking. sendTracking is the single
 * exit: when the caller's flag is set and the injected session has its required fields, it adds
 * the campaign keys and resets the session. It then adds the cart session id as pid and calls
 * Analytics.trackAction.
 */
package br.com.miroro.tracking;

import android.content.Context;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.checkout.ProductNewCart;
import br.com.miroro.data.checkout.RemoteCart;
import br.com.miroro.data.navigation.product.Offer;
import br.com.miroro.data.navigation.product.Product;
import br.com.miroro.data.pojo.DepartmentMenuItem;
import br.com.miroro.data.pojo.Hubs;
import br.com.miroro.data.wishlist.FavoriteRequestData;
import br.com.miroro.data.wishlist.WishList;
import br.com.miroro.data.wishlist.WishListContextualRequestData;
import br.com.miroro.util.AnalyticsEvent;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AnalyticsTracker {
    private static AnalyticsTracker instance;

    /**
     * Lazily creates the one shared tracker under the class lock. Injection runs only if the
     * application object exists at that moment, and it is not repeated on later calls. A tracker
     * created before the application exists keeps a null session, so sendTracking never attaches
     * campaign data for it.
     */
    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
            if (WalmartApp.getInstance() != null) {
                WalmartApp.getInstance()
                        .getAppComponent()
                        .inject(instance);
            }
        }
        return instance;
    }

    /**
     * Campaign state that TrackerMembersInjector assigns directly; sendTracking reads it and calls
     * resetAll on it after use.
     */
    public AnalyticsEvent session;

    // Strips accents, some punctuation and commas from the text
    public static String normalizeText(String text) {
        // Null becomes the empty string. NFD splits an accented letter into its base letter and a
        // combining mark, and the ASCII filter then drops the mark, so "Café" becomes "Cafe"; any
        // other non-ASCII character is dropped entirely.
        if (text == null) return "";
        text = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
        text = text.replaceAll("[`~^';]", "");
        // Commas become spaces instead of vanishing, so "a,b" becomes "a b".
        text = text.replace(",", " ");
        return text;
    }

    /**
     * The condition flag is passed straight to sendTracking and decides whether pending campaign
     * data is attached to this event.
     */
    public void trackProductView(Product product, Context context, boolean condition) {
        String seller = null;
        // The product key uses only the first offer's seller, and a non-null offers list must hold
        // at least one entry because get(0) is read without a size check. When offers is null the
        // seller stays null, and String.format writes it as "null", giving for example "null;123".
        if (product.getOffers() != null) {
            seller = product.getOffers().get(0).getSeller().getName();
            if (seller != null) seller = seller.trim();
        }
        Map<String, Object> options = new HashMap<>();
        options.put(context.getString(R.string.key_product_view), 1);
        options.put(context.getString(R.string.key_product), String.format("%s;%s", seller, product.getProductId()).trim().toLowerCase(Locale.US));
        // Every non-null seller name across all offers is trimmed and followed by a semicolon, the
        // last one included, so sellers "Loja A " and "B" give "loja a;b;". Offers whose seller
        // name is null are skipped.
        StringBuilder stringBuilder = new StringBuilder();
        if (product.getOffers() != null) {
            for (Offer offer : product.getOffers()) {
                String offerSeller = offer.getSeller().getName();
                if (offerSeller != null) stringBuilder.append(offerSeller.trim()).append(";");
            }
        }
        options.put(context.getString(R.string.key_sellers), stringBuilder.toString().toLowerCase(Locale.US));
        // Department, category, subcategory and brand keys are always sent, as empty strings.
        options.put(context.getString(R.string.key_department), "");
        options.put(context.getString(R.string.key_category), "");
        options.put(context.getString(R.string.key_subcategory), "");
        options.put(context.getString(R.string.key_brand), "");
        sendTracking(context.getString(R.string.tag_product_view), options,condition);
    }

    /**
     * Nothing is sent when cartItems is null; an empty array still sends the event, with an empty
     * product string. The event goes through trackEvent, so campaign data is never attached.
     */
    public void trackCartView(RemoteCart cart, Context context) {
        if (cart.cartItems != null) {
            StringBuilder products = new StringBuilder();
            for (int cont = 0; cont < cart.cartItems.length; cont++) {
                ProductNewCart productNewCart = cart.cartItems[cont];
                // Services whose type matches either of the two warranty spellings are reported by
                // service id instead of seller and sku. type is read only when service is true,
                // and for those items it must be non-null because it is trimmed before comparing.
                if (productNewCart.service && (productNewCart.type.trim().toUpperCase(Locale.US).equals("GARANTIA_EXTENDIDA") ||
                        productNewCart.type.trim().toUpperCase(Locale.US).equals("GARANTIA_ESTENDIDA"))) {
                    products.append(String.format(Locale.getDefault(), "garantia;%d", productNewCart.serviceId));
                } else {
                    products.append(String.format(Locale.getDefault(), "%s;%d", productNewCart.sellerName, productNewCart.sku));
                }
                // Commas go only between items. For example, seller "Loja" with sku 10 followed by
                // a warranty with service id 5 yields "loja;10,garantia;5" after lowercasing.
                if (cont != cart.cartItems.length - 1) {
                    products.append(",");
                }
            }
            Map<String, Object> options = new HashMap<>();
            options.put(context.getString(R.string.key_cart_view), 1);
            options.put(context.getString(R.string.key_product), products.toString().trim().toLowerCase(Locale.US));
            trackEvent(context.getString(R.string.tag_cart_view), options);
        }
    }

    /**
     * Shortcut for sendTracking with the flag off, so the session is neither read nor reset.
     */
    public void trackEvent(String eventName, Map<String, Object> data) {
        sendTracking(eventName, data, false);
    }

    /**
     * The data map is modified in place, so the caller's map ends up holding the campaign and pid
     * keys as well.
     */
    public void sendTracking(String eventName, Map<String, Object> data, boolean condition) {
        // Attaches the pending campaign data once, then clears it
        if (condition && session != null && session.hasRequiredFields()) {
            String utm = session.toPipeString();
            // A null map is replaced only on this path. Without campaign data, a null map stays
            // null all the way to trackAction.
            if (data == null) {
                data = new HashMap<>();
            }
            data.put("utminav", utm);
            timber.log.Timber.d("utminav: %s", utm);
            // The banner key receives the same pipe string already stored under utminav.
            if (session.isBanner()) {
                data.put("utmiban", utm);
                timber.log.Timber.d("utmiban: %s", utm);
            }
            // resetAll runs after the keys are copied. A later flagged event therefore gets
            // campaign keys only if the session again reports its required fields.
            session.resetAll();
        }
        // pid is added only when the application object exists, the cart session id is non-empty
        // and the map is non-null. Events sent with null data, such as the ticket events, carry no
        // pid.
        if (WalmartApp.getInstance() != null && data != null) {
            String sessionId = WalmartApp.getInstance().getCartSessionId();
            if (sessionId != null && !sessionId.isEmpty()) {
                data.put("pid", sessionId);
            }
        }
        com.adobe.mobile.Analytics.trackAction(eventName, data);
    }

    /**
     * One event is sent for each cart item whose sku matches, so a sku present twice produces two
     * events and an absent sku produces none. The matching item's sellerName must be non-null
     * because it is trimmed.
     */
    public void trackAddToCart(RemoteCart cart, long sku, Context context) {
        if (cart.cartItems != null) {
            for (ProductNewCart productNewCart : cart.cartItems) {
                if (productNewCart.sku == sku) {
                    Map<String, Object> options = new HashMap<>();
                    options.put(context.getString(R.string.key_sc_add), 1);
                    options.put(context.getString(R.string.key_product),
                            String.format(Locale.getDefault(), "%s;%d", productNewCart.sellerName.trim(), sku)
                                    .toLowerCase(Locale.US));
                    trackEvent(context.getString(R.string.tag_add_to_cart), options);
                }
            }
        }
    }

    public void trackMenuDepartment(Context context, DepartmentMenuItem.Department department) {
        // The normalized name is used both as the value and as the argument formatted into the
        // action name resource.
        String departmentName = normalizeText(department.name.trim().toLowerCase(Locale.US));

        Map<String, Object> options = new HashMap<>();
        options.put(context.getString(R.string.key_menu_department), departmentName);
        trackEvent(context.getString(R.string.tag_menu_department, departmentName), options);
    }

    public void trackMenuCategory(Context context, String categoryPath, boolean condition) {
        // The layer count comes from the raw path, before trimming and normalizing.
        // "Casa:Moveis:Sofas" has three parts, so it uses the sub-category key and tag;
        // "Casa:Sofas" has two and uses the category ones.
        String[] categoryLayers = categoryPath.split(":");
        categoryPath = categoryPath.trim().toLowerCase(Locale.US);
        categoryPath = normalizeText(categoryPath);
        int keyResId = categoryLayers.length > 2 ? R.string.key_menu_sub_category : R.string.key_menu_category;
        int tagResId = categoryLayers.length > 2 ? R.string.tag_menu_sub_category : R.string.tag_menu_category;
        Map<String, Object> options = new HashMap<>();
        // The value swaps colons for pipes, giving "casa|moveis|sofas", while the action name is
        // formatted with the colon form.
        options.put(context.getString(keyResId), categoryPath.replace(":", "|"));

        sendTracking(context.getString(tagResId, categoryPath), options, condition);

    }

    public void trackMenuViewAll(Context context, DepartmentMenuItem.Department department) {
        String departmentName = normalizeText(department.name.trim().toLowerCase(Locale.US));

        Map<String, Object> options = new HashMap<>();
        // The value is itself a string resource formatted with the department name, not the bare
        // name.
        options.put(
                context.getString(R.string.key_menu_view_all),
                context.getString(
                        R.string.value_menu_view_all,
                        departmentName
                )
        );
        trackEvent(context.getString(R.string.tag_menu_view_all, departmentName), options);
    }

    public void trackHub(Context context, DepartmentMenuItem.Department department, Hubs.Hub hub) {
        String departmentName = normalizeText(department.name.trim().toLowerCase(Locale.US));

        String hubText = normalizeText(hub.text.trim().toLowerCase(Locale.US));

        Map<String, Object> options = new HashMap<>();
        // The value joins department and hub with a pipe, "dept|hub", while the action name is
        // formatted with "dept:hub".
        options.put(
                context.getString(R.string.key_hub),
                String.format("%s|%s", departmentName, hubText)
        );
        trackEvent(context.getString(R.string.tag_hub, String.format("%s:%s", departmentName, hubText)), options);
    }

    /**
     * This method and the account, order and address methods after it each send one counter key
     * set to 1 under their own action name, through trackEvent and so without campaign data.
     */
    public void trackSelfHelpOpen(Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_self_help_open),
                1);
        trackEvent(context.getString(R.string.tag_self_help_open), options);
    }

    public void trackSelfHelpLogout(Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_self_help_logout),
                1);
        trackEvent(context.getString(R.string.tag_self_help_logout), options);
    }

    public void trackPersonalDataOpen(Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_personal_data_open),
                1);
        trackEvent(context.getString(R.string.tag_personal_data_open), options);
    }

    public void trackPersonalDataUpdate(Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_personal_data_update),
                1);
        trackEvent(context.getString(R.string.tag_personal_data_update), options);
    }

    public void trackOrdersOpen(Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_orders_open),
                1);
        trackEvent(context.getString(R.string.tag_orders_open), options);
    }

    public void trackOrderDetailStatus(Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_order_detail_status),
                1);
        trackEvent(context.getString(R.string.tag_order_detail_status), options);
    }

    public void trackOrderDetailStatusBarcode(Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_order_detail_status_barcode),
                1);
        trackEvent(context.getString(R.string.tag_order_detail_status_barcode), options);
    }

    public void trackOrderDetailStatusInvoice(Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_order_detail_status_invoice),
                1);
        trackEvent(context.getString(R.string.tag_order_detail_status_invoice), options);
    }

    public void trackOrderDetail(Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_order_detail),
                1);
        trackEvent(context.getString(R.string.tag_order_detail), options);
    }

    public void trackOrderDetailPayment(Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_order_detail_payment),
                1);
        trackEvent(context.getString(R.string.tag_order_detail_payment), options);
    }

    public void trackAddressLoad(Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_address_load),
                1);
        trackEvent(context.getString(R.string.tag_address_load), options);
    }

    public void trackAddressDelete(Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_address_delete),
                1);
        trackEvent(context.getString(R.string.tag_address_delete), options);
    }

    public void trackAddressAddZip(Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_address_add_zip),
                1);
        trackEvent(context.getString(R.string.tag_address_add_zip), options);
    }

    public void trackAddressAddForm(Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_address_add_form),
                1);
        trackEvent(context.getString(R.string.tag_address_add_form), options);
    }

    public void trackAddressAddSuccess(Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_address_add_success),
                1);
        trackEvent(context.getString(R.string.tag_address_add_success), options);
    }

    /**
     * Favorite events share the product_favorite key built by formatSellerSku. Add and remove also
     * send the page type from the request; notify-me does not.
     */
    public void trackAddFavorite(FavoriteRequestData data, Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_add_favorite),
                1);
        options.put(
                context.getString(R.string.key_product_favorite),
                formatSellerSku(data.sellerId, data.productSku));
        options.put(
                context.getString(R.string.key_page_type),
                data.pageType);
        trackEvent(context.getString(R.string.tag_add_favorite), options);
    }

    public void trackRemoveFavorite(FavoriteRequestData data, Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_remove_favorite),
                1);

        options.put(
                context.getString(R.string.key_product_favorite),
                formatSellerSku(data.sellerId, data.productSku));

        options.put(
                context.getString(R.string.key_page_type),
                data.pageType);
        trackEvent(context.getString(R.string.tag_remove_favorite), options);
    }

    public void trackNotifyMeFavorite(FavoriteRequestData data, Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_notify_me_favorite),
                1);
        options.put(
                context.getString(R.string.key_product_favorite),
                formatSellerSku(data.sellerId, data.productSku));
        trackEvent(context.getString(R.string.tag_notify_me_favorite), options);
    }

    public void trackFavoriteFilter(List<WishList.FavoriteProduct> favoriteProductList, int filterIndex, Context context) {
        boolean lowerPrice = false;
        boolean outOfStock = false;

        // filterIndex 1 selects the key_filter_favorite_filter_already string as the filter type;
        // any other value selects the no_bought one.
        String filterType = filterIndex == 1 ? context.getString(R.string.key_filter_favorite_filter_already) :
                context.getString(R.string.key_filter_favorite_filter_no_bought);

        StringBuilder sku = new StringBuilder();
        // lowerPrice and outOfStock turn true as soon as any product has a decreased price or is
        // out of stock, and skus are comma-joined with no trailing comma. An empty list sends both
        // flags as 0, an empty sku string and a quantity of 0.
        for (int cont = 0; cont < favoriteProductList.size(); cont++) {
            WishList.FavoriteProduct product = favoriteProductList.get(cont);
            lowerPrice = lowerPrice || product.isDecreasedPrice();
            outOfStock = outOfStock || product.isOutOfStock();
            sku.append(formatSellerSku(product.sellerId, product.skuId));
            if (cont < favoriteProductList.size() - 1) {
                sku.append(",");
            }
        }

        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_filter_favorite_bookmark),
                1);
        options.put(
                context.getString(R.string.key_filter_favorite_lower_price),
                lowerPrice ? 1 : 0);
        options.put(
                context.getString(R.string.key_filter_favorite_bookmark_out_of_stock),
                outOfStock ? 1 : 0);
        options.put(
                context.getString(R.string.key_product_favorite),
                sku.toString());
        options.put(
                context.getString(R.string.key_filter_favorite_quantity),
                favoriteProductList.size());
        options.put(
                context.getString(R.string.key_filter_favorite_filter_type),
                filterType);

        trackEvent(context.getString(R.string.tag_filter_favorite), options);
    }

    public void trackAddToCartFavorite(FavoriteRequestData data, Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_add_to_cart_favorite),
                1);
        options.put(
                context.getString(R.string.key_product_favorite),
                formatSellerSku(data.sellerId, data.productSku));
        trackEvent(context.getString(R.string.tag_add_to_cart_favorite), options);
    }

    /**
     * The selected items map is keyed by sku; buildFavoriteList turns it into the comma-separated
     * seller;sku value.
     */
    public void trackMoveItems(Map<Long, WishListContextualRequestData> selectedItems, Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_move_items),
                1);
        options.put(
                context.getString(R.string.key_product_favorite),
                buildFavoriteList(selectedItems));
        trackEvent(context.getString(R.string.tag_move_items), options);
    }

    public void trackRemoveItems(Map<Long, WishListContextualRequestData> selectedItems, Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_remove_items),
                1);
        options.put(
                context.getString(R.string.key_product_favorite),
                buildFavoriteList(selectedItems));
        trackEvent(context.getString(R.string.tag_remove_items), options);
    }

    /**
     * Appends a comma after each seller;sku pair and then deletes the final one; an empty map
     * yields an empty string. Order follows the map's iteration, so {20 with seller "7", 30 with
     * seller "9"} iterated in that order gives "7;20,9;30". Each value must be non-null because
     * its sellerId is read.
     */
    private String buildFavoriteList(Map<Long, WishListContextualRequestData> selectedItems) {
        StringBuilder ids = new StringBuilder();
        for (long sku : selectedItems.keySet()) {
            WishListContextualRequestData contextualRequestData = selectedItems.get(sku);
            ids.append(formatSellerSku(contextualRequestData.sellerId, sku));
            ids.append(",");
        }
        if (ids.length() > 0) {
            ids.replace(ids.length() - 1, ids.length(), "");
        }
        return ids.toString();
    }

    /**
     * Seller id "1" is replaced by a fixed seller name; any other id is used as is, so ("7", 20)
     * gives "7;20". sellerId must be non-null because equals is called on it. Unlike the cart and
     * product strings, the result is not lowercased.
     */
    private String formatSellerSku(String sellerId, long sku) {
        return String.format(Locale.getDefault(), "%s;%d", sellerId.equals("1") ?
                "Walmart" : sellerId, sku);
    }

    public void trackLoginView(Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_login_view),
                1);
        trackEvent(context.getString(R.string.tag_login_view), options);
    }

    public void trackRegisterView(Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_register_view),
                1);
        trackEvent(context.getString(R.string.tag_register_view), options);
    }

    /**
     * index is sent as the delivery count. Only the exact code "RESIDENTIAL" maps to the
     * residential label; any other code, null included, maps to the business label. The action
     * name handed on is null.
     */
    public void trackDeliveryType(Context context, int index, String typeCode) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_delivery_count),
                index);

        if ("RESIDENTIAL".equals(typeCode)) {
            options.put(
                    context.getString(R.string.key_delivery_type_name),
                    context.getString(R.string.residential_omniture_log));
        } else {
            options.put(
                    context.getString(R.string.key_delivery_type_name),
                    context.getString(R.string.business_omniture_log));
        }

        trackEvent(null, options);
    }

    public void trackNewAddress(Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_new_address),
                1);
        trackEvent(context.getString(R.string.tag_new_address), options);
    }

    public void trackCardSaved(Context context) {
        Map<String, Object> options = new HashMap<>();
        options.put(
                context.getString(R.string.key_card_saved),
                1);
        trackEvent(context.getString(R.string.tag_card_saved), options);
    }

    /**
     * This method and the ticket and service-menu methods after it pass no data map, so
     * sendTracking adds neither campaign keys nor pid.
     */
    public void trackOpenedTicket(Context context) {
        trackEvent(context.getString(R.string.tag_opened_ticket), null);
    }

    public void trackEmptyTicket(Context context) {
        trackEvent(context.getString(R.string.tag_empty_ticket), null);
    }

    public void trackNeedOpenTicket(Context context) {
        trackEvent(context.getString(R.string.tag_need_open_ticket), null);
    }

    public void trackMenuService(Context context) {
        trackEvent(context.getString(R.string.tag_menu_service), null);
    }

    public void trackReopenTicket(Context context) {
        trackEvent(context.getString(R.string.tag_reopen_ticket), null);
    }

    public void trackReopenTicketSuccess(Context context) {
        trackEvent(context.getString(R.string.tag_reopen_ticket_success), null);
    }

    public void trackCreateTicketSuccess(Context context) {
        trackEvent(context.getString(R.string.tag_create_ticket_success), null);
    }
}
