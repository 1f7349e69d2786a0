/*
 * The contract SplashPresenter uses to drive the splash screen: whether it can navigate now,
 * deferring navigation, the tour or home target, the background, and progress. Loading and dialog
 * members come from LoadingView and FragmentHost.
 */
package br.com.miroro.ui.splash2;

import br.com.miroro.ui.FragmentHost;
import br.com.miroro.ui.LoadingView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

interface SplashView extends LoadingView, FragmentHost {
    boolean showSubjectList();
    void showLoading2();
    void hideLoading2();
    void showBackground(GlideDrawable bg, int backgroundColor);
    void finish();
    void openHome();
    void requestContent();
    void showProgress();
    void showEmptyState();
    void hideEmptyState();
}
