/*
 * Adapts a two-argument Kotlin function to Android's long-click callback. It passes the function
 * the pressed view and the item the holder shows, and returns the function's Boolean answer as
 * whether the press was consumed.
 */
package app.analytics;

import android.view.View;

import kotlin.jvm.functions.Function2;

/** Runs the predicate with the pressed view and the holder's tile; its answer says if the press was used. */
public final class TileLongClickListener implements View.OnLongClickListener {
    public final RadioTileAdapter adapter;
    public final GenericAdapter<?>.ViewHolderFactory<?> holder;
    public final Function2 predicate;

    public TileLongClickListener(RadioTileAdapter adapter, GenericAdapter<?>.ViewHolderFactory<?> holder, Function2 predicate) {
        this.adapter = adapter;
        this.holder = holder;
        this.predicate = predicate;
    }

    @Override
    public boolean onLongClick(View view) {
        // The holder's item is read when the press happens, not at construction, so a recycled
        // holder passes whatever tile it shows now; a null answer throws on unboxing.
        return (Boolean) predicate.invoke(view, holder.item);
    }
}
