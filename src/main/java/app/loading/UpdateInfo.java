/*
 * Update prompt data; version starts null, other strings empty, flags false.
 */
package app.loading;

public final class UpdateInfo {
    public String version;
    public boolean dismissable;
    public boolean forced;
    public String message = "";
    public String url = "";
    public String title = "";
}
