/*
 * Serializable bean for one installment option of a price. It holds the installment count, the
 * value of each installment, a preformatted string of that value and a rate, each with a plain
 * getter and setter.
 */
package br.com.miroro.data.navigation.sku;

import java.io.Serializable;

public class PaymentInstallment implements Serializable {
	
	/**
	 * Boxed, so price and instalmentValue read null until set, while the primitive rate reads 0.0.
	 */
	private Double price;
	
	/**
	 * Parcelas
	 */
	private int instalment;
	
	/**
	 * valor da parcela
	 */
	private Double instalmentValue;
	
	private String formattedValuePerInstallment;
	
	private double rate;
	
	public Double getPrice() {
		return price;
	}
	
	public void setPrice(Double price) {
		this.price = price;
	}
	
	public int getInstalment() {
		return instalment;
	}
	
	public void setInstalment(int instalment) {
		this.instalment = instalment;
	}
	
	public Double getInstalmentValue() {
		return instalmentValue;
	}
	
	public void setInstalmentValue(Double instalmentValue) {
		this.instalmentValue = instalmentValue;
	}
	
	public String getFormattedValuePerInstallment() {
		return formattedValuePerInstallment;
	}
	
	public void setFormattedValuePerInstallment(String formattedValuePerInstallment) {
		this.formattedValuePerInstallment = formattedValuePerInstallment;
	}
	
	public double getRate() {
		return rate;
	}
	
	public void setRate(double rate) {
		this.rate = rate;
	}
	
}
