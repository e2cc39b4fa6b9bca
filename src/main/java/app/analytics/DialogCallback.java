/*
 * Fills the dialog builder for clearing the cache: a fixed title, a message formatted with the
 * path of the action's cache file, and a confirm button wired to the shared ClearCacheOnClick
 * instance.
 */
package app.analytics;

import bitpit.launcher.R;
import bitpit.launcher.dialog.DialogManager;

/** The clear-cache dialog; its confirm button clears the cache. */
public final class DialogCallback implements DialogManager.Content {
    public final ClearCacheDialogAction action;

    public DialogCallback(ClearCacheDialogAction action) {
        this.action = action;
    }

    @Override
    public void build(DialogManager.Builder builder) {
        builder.title(R.string.pref_clear_cache)
                .message(action.dialogConfig.context.getString(R.string.clear_cache_message, action.cacheFile.getPath()))
                .positiveButton(R.string.button_okay, ClearCacheOnClick.INSTANCE);
    }
}
