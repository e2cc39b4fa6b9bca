/*
 * Kotlin two-argument function that ignores both of its arguments and returns the holder's
 * application.
 */
package app.analytics;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import android.app.Application;

public final class ApplicationProvider extends Lambda implements Function2 {
    public final AppHolder owner;

    public ApplicationProvider(AppHolder holder) {
        // The arity passed to Lambda is 2, matching Function2.
        super(2);
        this.owner = holder;
    }

    @Override
    public Object invoke(Object o, Object o1) {
        // Neither cast value is used, but a non-null argument of another type still throws
        // ClassCastException.
        ServiceLocator serviceLocator = (ServiceLocator) o;
        ResolverParams params = (ResolverParams) o1;
        return (Application) owner.application;
    }
}
