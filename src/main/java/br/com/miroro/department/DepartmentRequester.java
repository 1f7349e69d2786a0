package br.com.miroro.department;

/**
 * Proxy to request Department features
 *
 * @see DepartmentService
 * @see DepartmentRequesterImpl
 */
public interface DepartmentRequester {
    void requestSubMenu(int menuId);

    /**
     * selection is a flag passed straight to the menu request.
     */
    void requestMenu(boolean selection);
}
