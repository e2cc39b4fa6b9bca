/*
 * Plain mutable state with no logic of its own; the root is fixed at construction, while callers
 * set the queue, the pending flag and the current layer.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.List;

/** What the next frame updates: the root at most once, or the current layer's observers. */
public final class Updater {
    public final BaseLayer root;
    public final List<Object> queue = new ArrayList<>();
    public boolean pending;
    public BaseLayer current;

    public Updater(BaseLayer root) {
        this.root = root;
    }
}
