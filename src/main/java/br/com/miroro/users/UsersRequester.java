/*
 * Contract for account actions: warranty detail, cancellation and its options, password and email
 * changes, completing registration, and adding or updating addresses. Every method returns void,
 * so the call itself yields no result.
 */
package br.com.miroro.users;

import br.com.miroro.data.checkout.Address;
import br.com.miroro.data.checkout.UserCompleteRegistration;
import br.com.miroro.data.user.UserEmailChange;
import br.com.miroro.data.user.UserPasswordChange;
import br.com.miroro.data.warranty.Cancelation;

public interface UsersRequester {

    void getWarrantyDetail(String token, String warranty);

    void cancelWarranty(String token, Cancelation pojo);

    void getCancelledWarrantyOptions(String token, long warrantyId);

    void changePassword(String token, UserPasswordChange userPasswordChange);

    void changeEmail(String token, UserEmailChange userEmailChange);

    void completeRegistration(String token, UserCompleteRegistration pojo);

    void addAddress(String bearer, Address address);

    void updateAddress(String bearer, String id, Address address);

}
