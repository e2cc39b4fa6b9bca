/*
 * Wraps one provider object, of any type, so it can be passed around.
 */
package app.analytics;

public final class ProviderHolder {
    public final Object provider;

    public ProviderHolder(Object provider) {
        this.provider = provider;
    }
}
