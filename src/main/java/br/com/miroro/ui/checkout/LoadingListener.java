package br.com.miroro.ui.checkout;

/**
 * Receives the new loading state each time it changes.
 */
interface LoadingListener {
    void onLoadingChanged(boolean loading);
}
