/*
 * Holds static base URLs for id-based images and showcase images, each with a default. A setter
 * replaces a URL only when it is non-null and SlugUtils.isValidUrl accepts it.
 */
package br.com.miroro.util;

public class ImageUrls {

    public static String imageIdsUrl = "https://static-cms.shop.example/imgres/arquivos/ids/";
    public static String showcaseBaseUrl = "https://static-cms.shop.example/app/images/showcases/";

    public static void setImageIdsUrl(String url) {
        if (url != null && SlugUtils.isValidUrl(url))
            imageIdsUrl = url;
    }

    public static void setShowcaseBaseUrl(String url) {
        if (url != null && SlugUtils.isValidUrl(url))
            showcaseBaseUrl = url;
    }
}
