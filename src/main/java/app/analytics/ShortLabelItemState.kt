/*
 * An item state whose label is always the short label it was made with.
 */
package app.analytics

class ShortLabelItemState(private val shortLabel: CharSequence) : ItemState {
    override fun getLabel(): CharSequence = shortLabel
}
