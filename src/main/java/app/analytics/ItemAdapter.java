/*
 * Adapts an ItemList for a dialog sheet. Every entry gets the same holder, which binds the title,
 * subtitle and radio state. A tap runs the tile's own click listener and then tells the
 * TileListener.
 */
package app.analytics;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import bitpit.launcher.R;

/** The adapter of a dialog sheet's tiles; a tap runs the tile's action and tells the listener. */
public class ItemAdapter<X> extends GenericAdapter<Item> {
    public final List<Object> ids;
    public final ItemList<?> data;
    public final ItemList<?> itemList;
    public final TileListener listener;

    public ItemAdapter(List ids, ItemList data, ItemList itemList, TileListener listener) {
        this.ids = ids;
        this.data = data;
        this.itemList = itemList;
        this.listener = listener;
    }

    @Override
    public List<Item> getItems() {
        return itemList.items;
    }

    @Override
    public ViewHolderFactory<? extends Item> createViewHolder(View view, int viewType) {
        // viewType is ignored, so every entry must be an AbstractItem shown in a layout with these
        // view ids.
        return new BaseViewHolder<AbstractItem<?>>(view);
    }

    public class BaseViewHolder<I extends Item> extends ViewHolderFactory<I> {
        public final TextView titleView;
        public final TextView subtitleView;
        public final CompoundButton radioButton;

        public BaseViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title_view);
            subtitleView = view.findViewById(R.id.subtext_view);
            radioButton = view.findViewById(R.id.radio_button);
            // The item is read at tap time, so a reused holder acts on the tile it holds now. The
            // click listener is given the state the tap asks for, !selected, and selected itself
            // is not changed here.
            view.setOnClickListener(v -> {
                AbstractItem<?> tile = (AbstractItem<?>) item;
                if (tile.clickListener != null) tile.clickListener.invoke(v, !tile.selected);
                listener.onTileSelected(tile);
            });
        }

        @Override
        public void bind(I item) {
            super.bind(item);
            AbstractItem<?> tile = (AbstractItem<?>) item;
            titleView.setText(tile.title);
            subtitleView.setText(tile.subtitle);
            // Visibility is set both ways because holders are reused. A layout without a radio
            // button leaves radioButton null, hence the check below.
            subtitleView.setVisibility(tile.subtitle == null ? View.GONE : View.VISIBLE);
            if (radioButton != null) radioButton.setChecked(tile.selected);
        }
    }
}
