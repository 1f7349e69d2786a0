/*
 * Turns a Retrofit into a CheckoutService through NetworkModule.provideCheckoutService. Every
 * get() asks the Retrofit provider again, and Retrofit.create makes a new proxy each time.
 */
package br.com.miroro.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import br.com.miroro.communication.retrofit.services.CheckoutService;

import retrofit2.Retrofit;

public final class CheckoutServiceFactory implements Factory<CheckoutService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public CheckoutServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CheckoutService get() {
    // A null from the module becomes a NullPointerException carrying the message below, so get()
    // never returns null.
    return Preconditions.checkNotNull(
        module.provideCheckoutService(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CheckoutService> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new CheckoutServiceFactory(module, retrofitProvider);
  }
}
