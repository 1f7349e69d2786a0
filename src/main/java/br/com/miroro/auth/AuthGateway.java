/*
 * Declares the authentication requests: registering a user and starting password recovery either
 * by login or by document.
 */
package br.com.miroro.auth;

import br.com.miroro.data.user.UserSimpleRegistration;

public interface AuthGateway {

    void register(UserSimpleRegistration userSimpleRegistration);

    void recoverPasswordByLogin(String sessionId);

    void recoverPasswordByDocument(String document);
}
