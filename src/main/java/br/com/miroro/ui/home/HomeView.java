/*
 * Declares the screen calls HomePresenter drives: loading and refresh state, background color,
 * errata, banners split by position, and one call per showcase with its resolved text and
 * background colors.
 */
package br.com.miroro.ui.home;

import br.com.miroro.data.navigation.home.Showcases;
import br.com.miroro.data.setup.Banner;
import br.com.miroro.data.setup.Errata;
import br.com.miroro.ui.LoadingView;

import java.util.List;

/**
 * Home view
 */
public interface HomeView extends LoadingView {
    void showShowcase(Showcases showcases, int textColor, int backgroundColor);

    void showErrata(Errata data);

    void showBanners(List<Banner> banners, boolean isTop);

    void setLoading(boolean status);

    void setBackground(int color);

    void setRefreshing(boolean status);

    void finishRefresh();

    void showLoading();

    boolean isScreenVisible();

    void clearContent();
}
