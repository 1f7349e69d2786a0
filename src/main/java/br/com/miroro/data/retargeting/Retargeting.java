/*
 * Gathers the values of one page action pixel query in a mutable bean of nine fields, eight of
 * them strings. Every field starts null, so a caller fills only the fields a given event needs and
 * leaves the rest unset.
 */
package br.com.miroro.data.retargeting;

import java.io.Serializable;

/**
 * Query of the page action retargeting pixel.
 */
public class Retargeting implements Serializable {

    private String pageType;
    private String event;
    private String action;
    private String source;
    /**
     * Held as text here, while Variation keeps its sku as an int, so the value must be converted
     * when passed between them.
     */
    private String sku;
    private String position;
    private String shelf;
    /**
     * A boxed Integer rather than an int, so it can be null and tell an unset position apart from
     * position zero. Unboxing it into an int while it is null throws a NullPointerException.
     */
    private Integer shelfPosition;
    private String pid;

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getShelf() {
        return shelf;
    }

    public void setShelf(String shelf) {
        this.shelf = shelf;
    }

    public Integer getShelfPosition() {
        return shelfPosition;
    }

    public void setShelfPosition(Integer shelfPosition) {
        this.shelfPosition = shelfPosition;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
