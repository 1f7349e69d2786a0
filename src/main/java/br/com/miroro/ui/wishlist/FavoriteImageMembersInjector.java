/*
 * Injects a Dagger-provided EventBus into a FavoriteImageView: create wraps the provider, and each
 * injectMembers call sets the view's eventBus field from provider.get().
 */
package br.com.miroro.ui.wishlist;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class FavoriteImageMembersInjector implements MembersInjector<FavoriteImageView> {

    private final Provider<EventBus> eventBusProvider;

    public FavoriteImageMembersInjector(Provider<EventBus> eventBusProvider) {
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    public static MembersInjector<FavoriteImageView> create(Provider<EventBus> eventBusProvider) {
        return new FavoriteImageMembersInjector(eventBusProvider);
    }

    @Override
    public void injectMembers(FavoriteImageView instance) {
        // A null target is rejected with NullPointerException before any field is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = eventBusProvider.get();
    }
}
