/*
 * Holds one mutable float that readers such as ChannelSource take as it is.
 */
package app.analytics;

/** A value that animations follow, such as the rotation. */
public final class Channel {
    public static final String ROTATION = "rotation";
    public float value;
}
