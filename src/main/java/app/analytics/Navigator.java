/*
 * Opens settings destinations by handing the call to them, and closes the newest settings dialog.
 */
package app.analytics;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Moves between the settings' places. */
public final class Navigator {
    public final DialogConfig config;

    public interface Destination {
        void open();
    }

    public Navigator(DialogConfig config) {
        this.config = config;
    }

    public void navigate(Destination destination) {
        destination.open();
    }

    /** Closes the settings screen shown last. */
    public void close() {
        // The entries are copied into a list so they can be walked backwards by index. The first
        // SettingsDialog from the end is the latest in the map's order, and nothing happens when
        // none is shown.
        List<Map.Entry<Dialog, Object>> shown = new ArrayList<>(config.dialogManager.shown.entrySet());
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).getValue() instanceof SettingsDialog) {
                shown.get(i).getKey().dismiss();
                return;
            }
        }
    }
}
