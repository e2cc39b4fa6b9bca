/*
 * Each read returns the channel's value at that moment, not an earlier copy.
 */
package app.analytics;

/** Reads a channel's value. */
public final class ChannelSource {
    public final Channel channel;

    public ChannelSource(Channel channel) {
        this.channel = channel;
    }

    public float read() {
        return channel.value;
    }
}
