/*
 * Contract for sending feedback and requesting setup data; neither method returns a value.
 */
package br.com.miroro.feedback;

import br.com.miroro.data.setup.Feedback;

public interface FeedbackRequester {

    void postFeedback(Feedback pojo);

    void getSetup(String bearer, String storeId);

}
