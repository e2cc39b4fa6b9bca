/*
 * Gathers the objects that one layer tree shares; the root layer is built with this context, so
 * the tree reaches them through it. createRoot must run before the updater is used, since it sets
 * layerState.root and only then builds the Updater around the new root.
 */
package app.analytics;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Everything a layer tree shares: state, updater, active layers, timeline, scheduler and channels. */
public final class AnimationContext {
    public final LayerState layerState = new LayerState();
    /**
     * Null until createRoot runs; a second createRoot replaces both the root and the updater.
     */
    public Updater updater;
    public final Layers layers = new Layers();
    public final Timeline timeline = new Timeline();
    public final Scheduler scheduler = new Scheduler();
    public final ContentFactory contentFactory;
    private final Map<String, Channel> channels = new HashMap<>();

    public static final class Layers {
        /**
         * Linked sets keep layers in insertion order and hold each layer at most once.
         */
        public final Set<BaseLayer> active = new LinkedHashSet<>();
    }

    public static final class Timeline {
        public final Set<BaseLayer> pending = new LinkedHashSet<>();
    }

    /** Makes the new row for a keyed row whose source changed. */
    public interface ContentFactory {
        Content create(AnimationContext owner, KeyedContent content);
    }

    public AnimationContext(ContentFactory contentFactory) {
        this.contentFactory = contentFactory;
        // Only the rotation channel exists from the start; looking up any other name gives null
        // unless it was added through the returned live map.
        channels.put(Channel.ROTATION, new Channel());
    }

    /** Makes the root layer and the updater that queues it. */
    public RootLayer createRoot(LayerKey key) {
        RootLayer root = new RootLayer(this, key);
        layerState.root = root;
        updater = new Updater(root);
        return root;
    }

    public Map<String, Channel> getChannels() {
        return channels;
    }
}
