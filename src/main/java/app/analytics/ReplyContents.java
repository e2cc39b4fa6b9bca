/*
 * A one-field holder that carries a notification item to a reply row.
 */
package app.analytics;

/** What a smart reply row shows: its notification. */
public final class ReplyContents {
    public final NotificationItem item;

    public ReplyContents(NotificationItem item) {
        this.item = item;
    }
}
