/*
 * Hub links plus a department submenu; Gson fills items from the JSON key hubs, as set by
 * SerializedName.
 */
package br.com.miroro.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Hubs implements Serializable {
	
	@SerializedName("hubs")
	public List<Hub> items;
	
	public SubMenu submenu;
	
	public static class Hub implements Serializable {
		
		public String text;
		public String url;
		public String image;
		public boolean useHub;
	}
	
	public static class SubMenu implements Serializable {
		
		public List<DepartmentMenuItem.Department> items;
	}
}
