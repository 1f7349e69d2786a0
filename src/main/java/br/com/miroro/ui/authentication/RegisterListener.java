/*
 * Callbacks a host activity implements so the registration fragment can pass credentials, Facebook
 * data and completion back to it.
 */
package br.com.miroro.ui.authentication;

import br.com.miroro.data.user.FacebookMe;

public interface RegisterListener {
    String getUserEmail();
    String getUserName();
    void onFacebookUpdate(FacebookMe me);
    void onFacebookData(FacebookMe me);
    void onFacebookLogin(FacebookMe me);
    void onCredentials(String email, String password);
    void onRegisterStarted();
    void onRegisterComplete();
    boolean isLoggedIn();
}
