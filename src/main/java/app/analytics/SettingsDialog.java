/*
 * Turns a PreferenceScreen into a scrolling dialog list. A dialog made from a page builds its
 * screen on the first build and keeps it, while a dialog made from a screen uses it directly.
 * addEntries walks the entries depth first and flattens visible sub-screens into the same list;
 * every other entry becomes a row. Tapping a sub-screen row opens a new dialog for that screen,
 * while tapping another row calls its click listener.
 */
package app.analytics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import bitpit.launcher.R;
import bitpit.launcher.dialog.DialogManager;

/** Shows a settings screen as a list of entries; a tap runs the entry or opens its screen. */
public final class SettingsDialog implements DialogManager.Content {
    public final Page page;
    public PreferenceScreen screen;

    /** A settings screen that can be opened by itself. */
    public interface Page {
        BaseSettingsScreen create(DialogConfig config);
    }

    public SettingsDialog(Page page) {
        this.page = page;
    }

    public SettingsDialog(PreferenceScreen screen) {
        this.page = null;
        this.screen = screen;
    }

    @Override
    public void build(DialogManager.Builder builder) {
        DialogConfig config = builder.config();
        if (screen == null) {
            BaseSettingsScreen settings = page.create(config);
            // The built screen is kept in the field, so later builds of this dialog skip
            // page.create.
            screen = settings.createScreen(new ScreenArgs(settings), new CategoryScreen.Params(this)).build();
        }
        Context context = builder.dialog.getContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addEntries(config, list, screen);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        builder.title(screen.title(context)).dialog.setView(scroll);
    }

    private void addEntries(DialogConfig config, LinearLayout list, PreferenceScreen screen) {
        for (Preference entry : screen.entries) {
            // A visible sub-screen adds no row of its own, only its entries, and this holds at any
            // depth.
            if (entry instanceof PreferenceScreen && ((PreferenceScreen) entry).visible) {
                addEntries(config, list, (PreferenceScreen) entry);
                continue;
            }
            View row = LayoutInflater.from(list.getContext()).inflate(R.layout.item_preference, list, false);
            ((TextView) row.findViewById(R.id.title_view)).setText(entry.title(list.getContext()));
            CharSequence summary = entry.summary(list.getContext());
            TextView summaryView = row.findViewById(R.id.subtext_view);
            summaryView.setText(summary);
            // A null summary hides its view, so the row shows the title alone.
            summaryView.setVisibility(summary == null ? View.GONE : View.VISIBLE);
            if (entry.icon != 0) ((ImageView) row.findViewById(R.id.icon_view)).setImageResource(entry.icon);
            row.setTag(entry.key);
            row.setOnClickListener(view -> {
                if (entry instanceof PreferenceScreen) {
                    // Each tap makes a new dialog given the screen itself, so that dialog never
                    // calls a page.
                    DialogManager.show(config.dialogManager, new SettingsDialog((PreferenceScreen) entry), false, 2);
                } else if (entry.onClickListener != null) {
                    // An entry without a listener does nothing when tapped, and the boolean the
                    // listener returns is not used.
                    entry.onClickListener.onClick(entry, new ClickEvent(view, view.getContext(), config, view.getResources()));
                }
            });
            list.addView(row);
        }
    }
}
