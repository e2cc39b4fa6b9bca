/*
 * Maps each class to one definition and, on lookup, chooses by the definition's type how to
 * produce a value. A function gets the locator and the params, a ResultProvider gets the locator
 * as its scope, a Getter gets a Request, and anything else is returned as it is. create registers
 * the launcher's definitions, and its ProviderOwner definition holds the same locator it is
 * registered in.
 */
package app.analytics;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import bitpit.launcher.R;
import kotlin.jvm.functions.Function2;

/**
 * The app's service locator: each type has one definition, a (locator, params) function, a
 * ResultProvider, a ProviderOwner.Getter or a plain instance.
 */
public final class ServiceLocator implements ComponentScope {
    private final Map<Class<?>, Object> definitions = new HashMap<>();

    public void define(Class<?> type, Object definition) {
        // Defining a type a second time replaces its first definition.
        definitions.put(type, definition);
    }

    public Object get(TypeKey key, String qualifier, ResolverParams params) {
        Object definition = definitions.get(key.type);
        // A type with no definition throws instead of returning null.
        if (definition == null) throw new IllegalStateException("No definition for " + key.type.getName());
        // Null params become EMPTY, so a definition never receives null.
        ResolverParams given = params == null ? ResolverParams.EMPTY : params;
        if (definition instanceof Function2) return ((Function2) definition).invoke(this, given);
        if (definition instanceof ResultProvider) return ((ResultProvider) definition).create(this);
        if (definition instanceof ProviderOwner.Getter) return ((ProviderOwner.Getter) definition).getValue(new Request(key, given));
        // The order of the checks matters: an object that is both a Function2 and a ResultProvider
        // is called as a function.
        return definition;
    }

    public Object get(Class<?> type) {
        return get(TypeKey.get(type), null, null);
    }

    /** The launcher's definitions. */
    public static ServiceLocator create(DialogConfig config) {
        ServiceLocator locator = new ServiceLocator();
        locator.define(Context.class, config.context);
        locator.define(Application.class, new ApplicationProvider(new AppHolder(config.context)));
        locator.define(PermissionManager.class, new PermissionManager());
        locator.define(CalendarPermissionHelper.class, ContextServiceFactory.INSTANCE);
        locator.define(BackendFactory.class, ScreenFactory.INSTANCE);
        locator.define(ShortcutKey.class, new ShortcutFactory(config.context.getPackageName(), new StringResolver(R.string.app_name_untranslated)));
        locator.define(ProviderOwner.class, new OwnerValueProvider(new ProviderOwner(locator)));
        return locator;
    }
}
