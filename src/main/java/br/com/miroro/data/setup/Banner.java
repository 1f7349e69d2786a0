/*
 * A bean of four strings with one derived check on whether a tap has anything to open.
 */
package br.com.miroro.data.setup;

import java.io.Serializable;

/**
 * Home banner: its image and what a tap opens (a product, a search target or a url).
 */
public class Banner implements Serializable {

    private String imageUrl;
    private String url;
    private String target;
    private String productId;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * True as soon as any one of productId, target or url is non-null; imageUrl plays no part. A
     * banner that has only an image returns false.
     */
    public boolean hasAction() {
        return productId != null || target != null || url != null;
    }
}
