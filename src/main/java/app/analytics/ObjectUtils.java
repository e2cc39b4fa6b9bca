/*
 * Null-aware equality, and a walk up a layer's parent chain.
 */
package app.analytics;

public final class ObjectUtils {
    public static boolean equal(Object first, Object second) {
        // Two nulls are equal; a null and a non-null value are not.
        return first == null ? second == null : first.equals(second);
    }

    /** True when ancestor is node itself or one of its parents. */
    public static boolean isAncestor(BaseLayer ancestor, BaseLayer node) {
        // A null node returns false at once.
        for (BaseLayer current = node; current != null; current = current.parent) {
            if (current == ancestor) return true;
        }
        return false;
    }
}
