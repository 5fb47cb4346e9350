package com.britenia.ability.foundation.message.eventbus;

/** Another name for {@link EventMessage}. */
public class BusMessage extends EventMessage {
    public BusMessage(String action) {
        super(action);
    }
}
