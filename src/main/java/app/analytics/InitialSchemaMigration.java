/*
 * Applies a one-time schema migration to the Database passed in. It adds the Post, VoteOption and
 * Purchase tables, then swaps Shortcut for a rebuilt copy, and returns Unit.
 */
package app.analytics;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
public final class InitialSchemaMigration extends Lambda implements Function1 {
    /**
     * The object holds no state, so this one shared instance can serve every call.
     */
    public static final InitialSchemaMigration INSTANCE = new InitialSchemaMigration();

    public InitialSchemaMigration() {
        // Declares an arity of one for the Kotlin Lambda base class, matching invoke's single
        // argument.
        super(1);
    }

    // Creates the Post, VoteOption and Purchase tables, then rebuilds Shortcut with the original label and icon columns.
    @Override
    public Object invoke(Object input) {
        // The argument must be a Database, or this cast throws ClassCastException.
        Database database = (Database) input;
        // VoteOption rows are tied to Post ids and are deleted or renumbered along with their Post
        // through the cascades.
        MigrationSql.executeAll(database, "CREATE TABLE IF NOT EXISTS Post ('id' INTEGER NOT NULL, 'title' TEXT NOT NULL, 'type' TEXT NOT NULL, 'timestamp' INTEGER NOT NULL, 'img_url' TEXT, 'content' TEXT, 'flags' INTEGER NOT NULL, PRIMARY KEY('id'))", "CREATE TABLE IF NOT EXISTS VoteOption ('id' INTEGER NOT NULL, 'post' INTEGER NOT NULL, 'data' TEXT NOT NULL, PRIMARY KEY('id'), FOREIGN KEY('post') REFERENCES 'Post'('id') ON UPDATE CASCADE ON DELETE CASCADE)", "CREATE INDEX index_VoteOption_post ON VoteOption ('post')", "CREATE TABLE IF NOT EXISTS Purchase ('purchase_token' TEXT NOT NULL,'sku' TEXT NOT NULL, 'purchase_time' INTEGER NOT NULL, 'order_id' TEXT NOT NULL, 'jwt' TEXT, 'flags' INTEGER NOT NULL, PRIMARY KEY('purchase_token'))");
        // The order matters: rows are copied into ShortcutNew before Shortcut is dropped, and the
        // rename can only follow the drop. Values map by position, so each copied row gets NULL
        // original_label and original_icon and 0 for original_icon_color.
        MigrationSql.executeAll(database, "CREATE TABLE IF NOT EXISTS ShortcutNew (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `package_name` TEXT NOT NULL, `class_name` TEXT, `user` INTEGER NOT NULL, `shortcut_id` TEXT NOT NULL, `launch_intents` TEXT NOT NULL, `categories` TEXT NOT NULL, `label` TEXT NOT NULL, `original_label` TEXT, `normalized_label` TEXT NOT NULL, `flags` INTEGER NOT NULL, `icon` BLOB, `icon_color` INTEGER NOT NULL, `original_icon` BLOB, `original_icon_color` INTEGER NOT NULL, `time_stamp` INTEGER NOT NULL, `type` INTEGER NOT NULL, `fallback_app_id` INTEGER NOT NULL, `app_id` INTEGER NOT NULL, `usage` INTEGER NOT NULL, `icon_res` TEXT, `long_label` TEXT, `rank` INTEGER NOT NULL)", "INSERT INTO ShortcutNew (id, package_name, class_name, user, shortcut_id, launch_intents, categories, label, original_label, normalized_label, flags, icon, icon_color, original_icon, original_icon_color, time_stamp, type, fallback_app_id, app_id, usage, icon_res, long_label, rank) SELECT id, package_name, class_name, user, shortcut_id, launch_intents, categories, label, NULL,           normalized_label, flags, icon, icon_color, NULL,          0,                   time_stamp, type, fallback_app_id, app_id, usage, icon_res, long_label, rank FROM Shortcut", "DROP TABLE Shortcut", "ALTER TABLE ShortcutNew RENAME TO Shortcut");
        // Unit stands in for a void result in Kotlin.
        return Unit.INSTANCE;
    }
}
