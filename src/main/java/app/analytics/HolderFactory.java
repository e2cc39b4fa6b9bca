/*
 * Lets an adapter create its holders from an inflated view and view type; ViewHolderBase is the
 * plain holder they all extend.
 */
package app.analytics;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Makes the holder for a view of a view type. */
public interface HolderFactory {
    ViewHolderBase createViewHolderBase(View view, int viewType);

    class ViewHolderBase extends RecyclerView.ViewHolder {
        public ViewHolderBase(View view) {
            super(view);
        }
    }
}
