/*
 * Supplies an AssetManager to the dependency graph by resolving a Context from its provider and
 * handing it to AppModule.getAssets. No result is cached, so each get() repeats both calls.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.AppModule;
import android.content.Context;
import android.content.res.AssetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppModule_AssetManagerProvider implements Factory {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public AppModule_AssetManagerProvider(AppModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }


    @Override
    public Object get() {
        return provideAssetManager();
    }


    public AssetManager provideAssetManager() {
        // Fails with a NullPointerException carrying this message if getAssets returns null,
        // instead of passing null on to the consumer.
        return Preconditions.checkNotNull(module.getAssets(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AssetManager> create(AppModule module, Provider<Context> context) {
        return new AppModule_AssetManagerProvider(module, context);
    }

}
