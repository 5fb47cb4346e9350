// Stand-in for pslilysm sdk_library's GlobalExecutors (the library is not served on Maven Central):
// one shared pool of daemon threads for blocking I/O work.
package pers.pslilysm.sdk_library.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class GlobalExecutors {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService IO = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "global-io-" + COUNT.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    private GlobalExecutors() {
    }

    public static Executor io() {
        return IO;
    }
}
