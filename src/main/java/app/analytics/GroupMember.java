/*
 * Wraps one notification item as a member of its group.
 */
package app.analytics;

/** Another notification of the same group. */
public final class GroupMember {
    public final NotificationItem item;

    public GroupMember(NotificationItem item) {
        this.item = item;
    }
}
