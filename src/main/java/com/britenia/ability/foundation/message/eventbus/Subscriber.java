/*
 * Each instance holds one receiver, its set of actions and its thread choice. GlobalEventBus calls
 * accepts and isMainThread to route each event, and deliver hands the event over.
 */
package com.britenia.ability.foundation.message.eventbus;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** A receiver's registration on the bus: the actions it takes and the thread it is called on. */
public class Subscriber {
    private final IEventMessageReceiver receiver;
    private final boolean mainThread;
    /**
     * A set, so a repeated addAction is ignored. The copy-on-write set lets accepts read from
     * posting threads while actions are being added.
     */
    private final Set<String> actions = new CopyOnWriteArraySet<>();

    Subscriber(IEventMessageReceiver receiver, boolean mainThread) {
        this.receiver = receiver;
        this.mainThread = mainThread;
    }

    public Subscriber addAction(String action) {
        actions.add(action);
        return this;
    }

    /**
     * Actions added after register still count, because accepts reads the live set. Registering
     * twice adds this subscriber only once.
     */
    public Subscriber register() {
        GlobalEventBus.getInstance().add(this);
        return this;
    }

    public void unregister() {
        GlobalEventBus.getInstance().remove(this);
    }

    boolean accepts(EventMessage message) {
        // Matching is exact string equality, so an event's action must equal one added action.
        return actions.contains(message.getAction());
    }

    boolean isMainThread() {
        return mainThread;
    }

    void deliver(EventMessage message) {
        receiver.onEventMessageReceive(message);
    }
}
