/*
 * Base for home-feed rows. Each row takes its context, scope and launcher from one dialog config,
 * and carries a type, an id and a view type that starts equal to the type. Subclasses override
 * binding, clicks and the comparisons the adapter's diff uses.
 */
package app.analytics;

import android.content.Context;
import android.view.View;

import kotlinx.coroutines.CoroutineScope;

/** One row of the home feed, shown by ContentAdapter in the holder of its view type. */
public abstract class Content {
    public final DialogConfig config;
    public final Context context;
    public final CoroutineScope scope;
    public final Launcher owner;
    public final int type;
    public final long id;
    public int viewType;

    public Content(DialogConfig config, int type, long id) {
        this.config = config;
        this.context = config.context;
        this.scope = config;
        this.owner = config.launcher;
        this.type = type;
        this.id = id;
        this.viewType = type;
    }

    public Content(DialogConfig config, int type) {
        // Without an id, the next one from ItemIds is taken.
        this(config, type, ItemIds.nextId());
    }

    public ItemState getItemState() {
        return null;
    }

    public void bindView(ContentAdapter.ItemHolder holder) {
    }

    public void onClick(ContentAdapter.ItemHolder holder, View view) {
    }

    public boolean onLongClick(ContentAdapter.ItemHolder holder, View view) {
        return false;
    }

    public boolean isItemSame(Content other) {
        return equals(other);
    }

    public boolean areContentsTheSame(Content other) {
        return equals(other);
    }

    public Object getContents() {
        return null;
    }

    @Override
    public boolean equals(Object other) {
        // Equality ignores the id, so a rebuilt row of the same class and type counts as the same
        // item; hashCode uses the type alone so that it agrees with equals.
        return other != null && other.getClass() == getClass() && ((Content) other).type == type;
    }

    @Override
    public int hashCode() {
        return type;
    }
}
