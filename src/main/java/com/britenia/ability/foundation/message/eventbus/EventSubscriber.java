/*
 * Adapts an EventReceiver into a Subscriber that is always delivered on the main thread. Its
 * constructor is package-private, so EventBusHolder.getSubscriberMain creates it.
 */
package com.britenia.ability.foundation.message.eventbus;

/** A main-thread {@link Subscriber} for an {@link EventReceiver}. */
public class EventSubscriber extends Subscriber {
    EventSubscriber(EventReceiver receiver) {
        super(receiver::onEvent, true);
    }

    /**
     * Narrows the return type, so a chain of addAction and register calls still yields an
     * EventSubscriber.
     */
    @Override
    public EventSubscriber addAction(String action) {
        super.addAction(action);
        return this;
    }

    @Override
    public EventSubscriber register() {
        super.register();
        return this;
    }
}
