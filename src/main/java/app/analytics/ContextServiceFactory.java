/*
 * Builds a CalendarPermissionHelper from a ServiceLocator, pulling its Context and
 * PermissionManager out of the locator by type; the shared INSTANCE serves as a reusable
 * two-argument factory.
 */
package app.analytics;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import android.content.Context;

public final class ContextServiceFactory extends Lambda implements Function2 {
    public static final ContextServiceFactory INSTANCE = new ContextServiceFactory();

    public ContextServiceFactory() {
        super(2);
    }

    // Builds the helper from dependencies resolved through the locator.
    @Override
    public Object invoke(Object obj, Object obj2) {
        ServiceLocator factory = (ServiceLocator) obj;
        ResolverParams it = (ResolverParams) obj2;
        // Each lookup passes null for both trailing arguments, and a cast fails with
        // ClassCastException if the locator returns another type.
        return new CalendarPermissionHelper(
                (Context) factory.get(TypeKey.get(Context.class), null, null),
                (PermissionManager) factory.get(TypeKey.get(PermissionManager.class), null, null)
        );
    }
}
