/*
 * Adapts DataModule.provideDepartment to Dagger's Factory. create or the constructor keeps the
 * module plus a department service provider and a MockSource provider, and get() forwards to the
 * typed provideDepartment.
 */
package br.com.miroro.di2;

import br.com.miroro.communication.retrofit.services.DepartmentService;
import br.com.miroro.department.DepartmentRequester;
import br.com.miroro.mock.MockSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies DepartmentRequester through DataModule.provideDepartment. Both providers are asked
 * again on every get(), so each call yields a new requester.
 */
public final class DepartmentFactory implements Factory {

    private final DataModule module;
    private final Provider<DepartmentService> departmentService;
    private final Provider<MockSource> assetStoreProvider;

    public DepartmentFactory(DataModule module, Provider<DepartmentService> departmentService, Provider<MockSource> assetStoreProvider) {

        // Assert statements only run with assertions enabled. With them off, a null provider is
        // stored and the failure shows up as a NullPointerException on the first get().
        assert module != null;
        this.module = module;
        assert departmentService != null;
        this.departmentService = departmentService;
        assert assetStoreProvider != null;
        this.assetStoreProvider = assetStoreProvider;
    }


    public DepartmentRequester provideDepartment() {

        // The department service goes first and the mock source second, matching
        // provideDepartment. If the module returns null, checkNotNull throws NullPointerException
        // with this message.
        return Preconditions.checkNotNull(module.provideDepartment(departmentService.get(), assetStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");

    }

    public static Factory<DepartmentRequester> create(DataModule module, Provider<DepartmentService> departmentService, Provider<MockSource> assetStoreProvider) {
        return new DepartmentFactory(module, departmentService, assetStoreProvider);
    }

    @Override
    public Object get() {
        return provideDepartment();

    }
}
