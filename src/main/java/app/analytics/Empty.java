/*
 * Holds one shared immutable empty list, raw-typed so it can stand in for any element type.
 */
package app.analytics;

import java.util.Collections;
import java.util.List;

public final class Empty {
    public static final List LIST = Collections.emptyList();
}
