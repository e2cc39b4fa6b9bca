/*
 * Keeps components in insertion order and initializes them all in two passes.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.List;

/** Holds components and initializes them in the order they were added. */
public final class ComponentHost {
    public final List<InitializableComponent> components = new ArrayList<>();

    public void initializeAll() {
        for (InitializableComponent component : components) component.initializeIfNeeded();
        // The second pass initializes only the components the first pass left uninitialized.
        for (InitializableComponent component : components) if (!component.isInitialized()) component.initialize();
    }
}
