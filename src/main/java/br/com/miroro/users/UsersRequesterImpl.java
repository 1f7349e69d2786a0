/*
 * Sends account requests to UsersService or, in mock mode, loads a bundled JSON file. Each method
 * uses the same result code on both paths: 1300 to 1305 for the warranty, password, email and
 * registration calls, and 1307 and 1308 for adding and updating an address. Mock parsing uses a
 * target class for the warranty calls, no class for the password, email and address changes, and
 * loadMockString for registration. Request arguments are used only on the live path; mock files
 * never depend on them.
 */
package br.com.miroro.users;

import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.UsersService;
import br.com.miroro.data.checkout.Address;
import br.com.miroro.data.checkout.UserCompleteRegistration;
import br.com.miroro.data.user.UserEmailChange;
import br.com.miroro.data.user.UserPasswordChange;
import br.com.miroro.data.warranty.CancelOptions;
import br.com.miroro.data.warranty.Cancelation;
import br.com.miroro.data.warranty.Warranty;
import br.com.miroro.mock.MockSource;

import timber.log.Timber;

public class UsersRequesterImpl implements UsersRequester {

    private UsersService usersService;
    private MockSource mockMode;

    public UsersRequesterImpl(MockSource mockMode, UsersService usersService) {
        this.usersService = usersService;
        this.mockMode = mockMode;
    }

    @Override
    public void getWarrantyDetail(String token, String warranty) {
        if (mockMode.isMockEnabled()) {
            // The mock is parsed into the nested Warranty.WarrantyItem type under the same code
            // 1300 as the live call.
            mockMode.loadMockJson( "mocks/users/mockGetWarrantyDetail.json", 1300, Warranty.WarrantyItem.class);
            Timber.d("Request Users Warranty Detail Mock");
        } else {
            Timber.d("Request Users Warranty Detail");
            usersService.getWarrantyDetail(token, warranty).enqueue(new ResponseCallback<>(1300));
        }
    }

    @Override
    public void cancelWarranty(String bearer, Cancelation pojo) {
        if (mockMode.isMockEnabled()) {
            // The mock answer is parsed as a Cancelation, the same type the request sends.
            mockMode.loadMockJson("mocks/users/mockCancelWarranty.json", 1301, Cancelation.class);
            Timber.d("Request Users Cancel Warranty Mock");
        } else {
            Timber.d("Request Users Cancel Warranty Mock");
            usersService.cancelWarranty(bearer, pojo).enqueue(new ResponseCallback<>(1301));
        }
    }

    @Override
    public void getCancelledWarrantyOptions(String bearer, long id) {
        if (mockMode.isMockEnabled()) {
            // id is not used by the mock.
            mockMode.loadMockJson("mocks/users/mockWarrantyOptions.json", 1302, CancelOptions.class);
            Timber.d("Request Users Cancelled Warranty Options Mock");
        } else {
            Timber.d("Request Users Cancelled Warranty Options Mock");
            usersService.getCancelledWarrantyOptions(bearer, id).enqueue(new ResponseCallback<>(1302));
        }
    }

    @Override
    public void changePassword(String bearer, UserPasswordChange userPasswordChange) {
        if (mockMode.isMockEnabled()) {
            // null is passed as the target class, unlike the warranty mocks.
            mockMode.loadMockJson("mocks/users/mockChangePassword.json", 1303, null);
            Timber.d("Request Users Change Password Mock");
        } else {
            Timber.d("Request Users Change Password");
            usersService.changePassword(bearer, userPasswordChange).enqueue(new ResponseCallback<>(1303));
        }
    }

    @Override
    public void changeEmail(String bearer, UserEmailChange userEmailChange) {
        if (mockMode.isMockEnabled()) {
            mockMode.loadMockJson("mocks/users/mockChangeEmail.json", 1304, null);
            Timber.d("Request Users Change Email Mock");
        } else {
            Timber.d("Request Users Change Email");
            usersService.changeEmail(bearer, userEmailChange).enqueue(new ResponseCallback<>(1304));
        }
    }

    @Override
    public void completeRegistration(String bearer, UserCompleteRegistration pojo) {
        if (mockMode.isMockEnabled()) {
            Timber.d("Request Users Complete Registration Mock");
            // The only call here that uses loadMockString, so the file is not parsed into a class.
            mockMode.loadMockString("mocks/users/mockCompleteRegistration.json", 1305);
        } else {
            Timber.d("Request Users Complete Registration");
            // The interface method completeRegistration maps to the service's
            // doCompleteRegistration.
            usersService.doCompleteRegistration(bearer, pojo).enqueue(new ResponseCallback<>(1305));
        }
    }

    @Override
    public void addAddress(String bearer, Address address) {
        if (mockMode.isMockEnabled()) {
            // As with the password and email mocks, no target class is given.
            mockMode.loadMockJson("mocks/users/mockAddAddress.json", 1307, null);
            Timber.d("Request Users Add Address Mock");
        } else {
            Timber.d("Request Users Add Address");
            usersService.addAddress(bearer,address).enqueue(new ResponseCallback<>(1307));
        }
    }

    @Override
    public void updateAddress(String bearer, String id, Address address) {
        if (mockMode.isMockEnabled()) {
            // The mock ignores id and address; only the live call sends them.
            mockMode.loadMockJson("mocks/users/mockUpdateAddress.json", 1308, null);
            Timber.d("Request Users Update Address Mock");
        } else {
            Timber.d("Request Users Update Address");
            usersService.updateAddress(bearer,id,address).enqueue(new ResponseCallback<>(1308));
        }
    }

}
