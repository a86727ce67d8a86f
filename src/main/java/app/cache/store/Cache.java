/*
 * Defines a key-value store holding values of one type under arbitrary object keys.
 */
package app.cache.store;

public interface Cache<T> {

    public T getValue(final Object key);

    public void putValue(final Object key, final T value);

    public boolean contains(final Object key);

    public boolean isEmpty();

}
