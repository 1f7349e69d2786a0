/*
 * Connects TrackService and MockSource to DataModule.provideTracking. It fetches both from their
 * providers at call time and returns the module's TrackingRequester unchanged, rejecting only
 * null.
 */
package br.com.miroro.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import br.com.miroro.communication.retrofit.services.TrackService;
import br.com.miroro.mock.MockSource;
import br.com.miroro.tracking2.TrackingRequester;

/**
 * Creates a TrackingRequester from the track service and MockSource through
 * DataModule.provideTracking, on every get().
 */
public final class TrackRepositoryFactory implements Factory<TrackingRequester> {
  private final DataModule module;

  private final Provider<TrackService> trackServiceProvider;

  /**
   * Supplies the MockSource that provideTracking receives second.
   */
  private final Provider<MockSource> requestStoreProvider;

  public TrackRepositoryFactory(
      DataModule module,
      Provider<TrackService> trackServiceProvider,
      Provider<MockSource> requestStoreProvider) {
    assert module != null;
    this.module = module;
    assert trackServiceProvider != null;
    this.trackServiceProvider = trackServiceProvider;
    assert requestStoreProvider != null;
    this.requestStoreProvider = requestStoreProvider;
  }

  @Override
  public TrackingRequester get() {
    // The service is fetched before the MockSource. With non-caching providers, each get() may
    // build the requester over new instances of both.
    return Preconditions.checkNotNull(
        module.provideTracking(trackServiceProvider.get(), requestStoreProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TrackingRequester> create(
      DataModule module,
      Provider<TrackService> trackServiceProvider,
      Provider<MockSource> requestStoreProvider) {
    return new TrackRepositoryFactory(module, trackServiceProvider, requestStoreProvider);
  }
}
