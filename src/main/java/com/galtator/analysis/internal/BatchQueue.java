/*
 * State shared by event producers and one BatchDrainThread: an unbounded blocking queue, the
 * consumer callback, and the flag that guards the worker's single lazy start.
 */
package com.galtator.analysis.internal;

import java.util.concurrent.LinkedBlockingQueue;

public final class BatchQueue {
    public final LinkedBlockingQueue items;
    public final int capacity;
    public volatile boolean started;
    public final BatchDrainThread worker;
    public volatile boolean drainEnabled;
    public MessageHandler consumer;

    public BatchQueue() {
        this.items = new LinkedBlockingQueue();
        this.consumer = null;
        this.started = false;
        // The queue itself has no bound; the producer applies this cap by dropping the oldest
        // item.
        this.capacity = 5000;
        this.drainEnabled = true;
        this.worker = new BatchDrainThread(this);
    }
}
