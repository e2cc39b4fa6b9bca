/*
 * Shortens labels by fixed rules, ignoring the context.
 */
package app.analytics

import android.content.Context

object LabelUtils {
    /** Drops a trailing part in brackets and keeps at most 20 characters. */
    fun shortenLabel(context: Context, label: CharSequence): CharSequence {
        // The match is greedy, from the first opening bracket to a closing one at the end, so
        // "Maps (Beta)" becomes "Maps".
        val plain = label.toString().replace(Regex("\\s*[(\\[].*[)\\]]\\s*$"), "").trim()
        return if (plain.length > 20) plain.take(19) + "…" else plain
    }
}
