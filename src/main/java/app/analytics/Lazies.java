/*
 * Java-side shortcuts to Kotlin's lazy, with the thread-safety mode chosen by a number.
 */
package app.analytics;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

public final class Lazies {
    public static Lazy lazy(Function0 initializer) {
        return LazyKt.lazy(initializer);
    }

    /** Modes count from 1: 1 synchronized, 2 publication, 3 none. */
    public static Lazy lazyWithMode(int mode, Function0 initializer) {
        // values() runs SYNCHRONIZED, PUBLICATION, NONE, and a mode outside 1..3 throws an index
        // exception.
        return LazyKt.lazy(LazyThreadSafetyMode.values()[mode - 1], initializer);
    }
}
