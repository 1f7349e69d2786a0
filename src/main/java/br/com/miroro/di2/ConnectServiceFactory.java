/*
 * Wraps NetworkModule.provideConnectService as a Factory. The Retrofit is fetched at call time, so
 * the base URL the ConnectService uses depends on whichever Retrofit that provider is bound to.
 */
package br.com.miroro.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import br.com.miroro.communication.retrofit.services.ConnectService;

import retrofit2.Retrofit;

public final class ConnectServiceFactory implements Factory<ConnectService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * With Java assertions disabled these checks are skipped, so a null argument is noticed only
   * when get() dereferences it.
   */
  public ConnectServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ConnectService get() {
    return Preconditions.checkNotNull(
        module.provideConnectService(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectService> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new ConnectServiceFactory(module, retrofitProvider);
  }
}
