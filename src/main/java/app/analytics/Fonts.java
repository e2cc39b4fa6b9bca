/*
 * Holds a single FontStyles under three field names that all point to the same instance.
 */
package app.analytics;

/** The launcher's font choices: one style serves titles, families and dialogs. */
public final class Fonts {
    public final FontStyles style = new FontStyles();
    public final FontStyles family = style;
    public final FontStyles fonts = style;
}
