/*
 * Serializable department menu. It has an all-departments entry whose results group departments
 * under headed, colored categories, a list of main departments, a base image URL and a background
 * color array.
 */
package br.com.miroro.data.pojo;

import java.io.Serializable;
import java.util.List;

public class DepartmentMenuItem implements Serializable {
	
	public AllDepartments allDepartments;
	
	/**
	 * Top-level departments, each of which may hold child departments.
	 */
	public List<Department> mainDepartments;
	
	public String baseImageUrl;
	
	public int[] backgroundColor;
	
	public static class AllDepartments implements Serializable {
		
		public String icon;
		public String text;
		public List<Category> result;
	}
	
	public static class SubMenuItem implements Serializable {
		
		public List<Department> items;
		/**
		 * Each entry pairs a category id with its total count.
		 */
		public List<Totais> totais;
	}
	
	public static class Department implements Serializable {
		
		public String name;
		public String url;
		public String image;
		public String icon;
		public boolean useHub;
		public int departmentId;
		public int categoryId;
		public int subDepartmentId;
		public String imageSelected;
		public int total;
		/**
		 * Departments nest through this list, forming a tree of any depth.
		 */
		public List<Department> children;
	}
	
	public static class Totais implements Serializable {
		
		public int total;
		public int categoryId;
	}
	
	/**
	 * Distinct from br.com.miroro.data.pojo.Category; in this file the simple name Category means
	 * this nested type.
	 */
	public static class Category implements Serializable {
		
		public String header;
		public int[] color;
		public List<Department> departments;
	}
}
