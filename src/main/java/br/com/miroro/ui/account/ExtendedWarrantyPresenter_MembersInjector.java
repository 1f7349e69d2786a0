/*
 * Sets the injectable fields of an ExtendedWarrantyPresenter from five Dagger providers. The
 * constructor stores the providers, and create is a static factory for it. injectMembers rejects a
 * null target, then calls get() on each provider once per injection and writes the results into
 * the presenter, including the SkuRequester that loadWarranties reads.
 */
package br.com.miroro.ui.account;

import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.sku.SkuRequester;
import br.com.miroro.util.SessionManager;

public final class ExtendedWarrantyPresenter_MembersInjector implements dagger.MembersInjector<ExtendedWarrantyPresenter> {
  private final javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBus;

  private final javax.inject.Provider<SelfHelpService> selfHelpService;

  private final javax.inject.Provider<SelfHelpRequester> sessionStore;

  private final javax.inject.Provider<SessionManager> configStore;

  private final javax.inject.Provider<SkuRequester> warrantyUseCase;

  public ExtendedWarrantyPresenter_MembersInjector(javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider, javax.inject.Provider<SelfHelpService> selfHelpServiceProvider, javax.inject.Provider<SelfHelpRequester> sessionStoreProvider, javax.inject.Provider<SessionManager> configStoreProvider, javax.inject.Provider<SkuRequester> warrantyUseCaseProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider passes until
    // injectMembers calls it.
    assert eventBusProvider != null;
    this.eventBus = eventBusProvider;
    assert selfHelpServiceProvider != null;
    this.selfHelpService = selfHelpServiceProvider;
    assert sessionStoreProvider != null;
    this.sessionStore = sessionStoreProvider;
    assert configStoreProvider != null;
    this.configStore = configStoreProvider;
    assert warrantyUseCaseProvider != null;
    this.warrantyUseCase = warrantyUseCaseProvider;
  }

  public static dagger.MembersInjector<ExtendedWarrantyPresenter> create(javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider, javax.inject.Provider<SelfHelpService> selfHelpServiceProvider, javax.inject.Provider<SelfHelpRequester> sessionStoreProvider, javax.inject.Provider<SessionManager> configStoreProvider, javax.inject.Provider<SkuRequester> warrantyUseCaseProvider) {  
      return new ExtendedWarrantyPresenter_MembersInjector(eventBusProvider, selfHelpServiceProvider, sessionStoreProvider, configStoreProvider, warrantyUseCaseProvider);
  }

  @Override
  public void injectMembers(ExtendedWarrantyPresenter instance) {
    // A null target fails at once with a NullPointerException rather than partway through the
    // assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.eventBus = eventBus.get();
    instance.selfHelpService = selfHelpService.get();
    instance.sessionStore = sessionStore.get();
    // The provider names do not match the target fields: the SessionManager from configStore fills
    // router.
    instance.router = configStore.get();
    // The warrantyUseCase provider fills purchaseUseCase, the requester that loadWarranties calls.
    instance.purchaseUseCase = warrantyUseCase.get();
  }
}
