/*
 * Whatever DataModule.provideUserSession returns on each get() is the tracker, since this factory
 * caches nothing. Whether one tracker is shared depends on the binding that wraps this factory.
 */
package br.com.miroro.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import br.com.miroro.cache.CacheStore;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.UtmTracker;

/**
 * Produces a UtmTracker built by DataModule.provideUserSession from the cache store and app
 * storage. The HTTP client in NetworkModule passes every request through this tracker type.
 */
public final class SessionFactory implements Factory<UtmTracker> {
  private final DataModule module;

  private final Provider<CacheStore> storeProvider;

  private final Provider<AppStorage> sessionStoreProvider;

  public SessionFactory(
      DataModule module,
      Provider<CacheStore> storeProvider,
      Provider<AppStorage> sessionStoreProvider) {
    assert module != null;
    this.module = module;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert sessionStoreProvider != null;
    this.sessionStoreProvider = sessionStoreProvider;
  }

  @Override
  public UtmTracker get() {
    // The CacheStore is fetched before the AppStorage, in the module's parameter order. A null
    // result is turned into a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideUserSession(storeProvider.get(), sessionStoreProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UtmTracker> create(
      DataModule module,
      Provider<CacheStore> storeProvider,
      Provider<AppStorage> sessionStoreProvider) {
    return new SessionFactory(module, storeProvider, sessionStoreProvider);
  }
}
