package app.analytics;

import android.content.Context;

public final class ContextServiceFactory extends KotlinLambda implements Function2 {
    public static final ContextServiceFactory INSTANCE = new ContextServiceFactory();

    public ContextServiceFactory() {
        super(2);
    }

    // Builds the helper from dependencies resolved through the locator.
    @Override
    public Object invoke(Object obj, Object obj2) {
        ServiceLocator factory = (ServiceLocator) obj;
        ResolverParams it = (ResolverParams) obj2;
        // Each dependency is looked up by type alone, with no qualifier or parameters; a value of
        // another type fails the cast.
        return new CalendarPermissionHelper(
                (Context) factory.get(TypeKey.get(Context.class), null, null),
                (PermissionStore) factory.get(TypeKey.get(PermissionStore.class), null, null)
        );
    }
}
