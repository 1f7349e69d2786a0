/*
 * Declares the callbacks a presenter uses to show a favorite error message.
 */
package br.com.miroro.ui.wishlist;

public interface FavoriteMessageView {
    void showMessage(int messageRes);

    boolean isVisible();
}
