/*
 * Holds the fixed data of one sheet tile; subclasses make duplicates through copy.
 * areContentsEqual decides whether two tiles show the same thing by comparing titles and subtitles
 * by their text, plus data type, id and order. Selection, selectability, the icon loader and the
 * click action are left out of that comparison.
 */
package app.analytics;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** A tile of a dialog sheet: title, subtitle, icon loader, click action, layout and selection. */
public abstract class AbstractItem<ItemId> implements Item {
    public final CharSequence title;
    public final CharSequence subtitle;
    /**
     * Takes a continuation and returns an Object, which is how a Kotlin suspend function looks
     * from Java; it yields the icon Drawable.
     */
    public final Function1<? super Continuation<? super Drawable>, ? extends Object> loadIconFunction;
    public final Function2<? super View, ? super Boolean, Unit> clickListener;
    public final int dataType;
    public final ItemId id;
    public final boolean selected;
    public final int order;
    public final boolean isSelectable;

    public AbstractItem(CharSequence title, CharSequence subtitle,
                        Function1<? super Continuation<? super Drawable>, ? extends Object> loadIconFunction,
                        Function2<? super View, ? super Boolean, Unit> clickListener, int dataType, ItemId id,
                        boolean selected, int order, boolean isSelectable) {
        this.title = title;
        this.subtitle = subtitle;
        this.loadIconFunction = loadIconFunction;
        this.clickListener = clickListener;
        this.dataType = dataType;
        this.id = id;
        this.selected = selected;
        this.order = order;
        this.isSelectable = isSelectable;
    }

    public abstract AbstractItem<ItemId> copy();

    @Override
    public int getDataType() {
        return dataType;
    }

    public boolean areContentsEqual(Item other) {
        // The other item must be an AbstractItem; anything else throws ClassCastException here.
        AbstractItem<?> that = (AbstractItem<?>) other;
        // String.valueOf turns each CharSequence into plain text, so a styled title and a String
        // with the same characters count as equal.
        return Objects.equals(String.valueOf(title), String.valueOf(that.title))
                && Objects.equals(String.valueOf(subtitle), String.valueOf(that.subtitle))
                && dataType == that.dataType && Objects.equals(id, that.id) && order == that.order;
    }
}
