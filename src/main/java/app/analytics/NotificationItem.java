/*
 * Wraps one posted status-bar notification together with its channel settings and group members,
 * and derives the values a notification list needs. The constructor classifies the notification
 * once into a display mode, dismissibility, group-summary and conversation flags, while the
 * display content and the media check are computed lazily on first use. Identity rests on the
 * notification key, so equals, hashCode and the duplicate checks all agree. The binding methods
 * fill a row's views from the lazy content. The open and dismiss paths act through the
 * notification's pending intent and the shared NotificationListener instance.
 */
package app.analytics;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import bitpit.launcher.notification.NotificationListener;

import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class NotificationItem {

    public static final CompanionHolder Companion = new CompanionHolder(null);
    /**
     * Categories whose notifications stay in plain mode instead of becoming expandable, even when
     * alerts are allowed.
     */
    public static final Set<String> mutedCategories = SetUtils.setOf(new String[]{"promo", "sys", "progress", "err",
            "service"});
    /**
     * Template class names treated as standard styles; a template outside this set makes the item
     * a custom layout (mode 0).
     */
    public static final Set<String> richStyleNames;
    public static final Set<String> conversationCategories;
    public static final Set<Integer> priorityCodes;

    public final Context context;

    public static final class CompanionHolder {
        public CompanionHolder(DefaultConstructorMarker marker) {}
    }

    public final StatusBarNotification statusBarNotification;
    public final ChannelSettings settings;
    public final Collection<GroupMember> groupMembers;
    public final String category;
    public final String template;
    public final PackageUserKey packageUserKey;
    public final Notification notification;
    public final Bundle extras;
    /**
     * Cached hash of the notification key, used by hashCode and as a fast first test in
     * hasSameKey.
     */
    public final int keyHash;
    public final boolean isGroupSummary;
    public final boolean isDismissible;
    public final boolean isConversation;
    public final int priorityLevel;
    /**
     * One of 0 to 3, as listed in the constructor comment; isExpandable and isMessaging read it.
     */
    public final int displayMode;
    public final Lazy lazyContent;
    public final Lazy lazyIsMedia;
    public Integer rank;
    public boolean marked;
    public Long lastUpdated;
    /**
     * Holds at most one RowState per item, created on demand by getOrCreateHolder.
     */
    public AtomicReference<RowState> holderRef;

    static {
        boolean sendOptions = SdkLevels.SEND_OPTIONS;
        SetUtils.setOf(new String[]{"email", "call", "social", "event", "reminder"});
        richStyleNames = SetUtils.setOf(new String[]{"android.app.Notification$Style",
                "android.app.Notification$MessagingStyle", "android.app.Notification$BigTextStyle",
                "android.app.Notification$InboxStyle", "android.app.Notification$BigPictureStyle"});
        conversationCategories = SetUtils.setOf(new String[]{"social", "recommendation", "promo"});
        priorityCodes = SetUtils.setOf(new Integer[]{4, 5, 6, 13, 14, 15, 18});
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NotificationItem)) {
            return false;
        }
        // Equality is by notification key alone, matching hashCode, which returns the cached key
        // hash.
        return hasSameKey((NotificationItem) other);
    }

    public final ContentData getContent() {
        return (ContentData) lazyContent.getValue();
    }

    public final boolean isExpandable() {
        return displayMode > 1;
    }

    @Override
    public int hashCode() {
        return keyHash;
    }

    public final int getColor() {
        // A notification with no color set has color 0, and the result feeds resolveAccent's
        // fallback check.
        return ColorBlender.INSTANCE.blend(notification.color, -1, true, 3.0D);
    }

    public final String getGroup() {
        return notification.getGroup();
    }

    public final boolean isMessaging() {
        return displayMode == 3;
    }

    public final boolean isDuplicateOf(NotificationItem other) {
        return this == other || hasSameKey(other);
    }

    public final boolean isSameNotification(NotificationItem other) {
        // Stricter than isDuplicateOf: a re-posted notification with the same key but a new post
        // time or changed channel settings counts as different.
        return this == other || hasSameKey(other) &&
                getPostTime() == other.getPostTime() &&
                ObjectUtils.equal(settings, other.settings);
    }

    public final boolean hasSameKey(NotificationItem other) {
        // Differing hashes prove the keys differ, so the string comparison runs only on a hash
        // match.
        if (keyHash != other.keyHash) {
            return false;
        }
        return ObjectUtils.equal(getKey(), other.getKey());
    }

    /**
     * Returns true when this item should be listed before the other. For example, priorities 2 and
     * 1 put the priority-2 item first; with equal priorities and sort keys "a" and "b", "a" comes
     * first; with equal sort keys, the higher display mode, then the later when, wins.
     */
    public final boolean comesBefore(NotificationItem other) {
        int priority = this.priorityLevel;
        int otherPriority = other.priorityLevel;
        if (priority != otherPriority) {
            return priority > otherPriority;
        }
        String sortKey = notification.getSortKey();
        String otherSortKey = other.notification.getSortKey();
        if (sortKey != null && otherSortKey != null) {
            int comparison = sortKey.compareTo(otherSortKey);
            if (comparison != 0) {
                return comparison < 0;
            } else {
                if (displayMode != other.displayMode) {
                    return displayMode > other.displayMode;
                } else if (priorityLevel != other.priorityLevel) {
                    return priorityLevel > other.priorityLevel;
                } else {
                    return notification.when > other.notification.when;
                }
            }
        }
        // Reached when at least one sort key is missing: an item with a sort key goes before one
        // without, and when both lack one the result is false.
        return sortKey != null;
    }

    @Override
    public String toString() {
        // Reads the lazy content, so calling this builds ContentData if no one has yet.
        return new StringBuilder().append(getContent().name).append(": ")
                .append(getContent().title).append(" - ")
                .append(getContent().text).toString();
    }

    public NotificationItem(Context context, StatusBarNotification sbn,
                            ChannelSettings settings, Collection<GroupMember> members) {
        this.context = context;
        statusBarNotification = sbn;
        this.settings = settings;
        groupMembers = members;
        packageUserKey = new PackageUserKey(sbn);
        notification = sbn.getNotification();
        extras = notification.extras;
        category = notification.category;
        // Null when the app set no style, which the mode logic treats like a standard style.
        template = extras.getString("android.template");
        keyHash = getKey().hashCode();
        isGroupSummary = notification.getGroup() != null &&
                (notification.flags & 512) == 512;
        // Any notification carrying flag bit 2 cannot be dismissed without force.
        isDismissible = (notification.flags & 2) != 2;

        // 0: custom layout, 1: plain, 2: expandable, 3: messaging
        int mode = 1;
        // Example: a template of Notification$MediaStyle is not in richStyleNames, so mode becomes
        // 0. With no template, alerts allowed, not silent, dismissible, priority other than 1 and
        // category "msg", mode becomes 3. The same case with category "promo" stays at 1.
        if (template != null && !richStyleNames.contains(template)) {
            mode = 0;
        } else if (settings.allowsAlerts && !settings.silent) {
            boolean lowPriority = settings.priority == 1;
            if (isDismissible && !lowPriority) {
                if (settings.conversationId != null || ObjectUtils.equal(category, "msg")) {
                    mode = 3;
                } else if (!SetUtils.contains(mutedCategories, category)) {
                    mode = 2;
                }
            }
        }
        displayMode = mode;

        final class ContentInitializer extends Lambda implements Function0 {
            public ContentInitializer() {
                super(0);
            }

            @Override
            public Object invoke() {
                return new ContentData(NotificationItem.this);
            }
        }
        // ContentData is built from this item on first getContent call, not during construction,
        // so the fields it reads are all assigned by then.
        lazyContent = Lazies.lazy(new ContentInitializer());
        holderRef = new AtomicReference<>();

        boolean conversation = false;
        // Items with category "msg" are never flagged as conversations here; otherwise the check
        // depends on which extras key the platform level provides.
        if (!ObjectUtils.equal(category, "msg")) {
            if (SdkLevels.PARALLEL) {
                conversation = extras.getBoolean("android.isGroupConversation");
            } else if (SdkLevels.MESSAGING) {
                conversation = extras.containsKey("android.conversationTitle");
            }
        }
        isConversation = conversation;

        final class MediaCheck extends Lambda implements Function0 {
            public MediaCheck() {
                super(0);
            }

            @Override
            public Object invoke() {
                // Any one of a media template, the "transport" category, a media session extra or
                // a custom-view extra marks the item as media.
                return ObjectUtils.equal(NotificationItem.this.template, "android.app.Notification$MediaStyle")
                        || ObjectUtils.equal(NotificationItem.this.category, "transport")
                        || NotificationItem.this.extras.get("android.mediaSession") != null
                        || NotificationItem.this.extras.getBoolean("android.contains.customView", false);
            }
        }
        lazyIsMedia = Lazies.lazyWithMode(3, new MediaCheck());
        priorityLevel = settings.priority;
    }

    public final String getKey() {
        return statusBarNotification.getKey();
    }

    public final long getPostTime() {
        return statusBarNotification.getPostTime();
    }

    public final boolean isMediaNotification() {
        return (Boolean) lazyIsMedia.getValue();
    }

    /**
     * Content text must be non-null, since its length is read without a check, while a null or
     * empty title just hides the title view.
     */
    public final void bindContent(ContentBinding binding, NotificationAdapter.NotificationRow holder) {
        ContentData content = getContent();
        CharSequence title = content.title;
        CharSequence text = content.text;
        // Subtext is bound first and independently, so its container's visibility is set even when
        // title and body are hidden.
        bindSubtext(holder);
        holder.headerView.setText(binding.header);
        int maxLines = 1;
        boolean hasTitle = title != null && title.length() != 0;
        boolean hasText = text.length() > 0;

        TextView titleView = holder.titleView;
        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        AppCompatTextView bodyView = holder.bodyView;
        if (hasText) {
            bodyView.setVisibility(View.VISIBLE);
            if (this.isMessaging()) {
                maxLines = 3;
            }
            // Messaging items show up to three body lines and all others one; setMaxLines is only
            // called when the value changes, since rows may be rebound often.
            if (bodyView.getMaxLines() != maxLines) {
                bodyView.setMaxLines(maxLines);
            }
            bodyView.setText(text);
        } else {
            bodyView.setVisibility(View.GONE);
        }
    }

    public final void bindSubtext(NotificationAdapter.NotificationRow notificationRow) {
        SubtextInfo subtextInfo = getContent().subtext;
        CharSequence subtext;
        if (subtextInfo != null) {
            subtext = subtextInfo.getText();
        } else {
            subtext = null;
        }
        // A null subtext info, null text and empty text all hide both the container and the text
        // view.
        boolean visible = subtext != null && subtext.length() != 0;
        notificationRow.subtextContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        TextView subtextView = notificationRow.subtextView;
        if (visible) {
            subtextView.setVisibility(View.VISIBLE);
            subtextView.setText(subtext);
        } else {
            subtextView.setVisibility(View.GONE);
        }
    }

    /**
     * When onCall is true a fixed dark on-background color is used whatever the notification's
     * color; otherwise a zero blended color falls back to the default icon color.
     */
    public final int resolveAccent(boolean onCall) {
        int resolve;
        if (onCall) {
            resolve = ColorResolver.resolve(context, bitpit.launcher.R.color.on_background_dark);
        } else {
            if (getColor() != 0) {
                resolve = getColor();
            } else {
                resolve = ColorResolver.resolve(
                        context,
                        bitpit.launcher.R.color.notification_icon_default_color
                );
            }
        }
        return resolve;
    }

    public final boolean openIntent(DialogConfig config, View view) {
        Notification notification = this.notification;
        PendingIntent contentIntent = notification.contentIntent;
        // The content intent is preferred, and the full-screen intent is used only when the
        // content intent is null.
        PendingIntent intent = contentIntent == null ? notification.fullScreenIntent : contentIntent;
        Context context = this.context;
        boolean opened = true;
        boolean sent;
        if (intent != null) {
            try {
                // On supported platform levels the send carries activity options built from the
                // clicked view; older levels send without options.
                if (SdkLevels.SEND_OPTIONS) {
                    intent.send(context, 0, null, null, null, null,
                            ActivityOptionsHelper.INSTANCE.getBundle(view));
                } else {
                    intent.send();
                }
                sent = true;
            } catch (PendingIntent.CanceledException e) {
                // A cancelled intent is handled the same as having no intent at all: a toast is
                // shown and false is returned.
                sent = false;
            }
        } else {
            sent = false;
        }

        if (sent) {
            // auto-cancel notifications are dismissed once opened
            if ((this.notification.flags & 16) != 0) {
                // Forced, so even a non-dismissible item is removed once it has been opened.
                dismiss(config, true);
            }
        } else {
            Context toastContext = this.context;
            AppUtils.showToast(toastContext, bitpit.launcher.R.string.error_app_not_available,
                    toastContext, 0);
            opened = false;
        }

        return opened;
    }

    public final boolean dismiss(DialogConfig config, boolean force) {
        // Without force, an item whose flag bit 2 is set is left in place and false is returned.
        if (!isDismissible && !force) {
            return false;
        }
        Objects.requireNonNull(config.target);
        Objects.requireNonNull(NotificationListener.Companion);
        // Dismissal needs the running listener instance; if none exists, the error is logged and
        // nothing is cancelled.
        NotificationListener listener = NotificationListener.instance;
        if (listener == null) {
            ErrorLogger.log(new IllegalStateException("Listener is null"), null, 1);
            return false;
        }
        listener.ensureReady();

        try {
            // For a child of a group, the group's summary is cancelled before the child itself.
            if (!isGroupSummary && getGroup() != null) {
                NotificationItem summary = listener.findGroupSummary(this);
                if (summary != null) {
                    listener.cancelNotification(summary.getKey());
                }
            }

            listener.cancelNotification(getKey());
        } catch (Exception e) {
            // On failure the item is still dropped from the listener and true is returned, so
            // callers treat it as dismissed.
            listener.remove(this);
            ErrorLogger.log(e, null, 1);
        }
        return true;
    }

    public final RowState getOrCreateHolder() {
        RowState holder = holderRef.get();
        if (holder != null) {
            return holder;
        }
        RowState created = new RowState(this);
        // If two threads race, only the first compareAndSet wins, and both return the stored
        // instance, so every caller gets the same RowState.
        holderRef.compareAndSet(null, created);
        return holderRef.get();
    }
}
