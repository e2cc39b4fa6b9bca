/*
 * Base class for layer-tree nodes; subclasses pass the drawn ids and the cacheable choice, which
 * is stored in flag.
 */
package app.analytics;

/** A node of the layer tree: the ids it draws and whether its drawing may be cached. */
public abstract class TreeNode {
    public final int[] ids;
    public final boolean flag;

    public TreeNode(int[] ids, boolean cacheable) {
        this.ids = ids;
        this.flag = cacheable;
    }
}
