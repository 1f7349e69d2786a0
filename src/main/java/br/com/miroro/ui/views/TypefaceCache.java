/*
 * Loads each typeface from its asset path once and keeps it in a static map shared by every
 * caller, so later requests for the same path return the same Typeface; all access is synchronized
 * on that map.
 */
package br.com.miroro.ui.views;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;
import java.util.Map;

public class TypefaceCache {

    private static final Map<String, Typeface> cache = new Hashtable<>();

    public static Typeface getTypeface(Context context, String assetPath) {
        synchronized(cache) {
            if(assetPath != null) {
                if (!cache.containsKey(assetPath)) {
                    try {
                        Typeface t = Typeface.createFromAsset(context.getAssets(), assetPath);
                        cache.put(assetPath, t);
                    } catch (Exception e) {
                        // A failed load returns null and is not stored, so the next call tries
                        // again; a null path also returns null.
                        return null;
                    }
                }
                return cache.get(assetPath);
            }
        }
        return null;
    }
}
