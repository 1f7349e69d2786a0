/*
 * Holds department, category and subcategory ids; each setter returns this so calls chain, e.g.
 * new DepartmentTracking().setDepartmentId(1).setCategoryId(2).
 */
package br.com.miroro.data.pojo;

public class DepartmentTracking {
	
	public int departmentId;
	
	public int categoryId;
	
	public int subCategoryId;
	
	public DepartmentTracking setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
		return this;
	}
	
	public DepartmentTracking setCategoryId(int categoryId) {
		this.categoryId = categoryId;
		return this;
	}
	
	public DepartmentTracking setSubCategoryId(int subCategoryId) {
		this.subCategoryId = subCategoryId;
		return this;
	}
	
}
