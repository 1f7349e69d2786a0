/*
 * Dagger-style members injector for SplashPresenter, fed by six providers. The presenter's
 * constructor calls it through the app component before checking eventBus7 for registration. It
 * sets three fields that SplashPresenter itself does not declare, so they are inherited: eventBus,
 * selfHelpService, sessionStore and router. It also sets loader, analytics and eventBus7, which
 * the presenter declares.
 */
package br.com.miroro.ui.splash2;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.department.DepartmentRequester;
import br.com.miroro.feedback.FeedbackRequester;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.util.SessionManager;
import org.greenrobot.eventbus.EventBus;

public final class SplashPresenter_MembersInjector implements MembersInjector<SplashPresenter> {
 
  private final Provider<EventBus> eventBusProvider;
 
  private final Provider<SelfHelpService> selfHelpServiceProvider;
 
  /**
   * Providers are matched to fields by their position in injectMembers, not by name. For example,
   * sessionProvider supplies a DepartmentRequester and fills loader.
   */
  private final Provider<SelfHelpRequester> dataProvider;
 
  private final Provider<SessionManager> configProvider;
 
  private final Provider<DepartmentRequester> sessionProvider;
 
  private final Provider<FeedbackRequester> analyticsProvider;

  public SplashPresenter_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<SelfHelpService> selfHelpServiceProvider,
      Provider<SelfHelpRequester> dataProvider,
      Provider<SessionManager> configProvider,
      Provider<DepartmentRequester> sessionProvider,
      Provider<FeedbackRequester> analyticsProvider) {  
    // These asserts only run when assertions are enabled. Otherwise a null provider is stored, and
    // the failure surfaces when injectMembers calls its get.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;  
    assert selfHelpServiceProvider != null;
    this.selfHelpServiceProvider = selfHelpServiceProvider;  
    assert dataProvider != null;
    this.dataProvider = dataProvider;  
    assert configProvider != null;
    this.configProvider = configProvider;  
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;  
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Static factory with the same effect as the constructor, taking the same argument order.
   */
  public static MembersInjector<SplashPresenter> create(
      Provider<EventBus> eventBusProvider,
      Provider<SelfHelpService> selfHelpServiceProvider,
      Provider<SelfHelpRequester> dataProvider,
      Provider<SessionManager> configProvider,
      Provider<DepartmentRequester> sessionProvider,
      Provider<FeedbackRequester> analyticsProvider) {
    return new SplashPresenter_MembersInjector(
        eventBusProvider,
        selfHelpServiceProvider,
        dataProvider,
        configProvider,
        sessionProvider,
        analyticsProvider);
  }

  @Override
  public void injectMembers(SplashPresenter instance) {
    // Rejecting null up front gives a clear message instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
    instance.selfHelpService = selfHelpServiceProvider.get();
    instance.sessionStore = dataProvider.get();
    instance.router = configProvider.get();
    instance.loader = sessionProvider.get();
    instance.analytics = analyticsProvider.get();
    // eventBusProvider is opened a second time here. eventBus and eventBus7 hold the same bus only
    // if that provider returns a shared instance.
    instance.eventBus7 = eventBusProvider.get();
  }

}
