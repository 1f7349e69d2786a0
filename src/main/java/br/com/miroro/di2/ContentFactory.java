/*
 * Adapts DataModule.provideContent to Dagger's Factory. create or the constructor stores the
 * module and two providers, and get() forwards to the typed provideContent.
 */
package br.com.miroro.di2;

import br.com.miroro.communication.retrofit.services.ContentService;
import br.com.miroro.product.ProductRequester;
import br.com.miroro.mock.MockSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the ProductRequester through DataModule.provideContent from the content service and
 * mock source. Each get() builds a new instance.
 */
public final class ContentFactory implements Factory {

    private final DataModule module;
    private final Provider<ContentService> contentService;
    private final Provider<MockSource> assetStoreProvider;

    public ContentFactory(DataModule module, Provider<ContentService> contentService, Provider<MockSource> assetStoreProvider) {

        // An assert is a no-op when assertions are disabled. In that case a null provider is
        // stored and only throws NullPointerException once provideContent dereferences it.
        assert module != null;
        this.module = module;
        assert contentService != null;
        this.contentService = contentService;
        assert assetStoreProvider != null;
        this.assetStoreProvider = assetStoreProvider;
    }


    public ProductRequester provideContent() {

        // The content service goes first and the mock source second, as DataModule.provideContent
        // expects. A null return throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideContent(contentService.get(), assetStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");

    }

    public static Factory<ProductRequester> create(DataModule module, Provider<ContentService> contentService, Provider<MockSource> assetStoreProvider) {
        return new ContentFactory(module, contentService, assetStoreProvider);
    }

    @Override
    public Object get() {
        return provideContent();

    }
}
