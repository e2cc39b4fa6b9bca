/*
 * A settings entry that groups other entries, assembled with Builder and fixed on build. The entry
 * list is copied and wrapped unmodifiable, so adding to the builder afterwards leaves a built
 * screen unchanged, and one builder can build several screens.
 */
package app.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A settings screen: an entry of its parent that opens its own entries; visible ones show inline. */
public final class PreferenceScreen extends Preference {
    public final List<Preference> entries;
    public final boolean visible;

    PreferenceScreen(Builder builder) {
        super(builder.key);
        title = builder.title;
        titleRes = builder.titleRes;
        icon = builder.icon;
        entries = Collections.unmodifiableList(new ArrayList<>(builder.entries));
        visible = builder.visible;
    }

    public static final class Builder {
        public final Context context;
        public final String key;
        public CharSequence title;
        public int titleRes;
        public int icon;
        /**
         * Defaults to true; SettingsDialog shows a visible screen's entries inline in the parent's
         * list instead of as one row that opens them.
         */
        public boolean visible = true;
        final List<Preference> entries = new ArrayList<>();

        public Builder(Context context, String key) {
            this.context = context;
            this.key = key;
        }

        public Builder addPreference(Preference preference) {
            entries.add(preference);
            return this;
        }

        /**
         * addItem and setScreen do the same append as addPreference, and the order of these calls
         * is the order the rows show in.
         */
        public Builder addItem(Preference preference) {
            return addPreference(preference);
        }

        public Builder setScreen(PreferenceScreen screen) {
            return addPreference(screen);
        }

        public PreferenceScreen build() {
            return new PreferenceScreen(this);
        }
    }
}
