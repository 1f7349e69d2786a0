/*
 * Dagger members injector for CompleteRegistrationPresenter. It keeps five providers, and in
 * injectMembers it resolves each one once and writes the value into the presenter's
 * package-private field of the same name. The presenter starts this from its own constructor
 * through the app component. It relies on eventBus being set here before it decides whether to
 * subscribe.
 */
package br.com.miroro.ui.checkout;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.checkout.CheckoutGateway;
import br.com.miroro.users.UsersRequester;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;
import org.greenrobot.eventbus.EventBus;

public final class CompleteRegistrationPresenterMembersInjector implements MembersInjector<CompleteRegistrationPresenter> {
    private final Provider<SessionManager> userData;
    private final Provider<UtmTracker> preferences;
    private final Provider<UsersRequester> registrationService;
    private final Provider<EventBus> eventBus;
    private final Provider<CheckoutGateway> notifier;

    /**
     * The asserts apply only with assertions enabled; otherwise a null provider fails at its get()
     * during injection.
     */
    public CompleteRegistrationPresenterMembersInjector(Provider<SessionManager> userData,
                                                        Provider<UtmTracker> preferences,
                                                        Provider<UsersRequester> registrationService,
                                                        Provider<EventBus> eventBus,
                                                        Provider<CheckoutGateway> notifier) {
        assert userData != null;
        this.userData = userData;
        assert preferences != null;
        this.preferences = preferences;
        assert registrationService != null;
        this.registrationService = registrationService;
        assert eventBus != null;
        this.eventBus = eventBus;
        assert notifier != null;
        this.notifier = notifier;
    }

    public static MembersInjector<CompleteRegistrationPresenter> create(Provider<SessionManager> userData,
                                                                        Provider<UtmTracker> preferences,
                                                                        Provider<UsersRequester> registrationService,
                                                                        Provider<EventBus> eventBus,
                                                                        Provider<CheckoutGateway> notifier) {
        return new CompleteRegistrationPresenterMembersInjector(userData,
                preferences,
                registrationService,
                eventBus,
                notifier);
    }

    @Override
    public void injectMembers(CompleteRegistrationPresenter instance) {
        // Rejects null before any provider is touched, so a failure sets no fields.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.userData = userData.get();
        instance.preferences = preferences.get();
        instance.registrationService = registrationService.get();
        // Whether the presenter shares one bus with other subscribers depends on how this provider
        // is scoped, since each get() is a separate request.
        instance.eventBus = eventBus.get();
        instance.notifier = notifier.get();
    }
}
