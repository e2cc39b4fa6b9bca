/*
 * Holds the header text a notification row shows, fixed at construction.
 */
package app.analytics;

/** What a notification row shows above its texts. */
public final class ContentBinding {
    public final CharSequence header;

    public ContentBinding(CharSequence header) {
        this.header = header;
    }
}
