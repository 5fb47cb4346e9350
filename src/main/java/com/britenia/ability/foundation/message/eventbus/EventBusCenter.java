package com.britenia.ability.foundation.message.eventbus;

/** Another name for {@link GlobalEventBus}: posts reach the same subscribers. */
public class EventBusCenter {
    private static final EventBusCenter INSTANCE = new EventBusCenter();

    public static EventBusCenter getInstance() {
        return INSTANCE;
    }

    public GlobalEventBus.Publisher getPublisher() {
        return GlobalEventBus.getInstance().getPublisher();
    }
}
