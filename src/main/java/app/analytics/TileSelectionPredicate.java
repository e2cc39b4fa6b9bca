/*
 * Shared two-argument function that turns an item view and a radio tile item into a long-click
 * result. It does this by calling the item's own long-click predicate.
 */
package app.analytics;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import android.view.View;

public final class TileSelectionPredicate
    extends Lambda implements Function2 {
    public static final TileSelectionPredicate INSTANCE = new TileSelectionPredicate();

    public TileSelectionPredicate() {
        // Arity 2 matches invoke(itemView, item).
        super(2);
    }

    /** Runs the item's long-click predicate; a missing predicate or null result counts as not handled. */
    @Override
    public Object invoke(Object itemView, Object item) {
        // The arguments are cast without checks, so anything other than a View and a RadioTileItem
        // fails with ClassCastException.
        View view = (View) itemView;
        Function1 predicate = ((RadioTileAdapter.RadioTileItem) item).longClickPredicate;
        Boolean result;
        boolean handled;
        if (predicate != null && (result = (Boolean) predicate.invoke(view)) != null) {
            handled = result;
        } else {
            handled = false;
        }
        return handled;
    }
}
