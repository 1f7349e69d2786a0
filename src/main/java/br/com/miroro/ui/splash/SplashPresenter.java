package br.com.miroro.ui.splash;

import android.content.Context;

import br.com.miroro.data.setup.Alert;
import br.com.miroro.data.setup.BaseImage;
import br.com.miroro.data.setup.CreditCardCampaign;
import br.com.miroro.data.setup.InstallmentCampaign;
import br.com.miroro.data.setup.Setup;
import br.com.miroro.feedback.FeedbackRequester;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.ui.views.Popup;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.ImageUrls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lifecycle helper shared by every screen (one per component). Each resumed screen attaches
 * itself. Every setup answer (701) is stored: service toggles, about text, card and installment
 * campaigns and the time it was stored go to AppStorage, the image base URLs to ImageUrls. When
 * that time was reset (application start, splash, home) the setup is requested again, and the
 * alert of that answer is shown on the screen attached last.
 */
public class SplashPresenter {

    /**
     * Navigation callbacks of the attached screen.
     */
    public interface Navigator {
        void navigateToHome();
    }

    /**
     * Display callbacks of the attached screen.
     */
    public interface SplashView {
        boolean isActive();

        Popup showPopup(String title, String message);

        void showLoading9();

        void hideLoading6();
    }

    private final Context context;

    private final EventBus eventBus;

    private final FeedbackRequester setupRepository;

    private final AppStorage storage;

    private Navigator navigator;

    private SplashView view;

    /**
     * Set while this helper's own setup request is pending; only that answer shows the alert.
     */
    private boolean setupRequested = false;

    public SplashPresenter(Context context, EventBus eventBus, FeedbackRequester setupRepository,
            AppStorage storage) {
        this.context = context;
        this.eventBus = eventBus;
        this.setupRepository = setupRepository;
        this.storage = storage;
    }

    public void attach(Navigator navigator, SplashView view) {
        this.navigator = navigator;
        this.view = view;
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        if (!setupRequested && storage.getServicePrefsTime() == 0) {
            setupRequested = true;
            view.showLoading9();
            setupRepository.getSetup("android", AppUtils.getAppVersion(context));
        }
    }

    /** Ahead of the other subscribers, so the toggles are stored before the splash reads them. */
    @Subscribe(priority = 1)
    public void onSuccessEvent(PendingResult result) {
        if (result.getStatus() != 701 || !(result.getBody() instanceof Setup)) {
            return;
        }
        Setup setup = (Setup) result.getBody();
        saveSetup(setup);
        if (setupRequested) {
            setupRequested = false;
            if (view != null) {
                view.hideLoading6();
                Alert alert = setup.getAlert();
                if (alert != null && view.isActive()) {
                    Popup popup = view.showPopup(alert.getTitle(), alert.getMessage());
                    if (popup != null) {
                        popup.show();
                    }
                }
            }
        }
    }

    @Subscribe
    public void onErrorEvent(ApiResult result) {
        if (result.getStatus() == 701 && setupRequested) {
            setupRequested = false;
            if (view != null) {
                view.hideLoading6();
            }
        }
    }

    private void saveSetup(Setup setup) {
        if (setup.getServices() != null) {
            storage.saveApiToggles(setup.getServices());
        }
        if (setup.getAboutInfo() != null) {
            storage.setAboutInfo(setup.getAboutInfo());
        }
        CreditCardCampaign card = setup.getMasterCampaignInfo();
        if (card != null) {
            storage.setMasterCampaignBannerUrl(card.imageUrl);
            storage.setMasterCampaignTitle(card.title);
            storage.setMasterCampaignDisclaimer(card.disclaimer);
        }
        InstallmentCampaign installment = setup.getInstallmentCampaign();
        if (installment != null) {
            storage.setInstallmentCampaignImageUrl(installment.imageUrl);
            storage.setInstallmentCampaignMinValue(installment.minValue);
            storage.setInstallmentCampaignDesc(installment.description);
        }
        BaseImage images = setup.getBaseImages();
        if (images != null) {
            ImageUrls.setImageIdsUrl(images.getBaseUrlProductsImages());
            ImageUrls.setShowcaseBaseUrl(images.getBaseUrlShowcasesImages());
        }
        storage.setServicePrefsTime(System.currentTimeMillis());
    }
}
