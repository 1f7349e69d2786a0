/*
 * Gathers four dependencies, namely an EventBus, the SetupService, a CacheStore and a MockSource,
 * and hands them to DataModule to obtain a FeedbackRequester.
 */
package br.com.miroro.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import br.com.miroro.communication.retrofit.services.SetupService;
import br.com.miroro.feedback.FeedbackRequester;
import br.com.miroro.cache.CacheStore;
import br.com.miroro.mock.MockSource;
import org.greenrobot.eventbus.EventBus;

/**
 * Builds a FeedbackRequester through DataModule.provideSetup on every get(). Nothing is cached
 * here, so sharing one instance depends on how this factory is wrapped.
 */
public final class SetupRepositoryFactory implements Factory<FeedbackRequester> {
  private final DataModule module;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<SetupService> setupServiceProvider;

  /**
   * Holds a CacheStore here; it fills provideSetup's third argument.
   */
  private final Provider<CacheStore> requestStoreProvider;

  /**
   * Holds a MockSource; it fills provideSetup's fourth argument.
   */
  private final Provider<MockSource> cacheProvider;

  public SetupRepositoryFactory(
      DataModule module,
      Provider<EventBus> eventBusProvider,
      Provider<SetupService> setupServiceProvider,
      Provider<CacheStore> requestStoreProvider,
      Provider<MockSource> cacheProvider) {
    // These asserts run only with Java assertions enabled. Without them a null provider is kept
    // and the failure moves to the first get().
    assert module != null;
    this.module = module;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert setupServiceProvider != null;
    this.setupServiceProvider = setupServiceProvider;
    assert requestStoreProvider != null;
    this.requestStoreProvider = requestStoreProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public FeedbackRequester get() {
    // Providers are called in parameter order: event bus, setup service, CacheStore, MockSource.
    // If one throws, the module is never reached. If the module returns null, Preconditions throws
    // a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideSetup(
            eventBusProvider.get(),
            setupServiceProvider.get(),
            requestStoreProvider.get(),
            cacheProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns the Factory interface type and goes through the same constructor checks.
   */
  public static Factory<FeedbackRequester> create(
      DataModule module,
      Provider<EventBus> eventBusProvider,
      Provider<SetupService> setupServiceProvider,
      Provider<CacheStore> requestStoreProvider,
      Provider<MockSource> cacheProvider) {
    return new SetupRepositoryFactory(module, eventBusProvider, setupServiceProvider, requestStoreProvider, cacheProvider);
  }
}
