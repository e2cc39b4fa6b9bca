/*
 * An immutable holder of one text, which may be null.
 */
package app.analytics;

public final class SubtextInfo {
    private final CharSequence text;

    public SubtextInfo(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
