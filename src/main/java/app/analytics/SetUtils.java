/*
 * Small collection builders. setOf keeps first-seen order and drops duplicates, so setOf(b, a, b)
 * iterates b then a. listOf gives an unmodifiable list fixed to the array, and toList gives a
 * mutable copy.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class SetUtils {
    @SafeVarargs
    public static <T> Set<T> setOf(T... values) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(values)));
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... values) {
        return Collections.unmodifiableList(Arrays.asList(values));
    }

    @SafeVarargs
    public static <T> List<T> toList(T... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    /** A null value is in no set. */
    public static <T> boolean contains(Set<T> set, T value) {
        // The null check comes first because some Set implementations throw on a null lookup.
        return value != null && set.contains(value);
    }
}
