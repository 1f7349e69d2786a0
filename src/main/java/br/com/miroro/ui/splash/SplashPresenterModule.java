package br.com.miroro.ui.splash;

import android.content.Context;

import br.com.miroro.feedback.FeedbackRequester;
import br.com.miroro.util.AppStorage;

import org.greenrobot.eventbus.EventBus;

public class SplashPresenterModule {

    /**
     * Each call builds a new helper; the component memoizes the one it hands to the screens.
     */
    public SplashPresenter provideSplashPresenter(Context context, EventBus eventBus,
            FeedbackRequester setupRepository, AppStorage storage) {
        return new SplashPresenter(context, eventBus, setupRepository, storage);
    }
}
