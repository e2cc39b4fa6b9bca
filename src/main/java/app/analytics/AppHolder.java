/*
 * Keeps a reference to the Application so other code can reach it.
 */
package app.analytics;

import android.app.Application;

public final class AppHolder {
    public final Application application;

    public AppHolder(Application application) {
        this.application = application;
    }
}
