package br.com.miroro.department;

import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.DepartmentService;
import br.com.miroro.data.pojo.DepartmentMenuItem;
import br.com.miroro.mock.MockSource;

/**
 * This class intercepts the communication request and prepares the call for call backing the
 * services responses
 *
 * @see DepartmentService
 * @see DepartmentRequester
 */
public class DepartmentRequesterImpl implements DepartmentRequester {

    private DepartmentService departmentService;
    private MockSource mockSwitch;

    public DepartmentRequesterImpl(DepartmentService factory, MockSource mockSwitch) {
        this.departmentService = factory;
        this.mockSwitch = mockSwitch;
    }

    /**
     * Proxy of {@link DepartmentService#menu(boolean)} request
     *
     * @param selection the selection flag passed to the menu request
     */
    @Override
    public void requestMenu(boolean selection) {
        // Code 1900 is used by both branches; the mock ignores selection.
        if (mockSwitch.isMockEnabled()) {
            // The menu mock is read into DepartmentMenuItem; the submenu mock uses the nested
            // SubMenuItem type instead.
            mockSwitch.loadMockJson("mocks/department/mockMenu.json",
                    1900, DepartmentMenuItem.class);
        } else {
            departmentService.menu(selection).enqueue(
                    new ResponseCallback<>(1900));
        }
    }

    /**
     * Proxy of {@link DepartmentService#subMenu(int)} request
     *
     * @param menuId the sub menu ID
     */
    @Override
    public void requestSubMenu(int menuId) {
        if (mockSwitch.isMockEnabled()) {
            // menuId is not used in mock mode, so every submenu gets the same mock file under
            // 1902.
            mockSwitch.loadMockJson("mocks/department/mockSubMenu.json",
                    1902, DepartmentMenuItem.SubMenuItem.class);
        } else {
            departmentService.subMenu(menuId).enqueue(
                    new ResponseCallback<>(1902));
        }
    }

}
