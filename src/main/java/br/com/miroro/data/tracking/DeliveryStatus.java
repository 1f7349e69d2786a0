/*
 * Serializable status entry of a delivery: a code, its readable description and a date held as a
 * long, all stored and returned as given.
 */
package br.com.miroro.data.tracking;

import java.io.Serializable;

/**
 * Status of a delivery.
 */
public class DeliveryStatus implements Serializable {

    private String code;
    private String description;
    /**
     * Kept as a plain long with no conversion; it is 0 until set.
     */
    private long date;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
