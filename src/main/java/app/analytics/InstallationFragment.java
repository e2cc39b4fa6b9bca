package app.analytics;

import android.content.Context;

import java.util.UUID;

import bitpit.launcher.dialog.DialogManager;

/** The app's installation: a token made once and kept with the preferences. */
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
        String token = config.prefs.getString("bitpit.launcher.key.INSTALLATION_TOKEN", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            config.prefs.edit().putString("bitpit.launcher.key.INSTALLATION_TOKEN", token).apply();
        }
        result.complete(true, new InstallationToken(token));
        return result;
    }
}
