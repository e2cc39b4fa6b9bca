/*
 * Names a row's data source with one immutable string.
 */
package app.analytics;

/** Where a keyed row's data comes from. */
public final class DataSource {
    public final String name;

    public DataSource(String name) {
        this.name = name;
    }
}
