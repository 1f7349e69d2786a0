/*
 * Keeps the wishlist's SKU ids as one Gson-serialized JSON string under a single key in the
 * default SharedPreferences. Each change reads the whole list through getFromCache, edits it in
 * memory and writes the whole object back through saveCache, so the stored value is always
 * replaced wholesale. apply() writes asynchronously. After cleanFavCache removes the key, reads
 * return an empty list again.
 */
package br.com.miroro.data.wishlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Set;

public class FavoriteCache {

    private static final String FAV_CACHE = "favCache";

    public static void saveCache(Context context, WishlistSku wishlistSku){
        Gson gson = new Gson();
        String json = gson.toJson(wishlistSku);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(FAV_CACHE, json).apply();
    }

    public static WishlistSku getFromCache(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(FAV_CACHE, null);
        Gson gson = new Gson();
        // An absent key yields a new WishlistSku with an empty, non-null list, so callers can add
        // or remove without a null check first.
        return json != null ? gson.fromJson(json, WishlistSku.class) : new WishlistSku(new ArrayList<Long>());
    }

    public static void addSku(Context context, long skuId) {
        WishlistSku wishlistSku = FavoriteCache.getFromCache(context);
        if(wishlistSku != null && wishlistSku.getSkusIds() != null) {
            // There is no duplicate check, so adding an id that is already present stores it
            // twice.
            wishlistSku.getSkusIds().add(skuId);
            saveCache(context, wishlistSku);
        }
    }

    public static void removeSku(Context context, long skuId) {
        WishlistSku wishlistSku = FavoriteCache.getFromCache(context);

        if(wishlistSku != null && wishlistSku.getSkusIds() != null && wishlistSku.getSkusIds().size() > 0)
            wishlistSku.getSkusIds().remove(Long.valueOf(skuId));

        // Writes back even when nothing was removed.
        saveCache(context, wishlistSku);
    }

    public static void removeSku(Context context, Set<Long> selectedSkuList) {
        WishlistSku wishlistSku = FavoriteCache.getFromCache(context);

        // Ids not in the list are ignored by remove, and the list itself is used without a null
        // check.
        for (Long skuId : selectedSkuList)
            wishlistSku.getSkusIds().remove(skuId);

        saveCache(context, wishlistSku);
    }

    public static void cleanFavCache(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().remove(FAV_CACHE).apply();
    }

}
