/*
 * Base adapter that treats each item's data type as a layout resource id: that id is the view
 * type, and onCreateViewHolder inflates it directly. Subclasses supply the items and may override
 * createViewHolder per view type; binding stores the item in the holder.
 */
package app.analytics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A list whose view types are layout ids; each holder binds one item. */
public abstract class GenericAdapter<T extends Item> extends RecyclerView.Adapter<HolderFactory.ViewHolderBase>
        implements HolderFactory {

    public abstract List<T> getItems();

    public class ViewHolderFactory<I extends T> extends HolderFactory.ViewHolderBase {
        public I item;

        public ViewHolderFactory(View view) {
            super(view);
        }

        public void bind(I item) {
            this.item = item;
        }
    }

    public ViewHolderFactory<? extends T> createViewHolder(View view, int viewType) {
        return new ViewHolderFactory<>(view);
    }

    @Override
    public HolderFactory.ViewHolderBase createViewHolderBase(View view, int viewType) {
        return createViewHolder(view, viewType);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // getDataType must return a layout resource, since onCreateViewHolder passes it to inflate
        // unchanged.
        return getItems().get(position).getDataType();
    }

    @NonNull
    @Override
    public HolderFactory.ViewHolderBase onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolderBase(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false), viewType);
    }

    /**
     * Every holder must come from createViewHolder as a ViewHolderFactory or this cast throws;
     * getItems must match what the adapter was last notified of.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull HolderFactory.ViewHolderBase holder, int position) {
        ((ViewHolderFactory<T>) holder).bind(getItems().get(position));
    }
}
