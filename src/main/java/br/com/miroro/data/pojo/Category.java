/*
 * Serializable category of products with header colors for the normal and pressed states. Each
 * color is built on first read from an int array through AppUtils.argbFromArray, then cached
 * behind a created flag.
 */
package br.com.miroro.data.pojo;

import br.com.miroro.data.checkout.Product;
import br.com.miroro.util.AppUtils;

import java.io.Serializable;

public class Category implements Serializable {
	
	private String collectionId;
	private String categoryName;
	private Product[] products;
	private int totalProducts;
	private int[] headerNormalColor;
	/**
	 * This value is returned unchanged while headerNormalColor is null; the pressed color has the
	 * same default.
	 */
	private int headerNormalClr = 0x2;
	private int[] headerPressedColor;
	private int headerPressedClr = 0x2;
	
	private boolean mNormalColorCreated;
	private boolean mPressedColorCreated;
	
	public String getCategoryName() {
		return this.categoryName;
	}
	
	public String getCollectionId() {
		return this.collectionId;
	}
	
	public Product[] getProducts() {
		return this.products;
	}
	
	public void setProducts(Product[] products) {
		this.products = products;
	}
	
	public int getTotalProducts() {
		return this.totalProducts;
	}
	
	public int getHeaderNormalClr() {
		// Computed once, since later reads return the cached int after the flag is set; an empty
		// array yields the fixed value -16777216 instead of calling argbFromArray.
		if ((this.headerNormalColor != null) && (!this.mNormalColorCreated)) {
			this.headerNormalClr = (this.headerNormalColor.length == 0 ? -16777216 : AppUtils.argbFromArray(this.headerNormalColor));
			this.mNormalColorCreated = true;
		}
		return this.headerNormalClr;
	}
	
	public int getHeaderPressedClr() {
		if ((this.headerPressedColor != null) && (!this.mPressedColorCreated)) {
			this.headerPressedClr = (this.headerPressedColor.length == 0 ? -16777216 : AppUtils.argbFromArray(this.headerPressedColor));
			this.mPressedColorCreated = true;
		}
		return this.headerPressedClr;
	}
	
	public void setCollectionId(String collectionId) {
		this.collectionId = collectionId;
	}
	
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	
	public void setTotalProducts(int totalProducts) {
		this.totalProducts = totalProducts;
	}
}
