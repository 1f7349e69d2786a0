/*
 * Holds one product review: where it came from (syndication name, logo and content link), review
 * and product ids, a rating, title and text, vote counts and the reviewing client. Besides getters
 * and setters for these, two public flags, isRelevance and isVoted, are read and written directly.
 */
package br.com.miroro.data.navigation.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Review implements Serializable {
    private String syndicationName;
    private String logoImageUrl;
    private String contentLink;

    /**
     * These numeric fields are boxed, so keys missing from the JSON leave them null, and unboxing
     * a getter result such as getRating() into an int then throws NullPointerException.
     */
    private Integer reviewId;
    private Integer productId;
    private Integer rating;
    private String title;
    private String text;
    private Boolean showEmail;
    /**
     * Boxed like the ids, so it is null when the JSON has no date.
     */
    private Long reviewDate;
    private Integer voteCount;
    private Integer voteRelevant;
    /**
     * Pins the JSON key to "client", so renaming this field would not change the key Gson reads
     * and writes.
     */
    @SerializedName(value = "client")
    private ClientReview client;

    /**
     * Both flags are public and not transient, so Gson also writes them; each starts as false,
     * whether set explicitly or not.
     */
    public boolean isRelevance;
    public boolean isVoted = false;

    public String getSyndicationName() {
        return syndicationName;
    }

    public void setSyndicationName(String syndicationName) {
        this.syndicationName = syndicationName;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public void setLogoImageUrl(String logoImageUrl) {
        this.logoImageUrl = logoImageUrl;
    }

    public String getContentLink() {
        return contentLink;
    }

    public void setContentLink(String contentLink) {
        this.contentLink = contentLink;
    }

    public Integer getReviewId() {
        return reviewId;
    }

    public void setReviewId(Integer reviewId) {
        this.reviewId = reviewId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Boolean getShowEmail() {
        return showEmail;
    }

    public void setShowEmail(Boolean showEmail) {
        this.showEmail = showEmail;
    }

    public Long getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(Long reviewDate) {
        this.reviewDate = reviewDate;
    }

    public Integer getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(Integer voteCount) {
        this.voteCount = voteCount;
    }

    public Integer getVoteRelevant() {
        return voteRelevant;
    }

    public void setVoteRelevant(Integer voteRelevant) {
        this.voteRelevant = voteRelevant;
    }

    public ClientReview getClient() {
        return client;
    }

    public void setClient(ClientReview client) {
        this.client = client;
    }
}
