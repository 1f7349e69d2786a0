/*
 * Exposes its four filter lists as public fields with no accessors, so callers read and assign
 * them directly.
 */
package br.com.miroro.data.navigation.search;

import java.io.Serializable;
import java.util.List;

/**
 * Filters offered with a search result.
 */
public class Filters implements Serializable {

    public List<Department> departments;
    public List<Brand> brands;
    public List<Spec> specs;
    public List<FilterOption> pricesRange;
}
