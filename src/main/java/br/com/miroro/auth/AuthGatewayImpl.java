/*
 * Sends authentication requests either to a local mock file or to the remote authentication
 * service, depending on MockSource. Each method checks isMockEnabled first. In mock mode it loads
 * a JSON file and parses it into the response type; otherwise it enqueues an asynchronous Retrofit
 * call. Results come back through ResponseCallback tagged with a request code: 104 for
 * registration and 103 for both recovery flows, so the two recovery results carry the same code.
 */
package br.com.miroro.auth;

import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.AuthenticationService;
import br.com.miroro.data.AuthApiError;
import br.com.miroro.data.user.RecoverPassword;
import br.com.miroro.data.user.UserSimpleRegistration;
import br.com.miroro.mock.MockSource;
import retrofit2.Call;
import timber.log.Timber;

public class AuthGatewayImpl implements AuthGateway {


    private AuthenticationService authenticationService;

    private MockSource mockSource;

    public AuthGatewayImpl(AuthenticationService authenticationService, MockSource mockSource) {
        this.authenticationService = authenticationService;
        this.mockSource = mockSource;
    }


    @Override
    public void register(UserSimpleRegistration userSimpleRegistration) {

        if (mockSource.isMockEnabled()) {
            Timber.d("Request Register" + " Mock");
            // Mock mode passes the same request code 104 as the live call, so the result is tagged
            // the same way in both modes.
            mockSource.loadMockJson("mocks/register/mockRegister.json", 104, AuthApiError.class);
        } else {
            Timber.d("Request Register" + " Service");
            Call<AuthApiError> postBiooopsTrackOrder = authenticationService.register(userSimpleRegistration);
            postBiooopsTrackOrder.enqueue(new ResponseCallback<AuthApiError>(104));
        }
    }

    @Override
    public void recoverPasswordByLogin(String document) {
        if (mockSource.isMockEnabled()) {
            Timber.d("Request Register" + " Mock");
            // Both recovery methods load this same mock file under code 103, so in mock mode the
            // login or document argument has no effect on the result.
            mockSource.loadMockJson("mocks/register/mockRecover.json", 103, RecoverPassword.class);
        } else {
            Timber.d("Request Register" + " Service");
            Call<RecoverPassword> recoverPasswordCall = authenticationService.doPassRecoverWithLogin(document);
            recoverPasswordCall.enqueue(new ResponseCallback<RecoverPassword>(103));
        }
    }

    @Override
    public void recoverPasswordByDocument(String document) {
        if (mockSource.isMockEnabled()) {
            Timber.d("Request Register" + " Mock");
            mockSource.loadMockJson("mocks/register/mockRecover.json", 103, RecoverPassword.class);
        } else {
            Timber.d("Request Register" + " Service");
            Call<RecoverPassword> document1 = authenticationService.doPassRecoverWithDocument(document);
            document1.enqueue(new ResponseCallback<RecoverPassword>(103));
        }
    }
}
