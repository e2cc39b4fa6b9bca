/*
 * Passes BaseLayer an empty int array, false and null.
 */
package app.analytics;

/** The top of a layer tree. */
public final class RootLayer extends BaseLayer {
    public RootLayer(AnimationContext owner, LayerKey key) {
        super(owner, key, new int[0], false, null);
    }
}
