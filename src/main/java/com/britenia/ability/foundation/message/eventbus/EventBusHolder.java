package com.britenia.ability.foundation.message.eventbus;

/** Another name for {@link GlobalEventBus}: the same subscribers, with EventReceiver callbacks. */
public class EventBusHolder {
    private static final EventBusHolder INSTANCE = new EventBusHolder();

    public static EventBusHolder getInstance() {
        return INSTANCE;
    }

    public GlobalEventBus.Publisher getBus() {
        return GlobalEventBus.getInstance().getPublisher();
    }

    public EventSubscriber getSubscriberMain(EventReceiver receiver) {
        return new EventSubscriber(receiver);
    }
}
