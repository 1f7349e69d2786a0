/*
 * Supplies AccountService by passing the Retrofit from its provider to
 * NetworkModule.provideAccountService on each get(), keeping no instance of its own.
 */
package br.com.miroro.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import br.com.miroro.communication.retrofit.services.AccountService;

import retrofit2.Retrofit;

public final class AccountServiceFactory implements Factory<AccountService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AccountServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    // Java assert checks run only when assertions are enabled. Otherwise a null argument is
    // stored, and the failure shows up later as a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AccountService get() {
    return Preconditions.checkNotNull(
        module.provideAccountService(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccountService> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new AccountServiceFactory(module, retrofitProvider);
  }
}
