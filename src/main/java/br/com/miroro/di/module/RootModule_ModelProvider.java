/*
 * Supplies a SessionManager through RootModule_ModelFactory.createModel. With that factory as
 * shown, which builds a new object per call, each get() here yields a distinct instance.
 */
package br.com.miroro.di.module;

import br.com.miroro.util.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RootModule_ModelProvider implements Factory {
    private final RootModule_ModelFactory modelFactory;

    public RootModule_ModelProvider(RootModule_ModelFactory modelFactory) {
        assert modelFactory != null;
        this.modelFactory = modelFactory;
    }


    @Override
    public Object get() {
        return provideModel();
    }


    public SessionManager provideModel() {
        // A null from createModel throws a NullPointerException with this message.
        return Preconditions.checkNotNull(modelFactory.createModel(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SessionManager> create(RootModule_ModelFactory modelFactory) {
        return new RootModule_ModelProvider(modelFactory);
    }

}
