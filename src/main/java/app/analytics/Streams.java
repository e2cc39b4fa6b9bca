/*
 * Builds a sampler that keeps the latest reading of a channel. Each call to sample reads the
 * source once and overwrites last, so last is 0 until the first call.
 */
package app.analytics;

public final class Streams {
    public static final class Operators {
        public static final class Sampling {
            /** A sampler of the source at the timing's period. */
            public static Sampler sample(ChannelSource source, Timings timings) {
                return new Sampler(source, timings);
            }
        }
    }

    public static final class Sampler {
        public final ChannelSource source;
        public final Timings timings;
        public float last;

        public Sampler(ChannelSource source, Timings timings) {
            this.source = source;
            this.timings = timings;
        }

        public void sample() {
            last = source.read();
        }
    }
}
