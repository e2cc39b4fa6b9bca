/*
 * Groups the home screen's actions on launcher settings and system screens, all reading the shared
 * DialogConfig. HideApps edits the set of hidden apps, Notifications opens the listener settings,
 * and Weather goes through setEnabled to write a feature flag. A CalendarPart and an EventBus sit
 * alongside them. Preference keys share one prefix, and feature flags add _ENABLED to the part
 * name.
 */
package app.analytics;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import bitpit.launcher.dialog.DialogManager;


/** The launcher's parts that cards and rows start: hidden apps, notification access, calendar and weather. */
public final class Launcher {
    public final DialogConfig config;
    public final EventBus eventBus = new EventBus();
    public final HideApps hideApps = new HideApps();
    public final Notifications notifications = new Notifications();
    public final CalendarPart calendar;
    public final Weather weather = new Weather();

    public Launcher(DialogConfig config) {
        this.config = config;
        // Field initializers have run and config is set by now, so CalendarPart receives a
        // Launcher whose other parts already exist.
        this.calendar = new CalendarPart(this);
    }

    public final class HideApps {
        /** Lets the user tick the launchable apps to hide; the choice is kept in HIDDEN_APPS. */
        public void start() {
            List<ResolveInfo> apps = HomeFeed.launchableApps(config.context);
            // The set is copied because the one from getStringSet must not be modified. The ticks
            // below change only this copy.
            Set<String> hidden = new HashSet<>(config.prefs.getStringSet("bitpit.launcher.key.HIDDEN_APPS", new HashSet<>()));
            CharSequence[] labels = new CharSequence[apps.size()];
            boolean[] checked = new boolean[apps.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = apps.get(i).loadLabel(config.context.getPackageManager());
                // Ticks are kept by package name, so two launchable activities of one package
                // share one tick.
                checked[i] = hidden.contains(apps.get(i).activityInfo.packageName);
            }
            DialogManager.show(config.dialogManager, true, false, builder -> builder
                    .title(bitpit.launcher.R.string.hide_apps_optimize_app_list)
                    .dialog.setMultiChoiceItems(labels, checked, (dialog, which, isChecked) -> {
                        String name = apps.get(which).activityInfo.packageName;
                        if (isChecked) hidden.add(name); else hidden.remove(name);
                    })
                    .setPositiveButton(bitpit.launcher.R.string.button_okay, (dialog, which) -> {
                        // Only OK saves the ticks; cancelling drops them. The feed is then
                        // refreshed so that hidden apps leave it.
                        config.prefs.edit().putStringSet("bitpit.launcher.key.HIDDEN_APPS", hidden).apply();
                        config.holder.refresh();
                    }), 3);
        }
    }

    public final class Notifications {
        /** Opens the system's notification-listener settings. */
        public void requestAccess() {
            // NEW_TASK lets this start from a context that is not an activity.
            config.context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public final class Weather {
        public void enable() {
            setEnabled("WEATHER", true);
        }
    }

    void setEnabled(String part, boolean enabled) {
        SharedPreferences.Editor editor = config.prefs.edit();
        // Example: part "WEATHER" writes the key ending in WEATHER_ENABLED, and apply writes it in
        // the background.
        editor.putBoolean("bitpit.launcher.key." + part + "_ENABLED", enabled).apply();
    }
}
