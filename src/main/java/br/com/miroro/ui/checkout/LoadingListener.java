package br.com.miroro.ui.checkout;

/**
 * Told whether the continue button may be used, each time the selection changes.
 */
interface LoadingListener {
    void setContinueEnabled(boolean enabled);
}
