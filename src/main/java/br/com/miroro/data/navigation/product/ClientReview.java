/*
 * A one-field bean holding the review author's name, which stays null until setName is called.
 */
package br.com.miroro.data.navigation.product;

import java.io.Serializable;

/**
 * Author of a review.
 */
public class ClientReview implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
