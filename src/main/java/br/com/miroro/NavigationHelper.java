/*
 * Stateless static helpers: buildIntent yields null for every context, so any caller must
 * null-check the result.
 */
package br.com.miroro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Navigation entry points; they currently do nothing. */
public class NavigationHelper {

    public static Intent buildIntent(Context context) {
        return null;
    }

    public static void openHome(Activity activity) {
    }

    public static void openCart(Activity activity) {
    }

}
