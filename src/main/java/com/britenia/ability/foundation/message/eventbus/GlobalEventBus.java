package com.britenia.ability.foundation.message.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The process-wide event bus. Events go to every registered subscriber whose actions include the
 * event's action: "main" subscribers on the main thread, "async" ones on a worker thread.
 * EventBusHolder, EventBusCenter and MessageBus are other names for this same bus.
 */
public class GlobalEventBus {
    private static final GlobalEventBus INSTANCE = new GlobalEventBus();

    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Publisher publisher = new Publisher();

    protected GlobalEventBus() {
    }

    public static GlobalEventBus getInstance() {
        return INSTANCE;
    }

    public Publisher getPublisher() {
        return publisher;
    }

    public Subscriber getSubscriberMain(IEventMessageReceiver receiver) {
        return new Subscriber(receiver, true);
    }

    public Subscriber getSubscriberAsync(IEventMessageReceiver receiver) {
        return new Subscriber(receiver, false);
    }

    /** A keyed channel: posts an event whose action is the key and whose payload is the value. */
    public Channel with(String key) {
        return new Channel(key);
    }

    void add(Subscriber subscriber) {
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    void remove(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    void dispatch(EventMessage message) {
        if (message == null) return;
        for (Subscriber subscriber : subscribers) {
            if (!subscriber.accepts(message)) continue;
            if (!subscriber.isMainThread()) {
                worker.execute(() -> subscriber.deliver(message));
            } else if (Looper.myLooper() == Looper.getMainLooper()) {
                subscriber.deliver(message);
            } else {
                mainHandler.post(() -> subscriber.deliver(message));
            }
        }
    }

    public class Publisher {
        public void post(EventMessage message) {
            dispatch(message);
        }

        public void publish(EventMessage message) {
            dispatch(message);
        }
    }

    public class Channel {
        private final String key;

        Channel(String key) {
            this.key = key;
        }

        public void post() {
            post(null);
        }

        public void post(Object value) {
            EventMessage message = new EventMessage(key);
            message.setObj(value);
            dispatch(message);
        }
    }
}
