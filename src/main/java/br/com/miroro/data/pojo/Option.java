/*
 * Menu entry with a title, link URL, image and CSS string.
 */
package br.com.miroro.data.pojo;

public class Option {
	
	public String title;
	public String url;
	
	public String image;
	
	public String css;
}
