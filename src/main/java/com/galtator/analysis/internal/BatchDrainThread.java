/*
 * Worker thread that empties a BatchQueue in batches of at most 200. It hands each batch to the
 * queue's consumer, then parks until a producer unparks it.
 */
package com.galtator.analysis.internal;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

public final class BatchDrainThread extends Thread {
    public final BatchQueue queue;

    public BatchDrainThread(BatchQueue queue) {
        this.queue = queue;
    }

    @Override public final void run() {
        while (true) {
            List batch = new ArrayList();

            while (this.queue.items.peek() != null) {
                try {
                    // The same list is cleared and refilled for every batch, so a consumer that
                    // keeps the reference sees its contents replaced. With no consumer, drained
                    // items are dropped.
                    batch.clear();
                    this.queue.items.drainTo(batch, 200);
                    MessageHandler consumer = this.queue.consumer;
                    if (consumer != null) {
                        consumer.handleMessage(batch);
                    }
                } catch (Exception e) {
                    EventLogger.log(Log.ERROR, "", e);
                }
            }

            // An unpark that came before this park leaves a permit, so park returns at once and an
            // event offered after the emptiness check is not stranded.
            LockSupport.park();
        }
    }
}
