/*
 * Holds a name and an email that are set only by the constructor and never exposed.
 */
package br.com.miroro.data.navigation.sku;

public class Notify {
	
	@SuppressWarnings("unused")
	private String name;
	
	@SuppressWarnings("unused")
	private String email;
	
	public Notify(String name, String email){
		this.name = name;
		this.email = email;
	}
	
}
