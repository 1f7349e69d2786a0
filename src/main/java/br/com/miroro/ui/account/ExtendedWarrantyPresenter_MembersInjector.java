package br.com.miroro.ui.account;

import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.sku.SkuRequester;
import br.com.miroro.util.SessionManager;

/**
 * Fills the injected fields of ExtendedWarrantyPresenter from the providers held here.
 */
public final class ExtendedWarrantyPresenter_MembersInjector implements a.a_2<ExtendedWarrantyPresenter> {
  private final b.a.a_2<org.greenrobot.eventbus.c_2> eventBus;

  private final b.a.a_2<SelfHelpService> selfHelpService;

  private final b.a.a_2<SelfHelpRequester> sessionStore;

  private final b.a.a_2<SessionManager> configStore;

  private final b.a.a_2<SkuRequester> warrantyUseCase;

  public ExtendedWarrantyPresenter_MembersInjector(b.a.a_2<org.greenrobot.eventbus.c_2> eventBusProvider, b.a.a_2<SelfHelpService> selfHelpServiceProvider, b.a.a_2<SelfHelpRequester> sessionStoreProvider, b.a.a_2<SessionManager> configStoreProvider, b.a.a_2<SkuRequester> warrantyUseCaseProvider) {  
    // These checks run only when assertions are enabled; otherwise a null provider is stored as it
    // is.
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

  public static a.a_2<ExtendedWarrantyPresenter> create(b.a.a_2<org.greenrobot.eventbus.c_2> eventBusProvider, b.a.a_2<SelfHelpService> selfHelpServiceProvider, b.a.a_2<SelfHelpRequester> sessionStoreProvider, b.a.a_2<SessionManager> configStoreProvider, b.a.a_2<SkuRequester> warrantyUseCaseProvider) {  
      return new ExtendedWarrantyPresenter_MembersInjector(eventBusProvider, selfHelpServiceProvider, sessionStoreProvider, configStoreProvider, warrantyUseCaseProvider);
  }

  @Override
  public void a(ExtendedWarrantyPresenter instance) {
    // A null instance is rejected before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.eventBus = eventBus.b();
    instance.selfHelpService = selfHelpService.b();
    instance.sessionStore = sessionStore.b();
    // The configStore provider fills router and the warrantyUseCase provider fills
    // purchaseUseCase; the names here differ from the presenter's fields.
    instance.router = configStore.b();
    instance.purchaseUseCase = warrantyUseCase.b();
  }
}
