/*
 * Reads a Facebook profile from the view's arguments under "facebook_me" and pushes its photo URL
 * and email into the view. When no profile is available it asks the view to show an empty profile.
 * getFacebookMe returns what loadFacebookProfile cached, or null before that call.
 */
package br.com.miroro.ui.authentication;

import android.content.Context;
import android.os.Bundle;

import br.com.miroro.data.user.FacebookMe;
import br.com.miroro.ui.BasePresenter;
import br.com.miroro.ui.LoadingView;

public class FacebookRegisterPresenter extends BasePresenter {


    public interface RegisterView extends LoadingView {
        void setPhotoUrl(String avatarUrl);
        void setEmail(String email);
        void showEmptyProfile();

        Bundle getArguments();
    }

    private RegisterView view;
    private FacebookMe facebookMe;


    public FacebookRegisterPresenter(Context context, RegisterView view) {
        super(context,  view);
        this.view = view;
    }

    public void loadFacebookProfile() {


        // A missing bundle and a missing key both end in the empty-profile state; a key holding
        // null is handled the same way below.
        if (this.view.getArguments() == null || !this.view.getArguments().containsKey("facebook_me")) {

            this.view.showEmptyProfile();
            return;
        }


        facebookMe = this.view.getArguments().getParcelable("facebook_me");

        if (facebookMe != null) {
            this.view.setPhotoUrl(facebookMe.getProfileUrl());
            this.view.setEmail(facebookMe.getEmail());
        } else {
            this.view.showEmptyProfile();
        }
    }

    public FacebookMe getFacebookMe() {
        return facebookMe;
    }
}
