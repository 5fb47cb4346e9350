package com.britenia.ability.foundation.message.eventbus;

/** Another name for {@link GlobalEventBus}: posts reach the same subscribers. */
public class MessageBus {
    private static final MessageBus INSTANCE = new MessageBus();

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public GlobalEventBus.Publisher getPublisher() {
        return GlobalEventBus.getInstance().getPublisher();
    }
}
