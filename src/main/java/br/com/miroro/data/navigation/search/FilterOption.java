package br.com.miroro.data.navigation.search;

import java.io.Serializable;

/**
 * A filter of a search result: its name, the search url that applies it and the number of matching products.
 */
public class FilterOption implements Serializable {

    private String name;
    private String url;
    private int count;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
