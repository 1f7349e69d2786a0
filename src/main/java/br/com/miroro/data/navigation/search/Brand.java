/*
 * Search filter option that also carries a numeric brand id.
 */
package br.com.miroro.data.navigation.search;

public class Brand extends FilterOption {
	
	private long brandId;
	
	public long getBrandId() {
		return brandId;
	}
	
	public void setBrandId(long brandId) {
		this.brandId = brandId;
	}
	
}
