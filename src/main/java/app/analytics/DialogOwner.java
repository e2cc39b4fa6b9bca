/*
 * Holds the DialogHost that a notification dialog is shown in, and nothing else.
 */
package app.analytics;

/** What owns the notification dialog: the host it shows in. */
public final class DialogOwner {
    public final DialogHost dialogHost;

    public DialogOwner(DialogHost dialogHost) {
        this.dialogHost = dialogHost;
    }
}
