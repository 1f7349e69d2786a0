/*
 * Supplies the Context returned by AppModule.getContext, asking the module afresh on each get()
 * call without caching anything.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.AppModule;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ContextProvider implements Factory {
    private final AppModule module;

    public AppModule_ContextProvider(AppModule module) {
        assert module != null;
        this.module = module;
    }


    @Override
    public Object get() {
        return provideContext();
    }


    public Context provideContext() {
        // A null from getContext is turned into a NullPointerException with this message, so
        // consumers of this factory never receive null.
        return Preconditions.checkNotNull(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Context> create(AppModule module) {
        return new AppModule_ContextProvider(module);
    }

}
