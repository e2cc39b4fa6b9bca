/*
 * Opens a dialog through the dialog manager with the credits title and text, and a padded link
 * view whose taps go to a ContextAction built from the store link string.
 */
package app.analytics;

import android.widget.TextView;

import bitpit.launcher.R;
import bitpit.launcher.dialog.DialogManager;

/** The credits: what the launcher is built with, and a link to its store page. */
public final class CreditsAction implements Navigator.Destination {
    public final DialogConfig config;

    public CreditsAction(DialogConfig config) {
        this.config = config;
    }

    @Override
    public void open() {
        DialogManager.show(config.dialogManager, true, false, builder -> {
            TextView link = new TextView(builder.dialog.getContext());
            link.setText(R.string.play_store_link);
            // These padding values are in pixels, not dp.
            link.setPadding(48, 24, 48, 24);
            ContextAction open = new ContextAction(config.context, config.context.getString(R.string.play_store_link));
            link.setOnClickListener(open::invoke);
            // The builder gets its title and message, and the link becomes the dialog's custom
            // view.
            builder.title(R.string.pref_credits).message(R.string.credits_text).dialog.setView(link);
        }, 3);
    }
}
