/*
 * An enum singleton that acts as an injection Provider; each get() or create() builds a fresh
 * AnalyticsEvent, so callers never share one event's state.
 */
package br.com.miroro.util;

import javax.inject.Provider;

public enum AnalyticsEventFactory implements Provider<AnalyticsEvent> {
    INSTANCE;

    @Override
    public AnalyticsEvent get() {
        return create();
    }

    public AnalyticsEvent create() {
        return new AnalyticsEvent();
    }

    public static Provider<AnalyticsEvent> getInstance() {
        return INSTANCE;
    }
}
