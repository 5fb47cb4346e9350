package com.galtator.analysis.cache;

import com.galtator.analysis.model.EventData;

import java.util.List;

/**
 * Keeps events until they are uploaded. The key of a cached event is its row id.
 */
public interface ICacheManager {

    boolean putCache(List<EventData> events);

    List<EventData> getCache(int size);

    void removeCacheByKey(List<String> keys);

    long getCacheCount();

    boolean isEmpty();

    EventData pollCache();
}
