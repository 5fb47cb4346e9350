/*
 * Callback for queued messages; the argument is typed Object, so each implementation casts it
 * itself.
 */
package com.galtator.analysis.internal;

public interface MessageHandler {

    void handleMessage(Object msgObject);
}
