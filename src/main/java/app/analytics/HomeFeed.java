/*
 * Rebuilds the home list on every refresh: prompt cards first, then the current notifications
 * sorted by comesBefore, then every launchable app whose package is not hidden. refresh does
 * nothing while no adapter is attached. Notification rows are cached by key and post time, so an
 * unchanged notification keeps the same row object across refreshes.
 */
package app.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import bitpit.launcher.notification.NotificationListener;

/** The home feed: onboarding cards, then notification rows in comesBefore's order, then the apps. */
public final class HomeFeed {
    public final DialogConfig config;
    public ContentAdapter adapter;
    public PromptPresenter prompts;
    /** Opened rows leave the feed when their notification is gone. */
    public boolean dismissable = true;
    private final Map<String, Content> rows = new HashMap<>();

    public HomeFeed(DialogConfig config) {
        this.config = config;
    }

    /** The feed's binding while the home activity shows it, else null. */
    public HomeFeed getReplyAction() {
        return adapter == null ? null : this;
    }

    public void notifyItemRangeChanged(DialogConfig config, boolean dismissable, Content item) {
        // Ignores its arguments and rebuilds the whole list.
        refresh();
    }

    public void refresh() {
        if (adapter == null) return;
        List<Content> list = new ArrayList<>();
        if (prompts != null) list.addAll(prompts.cards.values());
        NotificationListener listener = NotificationListener.instance;
        if (listener != null) {
            List<NotificationItem> items = new ArrayList<>(listener.items.values());
            // a first gives -1, b first gives 1, neither gives 0, so comesBefore must be
            // consistent for a valid order.
            Collections.sort(items, (a, b) -> a.comesBefore(b) ? -1 : b.comesBefore(a) ? 1 : 0);
            Set<String> keys = new HashSet<>();
            for (NotificationItem item : items) {
                keys.add(key(item));
                list.add(row(item));
            }
            // Drops cached rows whose notifications are gone; skipped when there is no listener
            // instance.
            rows.keySet().retainAll(keys);
        }
        // Hidden apps are matched by package, so hiding one hides all its launcher activities; app
        // rows are made fresh on each refresh.
        Set<String> hidden = config.prefs.getStringSet("bitpit.launcher.key.HIDDEN_APPS", Collections.emptySet());
        for (ResolveInfo info : launchableApps(config.context)) {
            if (!hidden.contains(info.activityInfo.packageName)) {
                list.add(new AppItem.Row(config, new AppItem(config, info.activityInfo)));
            }
        }
        adapter.submit(list);
    }

    private Content row(NotificationItem item) {
        String key = key(item);
        Content row = rows.get(key);
        if (row == null) {
            // Expandable notifications get a smart-reply row, others a plain row; the choice is
            // made once per key.
            row = item.isExpandable()
                    ? new SmartReplyItem(config, item, item.getOrCreateHolder(), new ReplyContents(item), false, true)
                    : new NotificationAdapter.Row(config, item);
            rows.put(key, row);
        }
        return row;
    }

    private static String key(NotificationItem item) {
        // A repost with a new post time gets a new key and a new row, e.g. key k at time 1000
        // becomes k1000.
        return item.getKey() + item.getPostTime();
    }

    public static List<ResolveInfo> launchableApps(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = new ArrayList<>(context.getPackageManager().queryIntentActivities(intent, 0));
        // The result is copied into a new list before this app's own activities are removed, so
        // the launcher never lists itself.
        apps.removeIf(info -> info.activityInfo.packageName.equals(context.getPackageName()));
        return apps;
    }
}
