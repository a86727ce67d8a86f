package app.cache.store;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T> extends LinkedHashMap<Object, T> implements Cache<T> {

    public final int maxSize;

    public LruCache() {
        // access order, so each read makes its entry the newest and the least recently used goes first
        super(16, 0.75f, true);
        // setup - размер 50000
        maxSize = 50000;
    }

    @Override
    public T getValue(final Object key) {
        return get(key);
    }

    @Override
    public void putValue(final Object key, final T value) {
        put(key, value);
    }

    @Override
    public boolean contains(final Object key) {
        return containsKey(key);
    }

    @Override
    public boolean removeEldestEntry(final Map.Entry<Object, T> eldest) {
        // Checked after each put: the 50,001st entry evicts the least recently used one.
        return size() > maxSize;
    }
}
