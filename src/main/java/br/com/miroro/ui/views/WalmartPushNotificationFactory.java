/*
 * Builds the system notification for each incoming push and chooses the screen a tap opens.
 * createNotification stores the notification id, then takes one of three paths. A non-blank "type"
 * gives a rich notification routed by buildDeepLinkIntent. Otherwise an http, https or www
 * "product_image_url" gives a picture notification, and failing that a big-text fallback is used;
 * these last two are routed by buildIntent. Every path builds through createBuilder, which makes
 * sure the notification channel exists on newer Android, and through buildWithContent, which wraps
 * the chosen Intent in a PendingIntent keyed by the stored id. Push values are read as strings
 * from the push bundle.
 */
package br.com.miroro.ui.views;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.ui.account.AccountActivity;
import br.com.miroro.ui.home.NewHomeActivity;
import br.com.miroro.ui.product.details.ProductDetailsActivity;
import br.com.miroro.ui.search.SearchActivity;
import br.com.miroro.ui.splash2.SplashActivity;
import br.com.miroro.util.AppUtils;

import com.urbanairship.actions.ActionValue;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.NotificationFactory;
import com.urbanairship.util.NotificationIdGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class WalmartPushNotificationFactory extends NotificationFactory {

    /**
     * Taken once from the system service and used only to create and look up the notification
     * channel.
     */
    private NotificationManager _notificationManager;
    /**
     * Written by createNotification and read by buildWithContent as the PendingIntent request
     * code, so the build methods rely on createNotification having run first for this message; it
     * starts at 0.
     */
    private int notificationId;
    /**
     * getPushType matches these names case-insensitively against the trimmed "type" value; NONE
     * also covers absent or unknown types. buildDeepLinkIntent has no branch for PRODUCT_SKU, so
     * such pushes open the splash screen.
     */
    enum PushDestination{
        NONE,
        PRODUCT,
        ORDER,
        COLLECTION,
        STATUS,
        HOME,
        PRODUCT_SKU
    }

    public WalmartPushNotificationFactory(Context context) {
        super(context);
        _notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Stores the flag under "productFromPush" in the default shared preferences; this class sets
     * it to true only when it routes a push to search.
     */
    public static void setProductFromPush(Context context, boolean isProductPush){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(preferences != null){
            preferences.edit().putBoolean("productFromPush", isProductPush).apply();
        }
    }

    public Notification createNotification(PushMessage message, int notificationId) {
        this.notificationId = notificationId;

        // A non-blank type selects the rich path even when an image URL is also present.
        String type = getPushValue(message, "type");
        Notification notification;
        if(type != null && !type.trim().isEmpty()){
            notification = buildRichNotification(message);
        }else{
            //check if there is a product_image_url within the push message
            if(hasUrlValue(message, "product_image_url")){
                notification = buildImageNotification(message);
            }else {
                //build default / fallback notification
                String title = getContext().getString(R.string.app_name);
                NotificationCompat.Builder cx = createBuilder(message, title);
                cx.setStyle(new NotificationCompat.BigTextStyle().bigText(message.getAlert()));

                notification = buildWithContent(cx, buildIntent(message));
            }
        }

        // Replaces the builder's all-defaults with sound and vibration only, and adds an orange
        // LED that blinks 1.2 s on and 5 s off.
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        notification.ledARGB = Color.rgb(255, 100, 18);
        notification.ledOnMS = 1200;
        notification.ledOffMS = 5000;

        return notification;
    }

    /**
     * Routes pushes that have no type, in order of precedence. An order id opens AccountActivity.
     * A "product_id" value opens NewHomeActivity with that id, or splash when the value is not a
     * positive number. An actions value containing utm is parsed as deep-link parameters. Anything
     * else opens splash. Every branch ends with the same task flags.
     */
    Intent buildIntent(PushMessage message) {

        Context context = getContext();
        Intent intent = new Intent(Intent.ACTION_MAIN);

        long orderId = parseOrderId(message);
        long productId = -1;

        if (orderId != -1) {
            putLongExtra(intent, "order_id", orderId);
            intent.putExtra("is_from_push", true);

            setTargetActivity(intent, context, AccountActivity.class);

        }else if(getPushValue(message, "product_id") != null) {
            try{
                //here we have a productPush
                productId = Long.parseLong(getPushValue(message, "product_id"));
                //check if productId was successfully parsed
                if(productId > 0) {
                    putLongExtra(intent, "product_id", productId);
                    intent.putExtra("is_from_push", true);

                    setTargetActivity(intent, context, NewHomeActivity.class);
                }
            } catch (NumberFormatException nfe) {
                //Tracking of invalid productId pushs
                HashMap<String,String> trackingArgs = new HashMap<>();
                trackingArgs.put("error", "invalid productId received");
                trackingArgs.put("push_message",message.getAlert());
                DefaultNavigationTracker.getInstance().sendEvent(context.getString(R.string.event_general_error),trackingArgs,false);
            }
            // Reached with -1 when parsing failed (that failure is reported to the tracker above)
            // and with 0 or less when the value parsed; both cases open splash.
            if(productId <= 0){
                setTargetActivity(intent, context, SplashActivity.class);
            }
        }else if(getPushValue(message, "com.urbanairship.actions") != null && getPushValue(message, "com.urbanairship.actions").contains("utm")){

            // Only the first entry the actions map yields is used, and its value is read as a
            // string.
            Map<String, ActionValue> values = message.getActions();

            if(values.size() > 0){
                ActionValue actionValueEntry = values.values().iterator().next();

                String urlEntry = actionValueEntry.getString();

                // Strips the 16-character scheme-and-host prefix so that the remainder is a bare
                // parameter list for parseUtmParams.
                if(urlEntry.startsWith("shopstore://app/")){
                    urlEntry = urlEntry.substring(16);
                }

                HashMap<String,String> utmParams = parseUtmParams(urlEntry);

                // product_id takes precedence over product_sku, and product_sku over searchQuery.
                // An empty or non-numeric id throws NumberFormatException, which leads to splash.
                // Example: "utm_source=a&product_id=123" opens ProductDetailsActivity with
                // product_id set to 123.
                if(utmParams.size() > 0){
                    try {
                        if(utmParams.containsKey("product_id")){
                            productId = Long.valueOf(utmParams.get("product_id"));
                            putLongExtra(intent, "product_id", productId);
                            setTargetActivity(intent, context, ProductDetailsActivity.class);
                        } else if(utmParams.containsKey("product_sku")){
                            productId = Long.valueOf(utmParams.get("product_sku"));
                            putLongExtra(intent, "product_sku", productId);
                            setTargetActivity(intent, context, ProductDetailsActivity.class);
                        } else if(utmParams.containsKey("searchQuery")) {
                            // The search intent replaces the one built so far, so extras put above
                            // do not travel with it; the productFromPush preference is then set to
                            // true.
                            intent = SearchActivity.createIntent(getContext(), null, null, utmParams.get("searchQuery").trim());
                            intent.setAction(Intent.ACTION_MAIN);
                            setProductFromPush(getContext(), true);
                        }else{
                            setTargetActivity(intent, context, SplashActivity.class);
                        }
                    } catch (NumberFormatException nfe) {
                        setTargetActivity(intent, context, SplashActivity.class);
                    }
                }else{
                    setTargetActivity(intent, context, SplashActivity.class);
                }
            }else{
                setTargetActivity(intent, context, SplashActivity.class);
            }
        }else{
            setTargetActivity(intent, context, SplashActivity.class);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        return intent;
    }

    /**
     * The title is "product_title", or the app name when that is empty. The image is fetched
     * synchronously on the calling thread; on an IOException the bitmap stays null and the picture
     * style is still applied without an image.
     */
    public Notification buildImageNotification(PushMessage message) {
        String title = getPushValue(message, "product_title");
        if(title == null || title.length() == 0) title = getContext().getString(R.string.app_name);

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        bigPictureStyle.setSummaryText(message.getAlert());
        String productImageUrl = getPushValue(message, "product_image_url").trim();
        Bitmap result = null;
        InputStream stream = null;
        try {
            URL url = new URL(AppUtils.ensureHttps(productImageUrl));
            stream = (InputStream)url.getContent();
            result = BitmapFactory.decodeStream(stream);
        } catch (IOException e) {

        } finally {
            closeQuietly(stream);
        }
        bigPictureStyle.bigPicture(result);

        NotificationCompat.Builder cx = createBuilder(message, title);
        cx.setStyle(bigPictureStyle);

        return buildWithContent(cx, buildIntent(message));
    }

    boolean hasUrlValue(PushMessage message, String key) {
        String value = getPushValue(message, key);

        return  value != null &&
                value.length() > 0 &&
                (value.trim().startsWith("http://") ||
                 value.trim().startsWith("https://") ||
                 value.trim().startsWith("www"));
    }

    private static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }

    public Notification build(NotificationCompat.Builder cx) {
        return cx.build();
    }

    /**
     * Looks in "order_id", then in "orderId", then in an alert that begins with "#". In the last
     * case the first space-separated word, with every "#" removed, is parsed, so "#12345 shipped"
     * gives 12345. If that word cannot be parsed, the failure is logged when the app instance
     * exists and the result stays -1.
     */
    long parseOrderId(PushMessage message) {
        long orderId = getPushLong(message, "order_id");
        if(orderId == -1){
            orderId = getPushLong(message, "orderId");
            if(orderId == -1 && (message.getAlert() != null && message.getAlert().trim().startsWith("#"))){
                String[] messageComponents = message.getAlert().split(" ");
                if(messageComponents.length > 0){
                    try {
                        orderId = Long.parseLong(messageComponents[0].replace("#", ""));
                    } catch (NumberFormatException e){
                        if(WalmartApp.getInstance() != null){
                            Timber.d("Unable to parse order id from message: %s", message.getAlert());
                        }
                    }
                }
            }
        }


        return orderId;
    }

    /**
     * Returns null when the key is absent from the bundle.
     */
    public String getPushValue(PushMessage message, String key){
        return message.getPushBundle().getString(key);
    }

    /**
     * Silently skips a null intent or a null key.
     */
    void putLongExtra(Intent intent, String key, long value){
        if(intent != null && key != null){
            intent.putExtra(key, value);
        }
    }

    void setTargetActivity(Intent intent, Context context, Class<?> targetActivity){
        if(intent != null){
            intent.setClass(context, targetActivity);
        }
    }

    /**
     * The title comes from "message_title" if non-blank, else message.getTitle() if not null, else the
     * app name. The picture comes from "image_url", not "product_image_url", and routing uses
     * buildDeepLinkIntent instead of buildIntent.
     */
    Notification buildRichNotification(PushMessage message){
        //build default / fallback title
        String title = getPushValue(message, "message_title");

        if(title == null || title.trim().isEmpty()) {
            if(message.getTitle() == null) {
                title = getContext().getString(R.string.app_name);
            } else {
                title = message.getTitle();
            }
        }

        NotificationCompat.Builder cx = createBuilder(message, title);

        if(hasUrlValue(message, "image_url")) {
            String imageUrl = getPushValue(message, "image_url").trim();
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setBigContentTitle(title);
            bigPictureStyle.setSummaryText(message.getAlert());
            URL url;
            InputStream stream = null;
            // The same synchronous download as in buildImageNotification; on failure the picture
            // style is kept with no image.
            try {
                url = new URL(AppUtils.ensureHttps(imageUrl));
                stream = (InputStream)url.getContent();
                Bitmap result = BitmapFactory.decodeStream(stream);
                bigPictureStyle.bigPicture(result);
            } catch (IOException e) {

            } finally {
                closeQuietly(stream);
            }

            applyStyle(cx, bigPictureStyle);
        } else {
            applyStyle(cx, new NotificationCompat.BigTextStyle().bigText(message.getAlert()));
        }

        Intent intent = buildDeepLinkIntent(message);

        return buildWithContent(cx, intent);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void applyStyle(NotificationCompat.Builder builder, NotificationCompat.Style style){
        builder.setStyle(style);
    }

    /**
     * On API 26 and up a channel is required, so it is created with high importance the first time
     * it is missing and reused afterwards; older releases use the builder without a channel. Both
     * builders set auto-cancel, all defaults (-1), the alert as content text, the small icon, the
     * accent colour and the default notification sound.
     */
    NotificationCompat.Builder createBuilder(PushMessage message, String title) {
        NotificationCompat.Builder cx;

        if (Build.VERSION.SDK_INT > 25) {

            if (_notificationManager.getNotificationChannel("walmart_channel_id") == null) {
                NotificationChannel notificationChannel = new NotificationChannel("walmart_channel_id", "store_channel", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("store_desc");
                _notificationManager.createNotificationChannel(notificationChannel);
            }

            cx = new NotificationCompat.Builder(getContext(), "walmart_channel_id")
                    .setAutoCancel(true)
                    .setDefaults(-1)
                    .setContentTitle(title)
                    .setContentText(message.getAlert())
                    .setSmallIcon(R.drawable.ic_icon_notification_small)
                    .setColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.blue_actionbar_color))
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        } else {

            cx = new NotificationCompat.Builder(getContext())
                    .setAutoCancel(true)
                    .setDefaults(-1)
                    .setContentTitle(title)
                    .setContentText(message.getAlert())
                    .setSmallIcon(R.drawable.ic_icon_notification_small)
                    .setColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.blue_actionbar_color))
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }

        // PRIORITY_DEFAULT takes effect only before channels existed; from API 26 on, the
        // channel's importance decides.
        cx.setPriority(Notification.PRIORITY_DEFAULT);

        return cx;
    }

    /**
     * The request code is the notification's id, so each notification keeps its own PendingIntent
     * and extras; FLAG_UPDATE_CURRENT only refreshes a notification posted again under its id.
     */
    private Notification buildWithContent(NotificationCompat.Builder builder, Intent intent){
        // The stack holds only this one intent, so tapping the notification starts the chosen
        // activity with the intent's own task flags.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getContext());

        stackBuilder.addNextIntent(intent);

        PendingIntent deepLinkPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(deepLinkPendingIntent);

        return build(builder);
    }

    /**
     * Extras put here stay on this intent object; only a valid collection push swaps it for a new
     * search intent.
     */
    Intent buildDeepLinkIntent(PushMessage message){

        //find out destination
        Intent intent = new Intent(Intent.ACTION_MAIN);

        intent.putExtra("is_from_push", true);

        PushDestination pushDestination = getPushType(message);

        switch (pushDestination){
            case PRODUCT:
                //here we have a productPush
                intent = buildProductIntent(message, intent);
                break;
            case ORDER:
            case STATUS:
                //here we have an orderPush
                intent = buildOrderIntent(message, intent);
                break;
            case COLLECTION:
                //here we have a collectionPush
                intent = buildCollectionIntent(message, intent);
                break;
            case HOME:
                //here we have a homePush
                intent = buildHomeIntent(intent);
                break;
            case NONE:
            default:
                intent = buildSplashIntent(intent);
                break;
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        return intent;
    }

    private Intent buildHomeIntent(Intent intent) {

        setTargetActivity(intent, getContext(), NewHomeActivity.class);
        return intent;
    }

    /**
     * "product" is tried before "product_id", and either takes precedence over "product_sku";
     * getPushLong returns -1 for missing or bad values. Example: with no "product", "product_id"
     * 42 and "product_sku" 7, the extra is product_id set to 42.
     */
    Intent buildProductIntent(PushMessage message, Intent intent){

        Context context = getContext();
        long productId = getPushLong(message, "product");
        if(productId <= 0){
            productId = getPushLong(message, "product_id");
        }

        long productSku = getPushLong(message, "product_sku");

        //check if productId or productSku was successfully parsed
        if( productId <= 0 && productSku <= 0){
            intent = buildSplashIntent(intent);
        } else {
            putLongExtra(intent, productId > 0 ? "product_id" : "product_sku", productId > 0 ? productId : productSku);
            setTargetActivity(intent, context, ProductDetailsActivity.class);
        }

        return intent;
    }

    Intent buildOrderIntent(PushMessage message, Intent intent ){
        long orderId = parseOrderId(message);

        if (orderId != -1) {
            putLongExtra(intent, "order_id", orderId);

            setTargetActivity(intent, getContext(), AccountActivity.class);
        } else {
            intent = buildSplashIntent(intent);
        }
        return intent;
    }

    /**
     * Requires a non-blank "collection" value and a COLLECTION type; when called from
     * buildDeepLinkIntent the type is already COLLECTION, so only the collection value is really
     * tested there.
     */
    public boolean isCollectionPush(PushMessage message)   {
        boolean isCollectionPush = false;

        String collectionPage = getPushValue(message, "collection");//parse collection from push view

        if(collectionPage != null && !collectionPage.trim().isEmpty()){
            PushDestination pushDestination = getPushType(message);

            isCollectionPush = pushDestination == PushDestination.COLLECTION;
        }

        return isCollectionPush;
    }

    Intent buildCollectionIntent(PushMessage message, Intent intent) {
        if (isCollectionPush(message)) {
            //here we have a collection Push ...set the collection query in SearchActivity and add deep link intent

            String collectionQuery = getPushValue(message, "collection");

            intent = SearchActivity.createIntent(getContext(), null, null, collectionQuery.trim());
            intent.setAction(Intent.ACTION_MAIN);
            setProductFromPush(getContext(), true);

        } else {
            //collection parsing went wrong
            intent = buildSplashIntent(intent);
        }

        return intent;
    }

    Intent buildSplashIntent(Intent intent){
        setTargetActivity(intent, getContext(), SplashActivity.class);

        return intent;
    }

    /**
     * A "type" of " Product " matches PRODUCT; blank, missing or unmatched values give NONE.
     */
    PushDestination getPushType(PushMessage message){
        PushDestination result = PushDestination.NONE;
        String typeOfPush = getPushValue(message, "type");
        if(typeOfPush != null && !typeOfPush.trim().isEmpty()){//parse type of push
            for(PushDestination dest : PushDestination.values()) {
                if(dest.name().equalsIgnoreCase(typeOfPush.trim())){
                    result = dest;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Ids come from the library's NotificationIdGenerator, not from the message content.
     */
    @Override
    public int getNextId(PushMessage message) {
        return NotificationIdGenerator.nextID();
    }

    /**
     * Returns -1 for a missing, empty, zero, negative or unparseable value. Only the unparseable
     * case is reported to the tracker, with the key in the error text, for example "invalid
     * product_sku received". Whitespace is not trimmed, so " 5" counts as unparseable.
     */
    long getPushLong(PushMessage message, String key){
        long result = -1;
        String productId = getPushValue(message, key);
        if(productId != null && !productId.isEmpty()){
            try {
                result = Long.parseLong(productId);
                if(result <= 0) {
                    result = -1;
                }
            }catch (NumberFormatException nfe){
                HashMap<String,String> trackingArgs = new HashMap<>();
                trackingArgs.put("error", "invalid " + key + " received");
                trackingArgs.put("push_message", message.getAlert());
                DefaultNavigationTracker.getInstance().sendEvent(getContext().getString(R.string.event_general_error), trackingArgs, false);
            }
        }


        return result;
    }

    /**
     * Splits on "&". A part that starts with one of the six known names begins a new key, whose
     * value is everything after the first "=", with any further "=" joined back in. A part that
     * starts with no known name is appended, with "&", to the last key's value, and parts before
     * the first key are dropped. Example: "searchQuery=a=b&c&utm_source=x" gives searchQuery
     * "a=b&c" and utm_source "x". A known name with no "=" maps to an empty string.
     */
    private HashMap<String, String> parseUtmParams(String urlEntry) {
        HashMap<String, String> result = new HashMap<String, String>();

        String currentParam = "";

        String components[] = urlEntry.split("&");

        for(String component : components){
            if(component.startsWith("utm_source") || component.startsWith("utm_campaign") ||
                    component.startsWith("utm_medium") || component.startsWith("product_id") ||
                    component.startsWith("product_sku") || component.startsWith("searchQuery")){
                String token[] = component.split("=");

                if(token.length > 2){
                    for(int i=2;i<token.length;i++){
                        token[1] += "=" + token[i];
                    }
                }

                result.put(token[0], token.length > 1 ? token[1] : "");
                currentParam = token[0];
            }else if(result.size() >= 1){
                String valueComponent = result.get(currentParam);
                valueComponent += "&" + component;
                result.put(currentParam,valueComponent);
            }
        }

        return result;
    }
}
