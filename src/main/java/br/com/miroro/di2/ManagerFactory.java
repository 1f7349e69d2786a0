/*
 * Adapts ManagerModule.provideManager to Dagger's Factory, so get() returns an AppStorage. It
 * needs no providers, only the module.
 */
package br.com.miroro.di2;

import br.com.miroro.util.AppStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ManagerFactory implements Factory {

    private final ManagerModule module;

    public ManagerFactory(ManagerModule module) {

        assert module != null;
        this.module = module;
    }


    public AppStorage provideManager() {

        // ManagerModule creates a new AppStorage on every call, so each get() returns a distinct
        // instance. A null would throw NullPointerException.
        return Preconditions.checkNotNull(module.provideManager(), "Cannot return null from a non-@Nullable @Provides method");

    }

    public static Factory<AppStorage> create(ManagerModule module) {
        return new ManagerFactory(module);
    }

    @Override
    public Object get() {
        return provideManager();

    }
}
