/*
 * Dagger members injector that writes TourActivity.appStorage from its provider each time
 * injectMembers runs.
 */
package br.com.miroro.ui.tour;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.util.AppStorage;

public final class TourActivity_MembersInjector implements MembersInjector<TourActivity> {
  private final Provider<AppStorage> appStorageProvider;

  public TourActivity_MembersInjector(Provider<AppStorage> appStorageProvider) {
    // The assert runs only with assertions enabled. Without them a null provider is accepted and
    // fails later, in injectMembers.
    assert appStorageProvider != null;
    this.appStorageProvider = appStorageProvider;
  }

  public static MembersInjector<TourActivity> create(Provider<AppStorage> appStorageProvider) {
    return new TourActivity_MembersInjector(appStorageProvider);
  }

  @Override
  public void injectMembers(TourActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() once per injection. Whether that yields a new AppStorage or a shared one depends
    // on the provider.
    instance.appStorage = appStorageProvider.get();
  }
}
