/*
 * Titled group of menu options with background and header color arrays.
 */
package br.com.miroro.data.pojo;

import java.util.List;

public class MenuGroup {
	
	public String title;
	
	public int[] bgColor;
	
	public int[] headerColor;
	
	public List<Option> group;
}
