/*
 * A two-field bean of id and name, both strings that stay null until set. It has no equality
 * beyond object identity.
 */
package br.com.miroro.data.navigation.product;

import java.io.Serializable;

/**
 * Seller of an offer.
 */
public class Seller implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
