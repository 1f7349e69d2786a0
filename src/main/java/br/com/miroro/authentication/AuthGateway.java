/*
 * Declares the authentication operations: push-notification registration, token refresh and login,
 * all returning void, so any result reaches callers another way.
 */
package br.com.miroro.authentication;

import br.com.miroro.data.authentication.RegisterPushNotification;
import br.com.miroro.data.user.Login;

public interface AuthGateway {

    void registerPushNotification(String token, RegisterPushNotification registerPushNotification);

    void refreshToken(String grantType, String refreshToken);

    void login(Login login);
}
