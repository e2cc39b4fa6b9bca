/*
 * Dialog content that asks the user to enable notification access. On Enable it opens the system's
 * listener settings through Launcher.Notifications.
 */
package app.analytics;

import bitpit.launcher.R;
import bitpit.launcher.dialog.DialogManager;

/** The notification dialog's neutral action: manage the launcher's notification access. */
public final class NeutralAction implements DialogManager.Content {
    public final DialogHost host;

    public NeutralAction(DialogHost host) {
        this.host = host;
    }

    @Override
    public void build(DialogManager.Builder builder) {
        builder.message(R.string.notification_onboarding_title)
                .positiveButton(R.string.button_enable, (event, view) -> {
                    host.config.launcher.notifications.requestAccess();
                    // The button callback is a Kotlin function, so it must return Unit.
                    return kotlin.Unit.INSTANCE;
                });
    }
}
