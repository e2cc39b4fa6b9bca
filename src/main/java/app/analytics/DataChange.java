/*
 * Wraps the model whose data changed. It also declares the observer, which hears either the whole
 * change or the inserted, removed and updated items together with an alpha flag.
 */
package app.analytics;

import java.util.Collection;
import java.util.List;

/** A change of the data a layer shows. */
public final class DataChange {
    public final Model model;

    public DataChange(Model model) {
        this.model = model;
    }

    public interface Observer {
        void onDataChanged(DataChange change);

        void onDataChanges(Model model, List<? extends Item> changes, List<? extends Item> inserted,
                           Collection<? extends Item> removed, Collection<? extends Item> updated, boolean alphaChanged);
    }
}
