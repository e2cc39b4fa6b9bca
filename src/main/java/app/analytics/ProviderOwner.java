/*
 * Gives lookup definitions access to the locator; a Getter makes an owner from a request.
 */
package app.analytics;

/** The owner of the app's definitions: the locator that holds them. */
public final class ProviderOwner {
    public final ServiceLocator locator;

    public ProviderOwner(ServiceLocator locator) {
        this.locator = locator;
    }

    public interface Getter {
        ProviderOwner getValue(Request request);
    }
}
