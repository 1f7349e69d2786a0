/*
 * Serializable holder pairing a bank code string with its name.
 */
package br.com.miroro.data.contact;

import java.io.Serializable;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class Bank implements Serializable {
	public String code;
	public String name;
}
