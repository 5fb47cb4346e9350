package com.britenia.ability.utils.pool;

import java.util.concurrent.ConcurrentHashMap;

/** Process-wide keyed cache used to hand objects between screens. */
public class ObjectCachePool {
    private static final ObjectCachePool DEFAULT = new ObjectCachePool();

    private final ConcurrentHashMap<String, Object> objects = new ConcurrentHashMap<>();

    public static ObjectCachePool getDefault() {
        return DEFAULT;
    }

    public Object get(String key) {
        return key == null ? null : objects.get(key);
    }

    public void put(String key, Object value) {
        if (value == null) {
            objects.remove(key);
        } else {
            objects.put(key, value);
        }
    }

    /** Returns the object under key and removes it. */
    public Object poll(String key) {
        return key == null ? null : objects.remove(key);
    }
}
