/*
 * Lets a row expose its data source, wrapped in a Source holder.
 */
package app.analytics;

/** A row that knows its data source. */
public interface Keyed {
    Source source();

    final class Source {
        public final DataSource key;

        public Source(DataSource key) {
            this.key = key;
        }
    }
}
