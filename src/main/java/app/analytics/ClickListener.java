/*
 * A preference that has only a key and adds nothing to Preference itself.
 */
package app.analytics;

/** A settings entry that runs its listener when tapped. */
public final class ClickListener extends Preference {
    public ClickListener(String key) {
        super(key);
    }
}
