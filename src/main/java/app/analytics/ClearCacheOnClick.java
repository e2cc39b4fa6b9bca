/*
 * Clears the cache for a click's target by passing the ClickEvent's target to the shared
 * CacheManager, with null as the second argument.
 */
package app.analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import android.view.View;

final public class ClearCacheOnClick extends Lambda implements Function2 {
    /**
     * One shared instance is enough because the handler keeps no state.
     */
    public static final ClearCacheOnClick INSTANCE = new ClearCacheOnClick();

    public ClearCacheOnClick() {
        super(2);
    }

    @Override
    public Object invoke(Object arg1, Object arg2) {
        ClickEvent event = (ClickEvent)arg1;
        View view = (View)arg2;
        CacheManager.INSTANCE.clearCache(event.target, null);
        return Unit.INSTANCE;
    }
}
