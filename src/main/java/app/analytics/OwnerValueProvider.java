/*
 * Getter that returns the owner fixed at construction for every request, ignoring the request
 * argument.
 */
package app.analytics;

public final class OwnerValueProvider implements ProviderOwner.Getter {
    public final ProviderOwner value;

    public OwnerValueProvider(ProviderOwner owner) {
        this.value = owner;
    }

    @Override
    public final ProviderOwner getValue(Request request) {
        return this.value;
    }
}
