/*
 * Implements the cache interface on an inherited ConcurrentHashMap, whose own isEmpty also
 * satisfies the interface.
 */
package app.cache.store;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentCache<T> extends ConcurrentHashMap<Object, T> implements Cache<T>{

    @Override
    public T getValue(final Object key) {
        return get(key);
    }

    @Override
    public void putValue(final Object key, final T value) {
        // ConcurrentHashMap throws NullPointerException for a null key or value.
        put(key, value);
    }

    @Override
    public boolean contains(final Object key) {
        return containsKey(key);
    }
}
