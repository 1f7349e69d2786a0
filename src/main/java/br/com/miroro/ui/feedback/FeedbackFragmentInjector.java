/*
 * Fills the fragment's feedback requester and event bus fields from two providers on each
 * injectMembers call.
 */
package br.com.miroro.ui.feedback;

import dagger.MembersInjector;
import javax.inject.Provider;

import br.com.miroro.feedback.FeedbackRequester;

import org.greenrobot.eventbus.EventBus;

public final class FeedbackFragmentInjector implements MembersInjector<FeedbackFragment> {
  private final Provider<FeedbackRequester> feedbackRequesterProvider;
  private final Provider<EventBus> eventBusProvider;

  public FeedbackFragmentInjector(
      Provider<FeedbackRequester> feedbackRequesterProvider, Provider<EventBus> eventBusProvider) {
    // These checks run only when Java assertions are enabled.
    assert feedbackRequesterProvider != null;
    this.feedbackRequesterProvider = feedbackRequesterProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<FeedbackFragment> create(
      Provider<FeedbackRequester> feedbackRequesterProvider, Provider<EventBus> eventBusProvider) {  
      return new FeedbackFragmentInjector(feedbackRequesterProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(FeedbackFragment instance) {
    // A null fragment fails with NullPointerException before either provider is queried; both
    // fields are package-private, so they can be set here directly.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.feedbackRequester = feedbackRequesterProvider.get();
    instance.eventBus = eventBusProvider.get();
  }

}
