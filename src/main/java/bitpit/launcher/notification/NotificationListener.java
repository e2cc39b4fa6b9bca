/*
 * A notification listener service that mirrors posted notifications into an insertion-ordered,
 * synchronized map keyed by notification key, wrapping each one with its channel settings. While
 * the service is alive, the running instance is published in a static. Every change to the map is
 * followed by a refresh of the holder, reached through the application's DialogConfig.
 */
package bitpit.launcher.notification;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.analytics.ChannelSettings;
import app.analytics.NotificationItem;
import bitpit.launcher.core.LauncherApplication;

/** Holds one NotificationItem per posted notification while the system runs this listener. */
public class NotificationListener extends NotificationListenerService {
    public static final Companion Companion = new Companion();
    /**
     * Set in onCreate and cleared in onDestroy only if it still points here, so an older
     * instance's teardown never clears a newer one.
     */
    public static NotificationListener instance;
    /**
     * The synchronized wrapper guards single calls, but walking the values still needs a
     * synchronized block on the map, as findGroupSummary does.
     */
    public final Map<String, NotificationItem> items = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Prevents the active notifications from being loaded twice within one connection.
     */
    private boolean ready;

    public static final class Companion {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public void onListenerConnected() {
        // Reset on every connect, so a reconnect loads the active list again.
        ready = false;
        ensureReady();
    }

    /** Loads the notifications already showing, once per connection. */
    public void ensureReady() {
        if (ready) return;
        ready = true;
        // A null array adds nothing, and refresh still runs.
        StatusBarNotification[] active = getActiveNotifications();
        if (active != null) for (StatusBarNotification sbn : active) add(sbn);
        refresh();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        // A re-posted notification keeps its key, so put replaces the earlier item instead of
        // adding a duplicate.
        add(sbn);
        refresh();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap) {
        // An unknown key leaves the map unchanged, and the holder still refreshes.
        items.remove(sbn.getKey());
        refresh();
    }

    private void add(StatusBarNotification sbn) {
        // getRanking fills this Ranking in place and reports whether the key was found; when it
        // was not found, or no ranking map exists, null is passed instead.
        Ranking ranking = new Ranking();
        RankingMap map = getCurrentRanking();
        ChannelSettings settings = ChannelSettings.of(sbn, map != null && map.getRanking(sbn.getKey(), ranking) ? ranking : null);
        items.put(sbn.getKey(), new NotificationItem(this, sbn, settings, Collections.emptyList()));
    }

    /** The summary of the item's group from the same app, or null. */
    public NotificationItem findGroupSummary(NotificationItem item) {
        // Locks the map so no add or remove can run between the steps of the walk.
        synchronized (items) {
            for (NotificationItem other : items.values()) {
                // A match needs the summary flag, the same group and the same package; the first
                // match in posting order is returned.
                if (other.isGroupSummary && item.getGroup().equals(other.getGroup())
                        && item.statusBarNotification.getPackageName().equals(other.statusBarNotification.getPackageName())) {
                    return other;
                }
            }
        }
        return null;
    }

    public void remove(NotificationItem item) {
        // Only the local map changes here; the same refresh follows as for a system removal.
        items.remove(item.getKey());
        refresh();
    }

    private void refresh() {
        ((LauncherApplication) getApplication()).config.holder.refresh();
    }
}
