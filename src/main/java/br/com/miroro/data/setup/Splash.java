/*
 * Serializable holder for the splash image reference and its background colour, stored and
 * returned without conversion.
 */
package br.com.miroro.data.setup;

import java.io.Serializable;

/**
 * Splash screen image and background colour.
 */
public class Splash implements Serializable {

    private String image;
    /**
     * Held as a plain int with no range check; it is 0 until set.
     */
    private int backgroundColor;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
