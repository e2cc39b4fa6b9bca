/*
 * Built by ServiceLocator for Getter definitions, with empty params in place of null.
 */
package app.analytics;

/** One lookup: the type asked for and its parameters. */
public final class Request {
    public final TypeKey key;
    public final ResolverParams params;

    public Request(TypeKey key, ResolverParams params) {
        this.key = key;
        this.params = params;
    }
}
