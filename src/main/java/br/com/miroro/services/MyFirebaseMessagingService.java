package br.com.miroro.services;

import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;

import javax.inject.Inject;

/**
 * Push-message service named by the DI graph, which injects the UTM tracker and the session into
 * it. The Firebase messaging SDK is not part of this build (push goes through the Urban Airship
 * SDK), so nothing delivers messages to it and it has no behaviour of its own.
 */
public class MyFirebaseMessagingService {

    @Inject
    UtmTracker session;
    @Inject
    SessionManager userManager;
}
