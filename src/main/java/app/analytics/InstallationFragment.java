/*
 * Wraps a dialog configuration's context and dialog manager, and hands out the installation token
 * as an async result. getToken asks the installations service directly on the caller's thread and
 * returns a result that is already completed, so anything waiting on it continues at once.
 */
package app.analytics;

import android.content.Context;

import bitpit.launcher.dialog.DialogManager;
import installations.InstallationsService;

/** The app's installation and its token from the installations service. */
public final class InstallationFragment {
    public final Context context;
    public final Host host;
    public final DialogConfig config;

    /** Where the installation's dialogs show. */
    public static final class Host {
        public final DialogManager fragmentManager;

        public Host(DialogManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }
    }

    public InstallationFragment(DialogConfig config) {
        this.config = config;
        this.context = config.context;
        this.host = new Host(config.dialogManager);
    }

    public AsyncResult<InstallationToken> getToken() {
        AsyncResult<InstallationToken> result = new AsyncResult<>();
        result.complete(true, new InstallationToken(InstallationsService.getToken(context)));
        return result;
    }
}
