/*
 * Mutable holder for a SKU's sell price, installment count and per-installment value.
 */
package br.com.miroro.data.navigation.sku;

public class SkuPrice {
	
	private double sellPrice;
	
	private int installmentAmount;
	
	private double valuePerInstallment;
	
	public double getSellPrice() {
		return sellPrice;
	}
	
	/**
	 * Unboxes the Double argument into a primitive field, so passing null throws
	 * NullPointerException; setValuePerInstalment behaves the same way.
	 */
	public void setSellPrice(Double sellPrice) {
		this.sellPrice = sellPrice;
	}
	
	public int getInstalmentAmount() {
		return installmentAmount;
	}
	
	public void setInstalmentAmount(int instalmentAmountn) {
		this.installmentAmount = instalmentAmountn;
	}
	
	public double getValuePerInstalment() {
		return valuePerInstallment;
	}
	
	public void setValuePerInstalment(Double valuePerInstalment) {
		this.valuePerInstallment = valuePerInstalment;
	}
	
}
