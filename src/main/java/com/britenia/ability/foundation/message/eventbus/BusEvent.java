package com.britenia.ability.foundation.message.eventbus;

/** Another name for {@link EventMessage}. */
public class BusEvent extends EventMessage {
    public BusEvent(String action) {
        super(action);
    }
}
