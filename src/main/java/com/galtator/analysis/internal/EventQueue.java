/*
 * Holds single events for an EventQueueWorker: a non-blocking concurrent queue, the dispatcher
 * callback, and a flag for starting the worker once. Unlike BatchQueue, draining starts disabled.
 */
package com.galtator.analysis.internal;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class EventQueue {
    public final ConcurrentLinkedQueue items;
    public volatile boolean drainEnabled;
    public final int capacity;
    public EventDispatcher consumer;
    public volatile boolean started;
    public final EventQueueWorker worker;

    public EventQueue() {
        this.items = new ConcurrentLinkedQueue();
        this.consumer = null;
        this.started = false;
        this.capacity = 5000;
        this.drainEnabled = false;
        this.worker = new EventQueueWorker(this);
    }
}
