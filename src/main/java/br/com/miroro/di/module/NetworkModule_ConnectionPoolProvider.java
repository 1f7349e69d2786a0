/*
 * Supplies an okhttp3.ConnectionPool taken from NetworkModule.createCookieManager, calling the
 * module anew on each get() with nothing cached.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ConnectionPoolProvider implements Factory {
    private final NetworkModule module;

    public NetworkModule_ConnectionPoolProvider(NetworkModule module) {
        assert module != null;
        this.module = module;
    }


    @Override
    public Object get() {
        return provideConnectionPool();
    }


    public okhttp3.ConnectionPool provideConnectionPool() {
        return Preconditions.checkNotNull(module.createCookieManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns the instance typed as Factory<ConnectionPool>, while get() itself is declared to
     * return Object because the class implements the raw Factory type.
     */
    public static Factory<okhttp3.ConnectionPool> create(NetworkModule module) {
        return new NetworkModule_ConnectionPoolProvider(module);
    }

}
