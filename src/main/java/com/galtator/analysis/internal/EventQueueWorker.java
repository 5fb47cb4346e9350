/*
 * Worker thread that polls an EventQueue one item at a time and passes each item to the queue's
 * dispatcher. It parks when the queue is empty until a producer unparks it.
 */
package com.galtator.analysis.internal;

import android.util.Log;

import java.util.concurrent.locks.LockSupport;

public final class EventQueueWorker extends Thread {
    public final EventQueue queue;

    public EventQueueWorker(EventQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void run() {
        do {
            Object event;
            do {
                event = this.queue.items.poll();
                EventQueue queue = this.queue;
                if (event != null) {
                    try {
                        EventDispatcher consumer = queue.consumer;
                        if (consumer != null) {
                            // A failure on one event is logged and the loop moves on to the next.
                            // With no dispatcher set, polled events are dropped.
                            consumer.handleMessage(event);
                        }
                    } catch (Exception e) {
                        EventLogger.log(Log.ERROR, "", e);
                    }
                } else {
                    LockSupport.park();
                }
            } while (event != null);
        } while (true);
    }
}
