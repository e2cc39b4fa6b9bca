/*
 * A single-method callback; implementers receive the chosen tile's item, whose type parameter is
 * left open.
 */
package app.analytics;

/** Hears which tile of a sheet was chosen. */
public interface TileListener {
    void onTileSelected(AbstractItem<?> item);
}
