/*
 * Item adapter for sheet tiles shown as radio buttons that can use a custom font. It builds
 * RadioTileItem entries that carry a typeface and an optional long-click predicate. When asked for
 * a view holder of the custom-font radio layout, it returns its own holder; other layouts go to
 * the superclass. That holder applies the typeface on bind and routes long presses through
 * TileSelectionPredicate to the item's predicate.
 */
package app.analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.List;

import bitpit.launcher.R;

public final class RadioTileAdapter
    extends ItemAdapter {

    public final ItemList<Unit> items;
    public final TileListener tileListener;

    public RadioTileAdapter(final List idMap,
        final ItemList dataList,
        final ItemList itemList,
        final TileListener selector) {
        super(idMap, dataList, itemList, selector);
        // The item list and listener are also handed to the superclass; they are kept here as
        // typed fields.
        this.items = itemList;
        this.tileListener = selector;
    }

    public static final class RadioTileItem<ItemId> extends AbstractItem<ItemId> {
        public final Typeface typeface;
        public final Function1<View, Boolean> longClickPredicate;

        public RadioTileItem(CharSequence title, CharSequence subtitle,
            Function1<? super Continuation<? super Drawable>, ? extends Object> loadIconFunction,
            Function2<? super View, ? super Boolean, Unit> clickListener, int dataType, ItemId itemId,
            boolean selected, int order, boolean selectable, Typeface typeface,
            Function1<? super View, Boolean> longClickPredicate) {
            super(title, subtitle, loadIconFunction, clickListener, dataType, itemId, selected, order,
                selectable);
            this.typeface = typeface;
            // Unchecked cast from the wildcard type; it is harmless because generics are erased,
            // and callers only ever pass a View.
            this.longClickPredicate = (Function1<View, Boolean>) longClickPredicate;
        }

        @Override
        public AbstractItem<ItemId> copy() {
            // The copy carries the same selected state; every other field is passed through
            // unchanged.
            return new RadioTileItem<>(title, subtitle, loadIconFunction, clickListener,
                dataType, id, selected, order, isSelectable, typeface, longClickPredicate);
        }

        @Override
        public boolean areContentsEqual(Item other) {
            // Comparing against a different item type is treated as a caller error rather than
            // returning false.
            if (!(other instanceof RadioTileItem)) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            // Base content equality alone ignores the radio state, so selection is compared too;
            // toggling a tile then counts as a content change.
            return super.areContentsEqual(other)
                && this.selected == ((RadioTileItem) other).selected;
        }
    }

    @Override
    public GenericAdapter<Item>.ViewHolderFactory<? extends Item> createViewHolder(View view, int viewType) {
        // Only the custom-font radio layout gets RadioTileViewHolder; every other view type keeps
        // the superclass holder.
        if (viewType != R.layout.dialog_sheet_tile_radio_button_custom_font) {
            return super.createViewHolder(view, viewType);
        }
        return new RadioTileViewHolder(view);
    }

    @Override
    public HolderFactory.ViewHolderBase createViewHolderBase(View view, int viewType) {
        if (viewType != R.layout.dialog_sheet_tile_radio_button_custom_font) {
            return super.createViewHolder(view, viewType);
        }
        return new RadioTileViewHolder(view);
    }

    public final class RadioTileViewHolder extends ItemAdapter<ItemType>.BaseViewHolder<RadioTileItem<ItemType>> {
        public RadioTileViewHolder(View view) {
            super(view);
            // The long-click listener gets TileSelectionPredicate, so a long press is handled only
            // if the bound item's predicate returns true.
            view.setOnLongClickListener(
                new TileLongClickListener(RadioTileAdapter.this, RadioTileViewHolder.this,
                    TileSelectionPredicate.INSTANCE));
        }

        @Override
        public void bind(RadioTileItem<ItemType> item) {
            super.bind(item);
            // The typeface is set after the base bind, so the item's font is what the title view
            // keeps.
            titleView.setTypeface(item.typeface);
        }
    }
}
