/*
 * Marker interface with no methods. AppExecutors implements it.
 */
package app.concurrent;

public interface ThreadDispatcher {
}
