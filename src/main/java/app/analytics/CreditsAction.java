package app.analytics;

import bitpit.launcher.R;
import bitpit.launcher.dialog.DialogManager;

/** The credits: who made the launcher and what it is built with. */
public final class CreditsAction implements Navigator.Destination {
    public final DialogConfig config;

    public CreditsAction(DialogConfig config) {
        this.config = config;
    }

    @Override
    public void open() {
        DialogManager.show(config.dialogManager, true, false,
                builder -> builder.title(R.string.pref_credits).message(R.string.credits_text), 3);
    }
}
