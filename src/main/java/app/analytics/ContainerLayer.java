/*
 * A base layer that always passes true to its base, and passes 0x10 only when it has no parent.
 */
package app.analytics;

/** A layer that holds other layers; without a parent it hangs from the state's root. */
public final class ContainerLayer extends BaseLayer {
    public ContainerLayer(AnimationContext owner, LayerKey key, int[] ids, BaseLayer parent) {
        super(owner, key, ids, true, parent, parent == null ? 0x10 : 0);
    }
}
