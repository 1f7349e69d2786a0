/*
 * Holds the top and bottom banner lists as two separate fields, each kept by reference and null
 * until set, so callers check each list on its own.
 */
package br.com.miroro.data.setup;

import java.io.Serializable;
import java.util.List;

/**
 * Banners of the home page, above and below the showcases.
 */
public class Banners implements Serializable {

    private List<Banner> top;
    private List<Banner> bottom;

    public List<Banner> getTop() {
        return top;
    }

    public void setTop(List<Banner> top) {
        this.top = top;
    }

    public List<Banner> getBottom() {
        return bottom;
    }

    public void setBottom(List<Banner> bottom) {
        this.bottom = bottom;
    }
}
