/*
 * Contract for views that can request login and show a loading indicator.
 */
package br.com.miroro.ui;

public interface LoadingView {
    void requestLogin();

    void showLoading();
}
