/*
 * Receives a range change; a swiped home row reports exactly one row.
 */
package app.analytics;

public interface ItemChangeCallback {
    void notifyItemRangeChanged(int position, int count);
}
