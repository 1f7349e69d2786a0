/*
 * Plain serializable holder for a notice's title, message, link and image link. The setters store
 * values as given with no checks, and the getters return them as stored.
 */
package br.com.miroro.data.setup;

import java.io.Serializable;

/**
 * Notice shown on top of the home page.
 */
public class Errata implements Serializable {

    private String title;
    private String message;
    private String url;
    /**
     * Separate from url, so a notice can carry a link, an image, both or neither; each stays null
     * until its setter runs.
     */
    private String urlImage;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }
}
