package app.analytics;

import kotlin.jvm.internal.Lambda;

/** Base of the project's function objects: a Kotlin lambda of the given arity. */
public abstract class LambdaBase extends Lambda {
    public LambdaBase(int arity) {
        super(arity);
    }
}
