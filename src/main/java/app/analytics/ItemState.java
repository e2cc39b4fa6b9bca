/*
 * A single accessor for a row's label; CharSequence lets styled text pass through.
 */
package app.analytics;

/** What a row shows as its label in lists and search. */
public interface ItemState {
    CharSequence getLabel();
}
