/*
 * Adapts EventBusModule.provideEventBus to Dagger's Factory. get() forwards to provideEventBus,
 * which rejects a null with NullPointerException.
 */
package br.com.miroro.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import org.greenrobot.eventbus.EventBus;

public final class EventBusFactory implements Factory {

    private final EventBusModule module;

    public EventBusFactory(EventBusModule module) {

        assert module != null;
        this.module = module;
    }


    public EventBus provideEventBus() {

        // The module returns EventBus.getDefault(), so every get() yields the same shared bus even
        // though this factory itself caches nothing.
        return Preconditions.checkNotNull(module.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");

    }

    public static Factory<EventBus> create(EventBusModule module) {
        return new EventBusFactory(module);
    }

    @Override
    public Object get() {
        return provideEventBus();

    }
}
