/*
 * Dagger factory that builds a SplashPresenter through SplashPresenterModule. Each get() call
 * pulls a fresh value from each of the four providers and passes them to the module, which returns
 * a new helper on every call.
 */
package br.com.miroro.ui.splash;

import android.content.Context;

import br.com.miroro.feedback.FeedbackRequester;
import br.com.miroro.util.AppStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

/**
 * Factory for the lifecycle SplashPresenter through SplashPresenterModule.
 */
public final class SplashPresenterProvider implements Factory<SplashPresenter> {
    private final SplashPresenterModule module;

    private final Provider<Context> contextProvider;

    private final Provider<EventBus> eventBusProvider;

    private final Provider<FeedbackRequester> setupRepositoryProvider;

    private final Provider<AppStorage> appStorageProvider;

    public SplashPresenterProvider(SplashPresenterModule module, Provider<Context> contextProvider,
            Provider<EventBus> eventBusProvider, Provider<FeedbackRequester> setupRepositoryProvider,
            Provider<AppStorage> appStorageProvider) {
        // These assert statements check only when assertions are enabled; otherwise null providers
        // are stored and fail later in get().
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert setupRepositoryProvider != null;
        this.setupRepositoryProvider = setupRepositoryProvider;
        assert appStorageProvider != null;
        this.appStorageProvider = appStorageProvider;
    }

    @Override
    public SplashPresenter get() {
        // checkNotNull throws a NullPointerException with this message if the module ever returns
        // null.
        return Preconditions.checkNotNull(module.provideSplashPresenter(contextProvider.get(),
                eventBusProvider.get(), setupRepositoryProvider.get(), appStorageProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Same as the constructor, typed as the Factory interface for the component that uses it.
     */
    public static Factory<SplashPresenter> create(SplashPresenterModule module,
            Provider<Context> contextProvider, Provider<EventBus> eventBusProvider,
            Provider<FeedbackRequester> setupRepositoryProvider,
            Provider<AppStorage> appStorageProvider) {
        return new SplashPresenterProvider(module, contextProvider, eventBusProvider,
                setupRepositoryProvider, appStorageProvider);
    }
}
