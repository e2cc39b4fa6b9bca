/*
 * Wraps the varargs as a fixed-size list backed by their array. EMPTY has no values and is what a
 * lookup gets when it passes null.
 */
package app.analytics;

import java.util.Arrays;
import java.util.List;

/** The parameters a lookup hands to its definition. */
public final class ResolverParams {
    public static final ResolverParams EMPTY = new ResolverParams();
    public final List<Object> values;

    public ResolverParams(Object... values) {
        this.values = Arrays.asList(values);
    }
}
