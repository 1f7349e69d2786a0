/*
 * Serializable product whose equality and hash depend on id alone, so description and image URL
 * never affect set or map lookups.
 */
package br.com.miroro.data.contact;

import java.io.Serializable;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class SimpleProduct implements Serializable {
    public long id;
    public String description;
    public String urlImage;

    @Override
    public boolean equals(Object object) {
        return object instanceof SimpleProduct && ((SimpleProduct) object).id == this.id;
    }

    @Override
    public int hashCode() {
        return (int) id;
    }

}
