/*
 * Runs a single delete against the given Database, pruning selected Feed rows, and returns Unit.
 */
package app.analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
public final class DeleteFeedItemsAction extends Lambda implements Function1 {
    public static final DeleteFeedItemsAction INSTANCE = new DeleteFeedItemsAction();

    public DeleteFeedItemsAction() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        Database it = (Database) obj;
        // A row is removed only when all three conditions hold, so rows whose item_type is 0 are
        // kept.
        it.execSQL(
            "DELETE FROM Feed WHERE type = 0 AND id = 9 AND item_type != 0"
        );
        return Unit.INSTANCE;
    }
}
