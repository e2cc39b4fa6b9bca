/*
 * A value type keyed on package and label, so it works as a key in hash maps and sets.
 */
package app.analytics;

import java.util.Objects;

/** Names the launcher's own shortcuts: its package and its label. */
public final class ShortcutKey {
    public final String packageName;
    public final String label;

    public ShortcutKey(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    @Override
    public boolean equals(Object other) {
        // packageName is compared directly and so must not be null. label may be null, and two
        // null labels count as equal.
        return other instanceof ShortcutKey && packageName.equals(((ShortcutKey) other).packageName)
                && Objects.equals(label, ((ShortcutKey) other).label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName, label);
    }
}
