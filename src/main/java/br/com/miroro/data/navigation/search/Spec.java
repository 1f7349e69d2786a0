package br.com.miroro.data.navigation.search;

import java.util.List;

/**
 * Representa um filtro de uma busca que seja uma especificação
 */
public class Spec extends FilterOption {
	
	/**
	 * Nested options of this specification; null until setValues is called.
	 */
	private List<FilterOption> values;
	
	public List<FilterOption> getValues() {
		return values;
	}
	
	public void setValues(List<FilterOption> values) {
		this.values = values;
	}
	
}
