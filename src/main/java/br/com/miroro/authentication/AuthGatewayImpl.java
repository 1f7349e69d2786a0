/*
 * Sends authentication requests through Retrofit services, choosing a branch by the MockSource
 * flag. Login and token refresh go to ConnectService in both modes and differ only in the log
 * line. Push-notification registration goes to AuthenticationService only when mocks are off. Each
 * call is enqueued with a ResponseCallback built from a fixed number, so results arrive later
 * through that callback rather than as return values.
 */
package br.com.miroro.authentication;

import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.AuthenticationService;
import br.com.miroro.communication.retrofit.services.ConnectService;
import br.com.miroro.data.authentication.RegisterPushNotification;
import br.com.miroro.data.user.Login;
import br.com.miroro.mock.MockSource;
import timber.log.Timber;

public class AuthGatewayImpl implements AuthGateway {

    private static String mockLoginPath = "mocks/authentication/mockLogin.json";
    private static String mockRefreshTokenPath = "mocks/authentication/mockRefreshToken.json";
    private AuthenticationService authenticationService;
    private ConnectService connectService;
    private MockSource mockPolicy;

    public AuthGatewayImpl(AuthenticationService authenticationService, MockSource mockPolicy, ConnectService connectService) {
        this.authenticationService = authenticationService;
        this.mockPolicy = mockPolicy;
        this.connectService = connectService;
    }


    /**
     * With mocks enabled this does nothing at all: no request is sent and no callback fires for
     * 311, so anything waiting on that result receives nothing.
     */
    @Override
    public void registerPushNotification(String token,
                                         RegisterPushNotification registerPushNotification) {

        if (!mockPolicy.isMockEnabled()) {
            authenticationService.postRegisterPushNotification(token, registerPushNotification)
                                 .enqueue(new ResponseCallback<>(311));
        }
    }

    /**
     * The grant type sent is always the literal "refresh_token"; the grantType argument never
     * reaches the service.
     */
    @Override
    public void refreshToken(String grantType, String refreshToken) {

        // In mock mode only the log message differs; the request still goes to the service.
        if (mockPolicy.isMockEnabled()) {
            Timber.d("Request Do Refresh Token Mock");
            connectService.doRefreshToken("refresh_token", refreshToken).enqueue(new ResponseCallback<>(100));
        } else {
            Timber.d("Request Do Refresh Token");
            connectService.doRefreshToken("refresh_token", refreshToken).enqueue(new ResponseCallback<>(100));
        }
    }

    @Override
    public void login(Login login) {

        // In mock mode only the log message differs; the request still goes to the service.
        if (mockPolicy.isMockEnabled()) {
            Timber.d("Request Do Login Mock");
            connectService.doLogin(login).enqueue(new ResponseCallback<>(101));
        } else {
            Timber.d("Request Do Login");
            connectService.doLogin(login).enqueue(new ResponseCallback<>(101));
        }
    }
}
