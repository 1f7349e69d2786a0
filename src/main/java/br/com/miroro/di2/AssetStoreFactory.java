/*
 * Wraps DataModule.provideAssetStore as a Dagger Factory. Each get() asks the EventBus and
 * AssetManager providers for their current values and passes them, in that order, to the module,
 * which builds a new MockSource. create is the static entry point, and provideAssetStore is the
 * typed method that get() forwards to.
 */
package br.com.miroro.di2;

import android.content.res.AssetManager;

import br.com.miroro.mock.MockSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class AssetStoreFactory implements Factory {

    private final DataModule module;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<AssetManager> assetManagerProvider;

    public AssetStoreFactory(DataModule module, Provider<EventBus> eventBusProvider, Provider<AssetManager> assetManagerProvider) {

        assert module != null;
        this.module = module;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert assetManagerProvider != null;
        this.assetManagerProvider = assetManagerProvider;
    }


    public MockSource provideAssetStore() {

        // Preconditions.checkNotNull throws NullPointerException carrying this message if the
        // module returns null, so callers never receive null.
        return Preconditions.checkNotNull(module.provideAssetStore(eventBusProvider.get(), assetManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");

    }

    public static Factory<MockSource> create(DataModule module, Provider<EventBus> eventBusProvider, Provider<AssetManager> assetManagerProvider) {
        return new AssetStoreFactory(module, eventBusProvider, assetManagerProvider);
    }

    @Override
    public Object get() {
        return provideAssetStore();

    }
}
