/*
 * Plain public-field holder for a review's text, title, rating and email-visibility flag.
 */
package br.com.miroro.data.product;

public class UserReview {

    public String text;
    public boolean showEmail;
    public String rating;
    public String title;
}
