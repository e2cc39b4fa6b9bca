package app.analytics;

import android.content.Context;

public final class ShortcutFactory implements ResultProvider {
    public final String packageName;
    public final StringResolver labelResolver;

    public ShortcutFactory(String packageName, StringResolver labelResolver) {
        this.packageName = packageName;
        this.labelResolver = labelResolver;
    }

    @Override
    public Object create(ComponentScope componentScope) {
        String packageName = this.packageName;
        // The Context is fetched from the scope on every create call, and the scope must be a
        // ServiceLocator or this cast fails.
        String label = this.labelResolver.resolve((Context) ((ServiceLocator) componentScope).get(Context.class));
        return new ShortcutKey(packageName, label);
    }
}
