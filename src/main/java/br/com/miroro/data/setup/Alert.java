/*
 * A two-string bean of title and message, each null until its setter runs. Nothing here checks
 * that either is present before use.
 */
package br.com.miroro.data.setup;

import java.io.Serializable;

/**
 * Alert message sent with the setup.
 */
public class Alert implements Serializable {

    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
