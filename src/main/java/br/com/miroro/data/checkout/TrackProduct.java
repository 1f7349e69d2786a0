/*
 * TrackProduct copies a cart line's fields once, at construction. Its price comes from getPrice,
 * converted from cents, and its name comes from the decoded description, not from productName.
 */
package br.com.miroro.data.checkout;

public class TrackProduct {

    public int sku;
    public int quantity;
    public double price;
    public String sellerId;
    public long department;
    public long category;
    public long subCategory;
    public String name;

    public TrackProduct(ProductNewCart product) {
        sku = product.sku;
        quantity = product.quantity;
        price = product.getPrice();
        sellerId = product.sellerId;
        department = product.departmentId;
        category = product.categoryId;
        subCategory = product.subCategoryId;
        this.name = product.getDescription();
    }
}
