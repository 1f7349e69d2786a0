/*
 * Supplies a SearchProductsPresenter built by AppModule.createSearchLoader. Each get() call asks
 * the module again, and nothing here keeps the result between calls.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.AppModule;
import br.com.miroro.ui.search.SearchProductsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_SearchResultsProvider implements Factory {
    private final AppModule module;

    public AppModule_SearchResultsProvider(AppModule module) {
        assert module != null;
        this.module = module;
    }


    @Override
    public Object get() {
        return provideSearchResults();
    }


    public SearchProductsPresenter provideSearchResults() {
        // A null from createSearchLoader raises a NullPointerException with this message rather
        // than being returned.
        return Preconditions.checkNotNull(module.createSearchLoader(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SearchProductsPresenter> create(AppModule module) {
        return new AppModule_SearchResultsProvider(module);
    }

}
