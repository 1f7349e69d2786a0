/*
 * Lets BasePresenter close a dialog view from its error popup.
 */
package br.com.miroro.ui;

public interface Dismissable {

    void dismissSafely();
}
