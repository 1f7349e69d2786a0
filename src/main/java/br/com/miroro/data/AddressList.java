/*
 * Holds an array of checkout Address values and has an empty constructor.
 */
package br.com.miroro.data;

import br.com.miroro.data.checkout.Address;

public class AddressList {

	public Address[] addresses;

	public AddressList() {

	}


}
