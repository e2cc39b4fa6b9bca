/*
 * Holds a dialog sheet's tiles in show order in one mutable list.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.List;

/** The tiles a dialog sheet shows, in order. */
public final class ItemList<T> {
    public final List<Item> items = new ArrayList<>();
}
