/*
 * Search suggestion holding a suggested term plus related terms and departments.
 */
package br.com.miroro.data.pojo;

public class WordSuggestion {
	
	public String suggestedTerm;
	public String[] terms;
	public String[] departments;
}
