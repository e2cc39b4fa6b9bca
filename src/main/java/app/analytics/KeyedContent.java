/*
 * A Content row that keeps its data source and reports it through Keyed.
 */
package app.analytics;

/** A row made from a data source; it is remade when the source changes. */
public class KeyedContent extends Content implements Keyed {
    public final DataSource key;

    public KeyedContent(DialogConfig config, int type, DataSource key) {
        super(config, type);
        this.key = key;
    }

    @Override
    public Source source() {
        // A new Source is made on each call, so compare its key, not the wrapper.
        return new Source(key);
    }
}
