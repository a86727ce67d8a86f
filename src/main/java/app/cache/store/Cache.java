package app.cache.store;

public interface Cache<T> {

    public T get2(final Object key);

    public void put2(final Object key, final T value);

    public boolean contains(final Object key);

    /**
     * Both implementations inherit this from their map superclass.
     */
    public boolean isEmpty();

}
