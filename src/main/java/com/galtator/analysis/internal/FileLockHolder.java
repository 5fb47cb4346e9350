/*
 * Wraps one file opened read-write together with its exclusive channel lock. A static map from
 * path to holder lets threads share one holder per file. Every method synchronizes on the class,
 * the same monitor callers use for map lookups. unlockFile releases the lock, closes the file and
 * drops the holder from the map, so a holder is not usable after unlocking.
 */
package com.galtator.analysis.internal;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.concurrent.ConcurrentHashMap;

public final class FileLockHolder {
    public static final ConcurrentHashMap openFiles = new ConcurrentHashMap();
    public final String path;
    public final RandomAccessFile file;
    public FileLock lock;

    public FileLockHolder(String path) throws FileNotFoundException {
        synchronized (FileLockHolder.class) {
            this.path = path;
            // Mode "rw" creates the file when it is absent and throws FileNotFoundException if the
            // file cannot be opened.
            this.file = new RandomAccessFile(path, "rw");
        }
    }

    // non-blocking; throws IllegalStateException when the lock could not be taken
    public final void tryLockFile() throws IOException {
        synchronized (FileLockHolder.class) {
            if (this.lock == null) {
                FileChannel channel = this.file.getChannel();
                if (channel != null) {
                    this.lock = channel.tryLock();
                }
            }

            if (this.lock == null) {
                throw new IllegalStateException();
            }
        }
    }

    public final void unlockFile() throws IOException {
        synchronized (FileLockHolder.class) {
            if (this.lock != null) {
                this.lock.release();
                this.lock = null;
                openFiles.remove(this.path);
                this.file.close();
            }
        }
    }

    // blocks until the file lock is acquired
    public final void lockFile() throws IOException {
        synchronized (FileLockHolder.class) {
            if (this.lock == null) {
                // The class monitor stays held while this waits for another process to release the
                // lock.
                this.lock = this.file.getChannel().lock();
            }
        }
    }
}
