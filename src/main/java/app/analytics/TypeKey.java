/*
 * Wraps a Class; get returns a fresh instance on every call, never a shared one.
 */
package app.analytics;

public final class TypeKey {
    public final Class<?> type;

    private TypeKey(Class<?> type) {
        this.type = type;
    }

    public static TypeKey get(Class<?> type) {
        return new TypeKey(type);
    }
}
