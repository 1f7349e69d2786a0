/*
 * Declares product search by query, paged search and search-term suggestions.
 */
package br.com.miroro.search;

public interface SearchGateway {

    void search(String query, int requestCode);

    void searchPage(String query, int requestCode, int page);

    void searchSuggestion(final String deviceVersion, final String build, final String query);

}
