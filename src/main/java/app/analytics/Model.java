/*
 * Holds a layer tree's items in one mutable list.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.List;

/** The data behind a layer tree. */
public final class Model {
    public final List<Item> items = new ArrayList<>();
}
