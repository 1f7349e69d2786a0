/*
 * Holds a single public url string and has an empty constructor.
 */
package br.com.miroro.data.checkout;

public class BankSlip{
	public String url;

	public BankSlip() {

	}

}
