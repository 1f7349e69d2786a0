/*
 * Obtains a UsersRequester from DataModule by passing it the MockSource and UsersService taken
 * from providers. It throws rather than let get() return null.
 */
package br.com.miroro.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import br.com.miroro.communication.retrofit.services.UsersService;
import br.com.miroro.mock.MockSource;
import br.com.miroro.users.UsersRequester;

/**
 * Supplies UsersRequester through DataModule.provideUsers. That method takes the MockSource first
 * and the service second, the reverse of the track and wish-list factories.
 */
public final class UsersRepositoryFactory implements Factory<UsersRequester> {
  private final DataModule module;

  private final Provider<MockSource> requestStoreProvider;

  private final Provider<UsersService> usersServiceProvider;

  public UsersRepositoryFactory(
      DataModule module,
      Provider<MockSource> requestStoreProvider,
      Provider<UsersService> usersServiceProvider) {
    // These checks run only when assertions are on. With them off, a null provider is stored and
    // get() fails later.
    assert module != null;
    this.module = module;
    assert requestStoreProvider != null;
    this.requestStoreProvider = requestStoreProvider;
    assert usersServiceProvider != null;
    this.usersServiceProvider = usersServiceProvider;
  }

  @Override
  public UsersRequester get() {
    // Each call fetches both dependencies anew and calls provideUsers again, so nothing here keeps
    // one UsersRequester across calls.
    return Preconditions.checkNotNull(
        module.provideUsers(requestStoreProvider.get(), usersServiceProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UsersRequester> create(
      DataModule module,
      Provider<MockSource> requestStoreProvider,
      Provider<UsersService> usersServiceProvider) {
    return new UsersRepositoryFactory(module, requestStoreProvider, usersServiceProvider);
  }
}
