/*
 * Pairs a page count with that page's reviews. countPage reads zero when unset, and reviews stays
 * null until set, with no empty-list default.
 */
package br.com.miroro.data.navigation.product;

import java.io.Serializable;
import java.util.List;

/**
 * One page of reviews of a product.
 */
public class ProductReview implements Serializable {

    private int countPage;
    private List<Review> reviews;

    public int getCountPage() {
        return countPage;
    }

    public void setCountPage(int countPage) {
        this.countPage = countPage;
    }

    public List<Review> getReviews() {
        return reviews;
    }

    public void setReviews(List<Review> reviews) {
        this.reviews = reviews;
    }
}
