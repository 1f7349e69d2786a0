/*
 * Serializable holder of one picture URL, which is null until setUrl is called.
 */
package br.com.miroro.data.tracking;

import java.io.Serializable;

/**
 * Picture of a delivered item.
 */
public class DeliveryPicture implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
