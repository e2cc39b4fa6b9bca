/*
 * Dialog content that puts only its title and message on the builder and adds no buttons.
 */
package app.analytics;

import bitpit.launcher.dialog.DialogManager;

/** A dialog with a title and a message. */
public final class DialogMessage implements DialogManager.Content {
    public final CharSequence title;
    public final CharSequence message;

    public DialogMessage(CharSequence title, CharSequence message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public void build(DialogManager.Builder builder) {
        builder.title(title).message(message);
    }
}
