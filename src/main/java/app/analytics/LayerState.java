/*
 * Mutable state of a layer tree that records which row indices changed, so that only those rows
 * need redrawing.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The state of a layer tree: its root, its rows, which layers show and which rows changed. */
public final class LayerState {
    public BaseLayer root;
    public final List<Content> children = new ArrayList<>();
    public final Set<BaseLayer> hidden = new HashSet<>();
    public final List<Integer> changed = new ArrayList<>();
    public boolean topVisible = true;

    public void addChildren(List<Content> contents, boolean notify) {
        int first = children.size();
        children.addAll(contents);
        // Example: 3 rows plus 2 new ones with notify set records indices 3 and 4; the list may
        // hold duplicates.
        if (notify) for (int i = first; i < children.size(); i++) changed.add(i);
    }

    public boolean isVisible(BaseLayer layer) {
        return !hidden.contains(layer);
    }

    public boolean isTopVisible() {
        return topVisible;
    }

    public void childChanged(int index) {
        changed.add(index);
    }
}
