/*
 * Supplies greenrobot's process-wide default EventBus rather than creating a new bus.
 */
package br.com.miroro.di2;

import org.greenrobot.eventbus.EventBus;

public class EventBusModule {

    public EventBus provideEventBus() {
        return EventBus.getDefault();
    }
}
