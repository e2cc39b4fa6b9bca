/*
 * Collects each layer once. add ignores a layer already present, judged by equals, so layers keep
 * the order of their first addition.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.List;

/** The layers that take part in the next frames, in the order they were added. */
public final class Scheduler {
    public final List<BaseLayer> layers = new ArrayList<>();

    public void add(BaseLayer layer) {
        if (!layers.contains(layer)) layers.add(layer);
    }
}
