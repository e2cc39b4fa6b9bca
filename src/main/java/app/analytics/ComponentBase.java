/*
 * Constructing a component adds it to its host's list. The subclass must be an
 * InitializableComponent, or the cast fails.
 */
package app.analytics;

/** A part of the app that its host initializes. */
public abstract class ComponentBase {
    public final ComponentHost host;

    public ComponentBase(ComponentHost host) {
        this.host = host;
        host.components.add((InitializableComponent) this);
    }
}
