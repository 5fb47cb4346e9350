/*
 * Wraps a SqliteEventCache so that only the upload process can read or delete cached events.
 * putCache, getCacheCount and isEmpty pass straight through from any process. getCache,
 * removeCacheByKey and pollCache first check VMOSAnalysis.isUploadProcess. When the check fails
 * they log an IllegalStateException and then return an empty list, do nothing, or return null.
 */
package com.galtator.analysis.internal;

import android.content.Context;
import android.util.Log;

import com.galtator.analysis.VMOSAnalysis;
import com.galtator.analysis.cache.ICacheManager;
import com.galtator.analysis.model.EventData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ProcessGuardedCacheManager implements ICacheManager {

    public final SqliteEventCache eventCache;

    /**
     * A cacheName that starts with the path separator is an absolute path, so its parent
     * directories are created first. Other names are left to SQLiteOpenHelper, which places them
     * in the app's database directory.
     */
    public ProcessGuardedCacheManager(Context context, String cacheName) {
        if (cacheName.startsWith(File.separator)) {
            File file = new File(cacheName);
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        }
        eventCache = new SqliteEventCache(context, cacheName, new NoOpDatabaseErrorHandler());
    }

    @Override
    public boolean putCache(List<EventData> events) {
        return eventCache.putCache(events);
    }

    @Override
    public List<EventData> getCache(int size) {
        if (VMOSAnalysis.getInstance().isUploadProcess()) {
            return eventCache.getCache(size);
        } else {
            // The exception is only logged, never thrown, so callers in other processes get an
            // empty list rather than an error.
            EventLogger.log(Log.ERROR, "", new IllegalStateException());
        }
        return new ArrayList<>();
    }

    @Override
    public void removeCacheByKey(List<String> keys) {
        if (VMOSAnalysis.getInstance().isUploadProcess()) {
            eventCache.removeCacheByKey(keys);
        } else {
            EventLogger.log(Log.ERROR, "", new IllegalStateException());
        }
    }

    @Override
    public long getCacheCount() {
        return eventCache.getCacheCount();
    }

    @Override
    public boolean isEmpty() {
        return eventCache.isEmpty();
    }

    @Override
    public EventData pollCache() {
        if (VMOSAnalysis.getInstance().isUploadProcess()) {
            return eventCache.pollCache();
        } else {
            EventLogger.log(Log.ERROR, "", new IllegalStateException());
        }
        return null;
    }
}
