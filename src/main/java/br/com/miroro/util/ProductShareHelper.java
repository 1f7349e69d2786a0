/*
 * Opens the system share chooser with a plain-text message about a product. It holds the context
 * only weakly, so keeping the helper does not keep that context alive, and share does nothing once
 * the context is gone.
 */
package br.com.miroro.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import br.com.miroro.app.R;
import br.com.miroro.data.navigation.product.Product;

import java.lang.ref.WeakReference;

public class ProductShareHelper {

    WeakReference<Context> contextRef;

    private ProductShareHelper(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public static ProductShareHelper create(Context context) {
        return new ProductShareHelper(context);
    }

    public void share(Product product) {
        Context context = contextRef.get();
        if (context != null) {
            context.startActivity(Intent.createChooser(buildShareIntent(product), context.getString(R.string.share_title)));
        }
    }

    @SuppressLint("StringFormatMatches")
    Intent buildShareIntent(Product product) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, product.getTitle());
        String slug = SlugUtils.slugify(product.getTitle());
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                contextRef.get().getString(R.string.share_product_url, slug, product.getProductId()));
        return sharingIntent;
    }
}
