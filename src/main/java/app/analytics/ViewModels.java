/*
 * Only nesting containers; the sole data is the entry's key, fixed at construction.
 */
package app.analytics;

/** The state the settings keep for their entries. */
public final class ViewModels {
    public static final class ViewModelHolder {
        /** The entry an action was started from. */
        public static final class ViewModelEntry {
            public final String key;

            public ViewModelEntry(String key) {
                this.key = key;
            }
        }
    }
}
