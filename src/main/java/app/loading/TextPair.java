/*
 * Two strings, both starting empty rather than null.
 */
package app.loading;

public final class TextPair {
    public String first = "";
    public String second = "";
}
