package app.analytics;

import bitpit.launcher.R;
import bitpit.launcher.dialog.DialogManager;

/**
 * Shows the installation token in a dialog once the token request has completed.
 */
public final class TokenDialogListener<TResult> implements CompletionListener<InstallationToken> {
    public final InstallationFragment fragment;

    public TokenDialogListener(InstallationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(AsyncResult<InstallationToken> task) {
        final CharSequence title = fragment.context.getText(R.string.dialog_analytics_installation_token_title);
        // This stays null if the task failed, returned no token, or the token string was null. The
        // placeholder below covers all three cases.
        String content = null;

        if (task.isSuccessful()) {
            final InstallationToken token = task.getResult();
            if (token != null) content = token.getToken();
        }

        // Use placeholder value when the token is null
        if (content == null) {
            content = "[UNKNOWN]";
        }

        // The dialog is shown whether or not the request succeeded.
        DialogManager.show(fragment.host.fragmentManager, false, false, new DialogMessage(title, content), 3);
    }
}
