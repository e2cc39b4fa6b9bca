/*
 * A settings entry whose title and summary come either as direct values or as string resources,
 * with the direct value winning when both are set.
 */
package app.analytics;

import android.content.Context;

/** One settings entry: title, summary, icon and what a tap does. */
public class Preference {
    public final String key;
    public CharSequence title;
    public int titleRes;
    public CharSequence summary;
    public int summaryRes;
    public int icon;
    public ClickListener onClickListener;

    public Preference(String key) {
        this.key = key;
    }

    public interface ClickListener {
        boolean onClick(Preference preference, ClickEvent event);
    }

    public CharSequence title(Context context) {
        // With neither set, the title becomes an empty string while a missing summary stays null,
        // which SettingsDialog uses to hide the summary view.
        return title != null ? title : titleRes != 0 ? context.getText(titleRes) : "";
    }

    public CharSequence summary(Context context) {
        return summary != null ? summary : summaryRes != 0 ? context.getText(summaryRes) : null;
    }
}
