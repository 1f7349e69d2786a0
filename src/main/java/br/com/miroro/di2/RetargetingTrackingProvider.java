/*
 * A Dagger factory for RetargetingTracker. Each get passes the service provider's current value to
 * DataModule.provideRetargetingTracking and rejects a null result with a NullPointerException.
 */
package br.com.miroro.di2;

import br.com.miroro.communication.retrofit.services.RetargetingTrackingService;

import br.com.miroro.retargeting.RetargetingTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RetargetingTrackingProvider implements Factory<RetargetingTracker> {
  private final DataModule module;

  private final Provider<RetargetingTrackingService> serviceProvider;

  public RetargetingTrackingProvider(
      DataModule module, Provider<RetargetingTrackingService> serviceProvider) {
    // Assertions only check these when enabled, so null arguments otherwise pass through.
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public RetargetingTracker get() {
    return Preconditions.checkNotNull(
        module.provideRetargetingTracking(serviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RetargetingTracker> create(
      DataModule module, Provider<RetargetingTrackingService> serviceProvider) {
    return new RetargetingTrackingProvider(module, serviceProvider);
  }
}
