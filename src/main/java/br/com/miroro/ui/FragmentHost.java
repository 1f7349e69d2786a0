package br.com.miroro.ui;

import br.com.miroro.ui.views.GenericPopupDialog;

/**
 * Exibição de dialogs genéricos e de loading.
 */
public interface FragmentHost {
    /**
     * Cria um dialog genérico.
     */
    GenericPopupDialog createDialog(String title, String incompleteInformation, String[] invalidLayout);

    /**
     * Exibe a mensagem padrão.
     */
    void showDefaultMessage();

    /**
     * WalmartFragment does this by dismissing its WalmartActivity's dialogs, and does nothing when
     * detached.
     */
    void hideLoading();
}
