package com.britenia.ability.foundation.message.eventbus;

/** Receiver form used with {@link EventBusHolder}. */
public interface EventReceiver {
    void onEvent(EventMessage message);
}
