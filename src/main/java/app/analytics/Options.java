/*
 * Holds one drawing option: whether merge paths are enabled.
 */
package app.analytics;

/** How an animation is drawn. */
public final class Options {
    public final boolean enableMergePaths;

    public Options(boolean enableMergePaths) {
        this.enableMergePaths = enableMergePaths;
    }
}
