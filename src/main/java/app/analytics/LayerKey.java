/*
 * Holds a layer's name, which toString returns for logging and debug output.
 */
package app.analytics;

/** Names a layer; layers are the same when they hold the same key instance. */
public final class LayerKey {
    public final String name;

    public LayerKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
