/*
 * Collects the values of one product pixel query in a mutable bean. Unlike Retargeting, most of
 * its fields are primitives: a long product id, a double price, and an int availability and int
 * category ids. These read as zero when never set, so an unset id cannot be told apart from an id
 * of zero. The text fields name, pageType, channel, guid and pid start null.
 */
package br.com.miroro.data.retargeting;

import java.io.Serializable;

/**
 * Query of the product retargeting pixel.
 */
public class RetargetingProduct implements Serializable {

    private String name;
    private String pageType;
    /**
     * A long, unlike the int category ids, so ids above 2147483647 still fit.
     */
    private long productId;
    /**
     * A double, so a price such as 19.9 may not be held exactly. Format it for display rather than
     * comparing it with ==.
     */
    private double productPrice;
    private int productAvailable;
    private int departamentId;
    private int categoryId;
    private int subCategoryId;
    private String channel;
    private String guid;
    private String pid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public int getProductAvailable() {
        return productAvailable;
    }

    public void setProductAvailable(int productAvailable) {
        this.productAvailable = productAvailable;
    }

    public int getDepartamentId() {
        return departamentId;
    }

    public void setDepartamentId(int departamentId) {
        this.departamentId = departamentId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
