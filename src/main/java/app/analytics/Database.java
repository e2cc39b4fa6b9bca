/*
 * Opens the launcher's SQLite database file through SQLiteOpenHelper and wraps it with plain SQL
 * helpers. A new install runs the schema script and then the same migrations an upgrade runs.
 */
package app.analytics;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import bitpit.launcher.R;

/** The app's SQLite database: schema 1 from res/raw, then the migrations up to the current version. */
public final class Database {
    public static final int VERSION = 2;
    public final SQLiteDatabase db;

    public Database(SQLiteDatabase db) {
        this.db = db;
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public Cursor query(String sql, String... args) {
        return db.rawQuery(sql, args);
    }

    public static Database open(Context context) {
        // getWritableDatabase creates or upgrades the file on first use, so opening may run the
        // scripts below.
        return new Database(new Helper(context).getWritableDatabase());
    }

    static final class Helper extends SQLiteOpenHelper {
        final Context context;

        Helper(Context context) {
            super(context, "launcher.db", null, VERSION);
            this.context = context;
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            // Runs on every open, before create or upgrade, so foreign keys are enforced during
            // migrations too.
            db.setForeignKeyConstraintsEnabled(true);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try (InputStream in = context.getResources().openRawResource(R.raw.schema_v1)) {
                // The script is split at each semicolon and run one statement at a time, skipping
                // blank pieces such as the text after the last semicolon. Statements therefore
                // must not contain a semicolon themselves.
                for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
                    if (!sql.trim().isEmpty()) db.execSQL(sql);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Without this call, a new install would stay at schema 1 while reporting VERSION.
            onUpgrade(db, 1, VERSION);
        }

        /** Version 2: the Post, VoteOption and Purchase tables, the new Shortcut columns, and old feed rows gone. */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Each step is gated by the old version, so an upgrade from version 2 or later skips
            // this one.
            if (oldVersion < 2) {
                Database database = new Database(db);
                InitialSchemaMigration.INSTANCE.invoke(database);
                DeleteFeedItemsAction.INSTANCE.invoke(database);
            }
        }
    }
}
