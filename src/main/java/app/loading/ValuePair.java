/*
 * Key and value strings, each starting empty instead of null.
 */
package app.loading;

public final class ValuePair {
    public String key = "";
    public String value = "";
}
