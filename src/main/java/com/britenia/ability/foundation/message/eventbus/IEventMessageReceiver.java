package com.britenia.ability.foundation.message.eventbus;

/** Receives the events whose actions its {@link Subscriber} was registered for. */
public interface IEventMessageReceiver {
    void onEventMessageReceive(EventMessage eventMessage);
}
