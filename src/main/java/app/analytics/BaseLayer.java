/*
 * Abstract base for layer nodes in a tree that share one AnimationContext owner and its layer
 * state. attach launches a sampled stream over the owner's rotation channel, keeps its handle in
 * disposable and registers the layer in the owner's active set and, in most cases, the timeline's
 * pending set; dispose cancels that stream and undoes both registrations. registerForUpdate queues
 * the layer with the owner's updater only while the layer sits under the state root. Two layers
 * are equal when they hold the same LayerKey instance.
 */
package app.analytics;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;

public abstract class BaseLayer extends TreeNode implements DataChange.Observer {
  public final AnimationContext owner;
  public final LayerState state;
  public final BaseLayer parent;
  public final LayerKey layerKey;
  /**
   * Starts as the shared Empty.LIST. For any layer that is not a RootLayer, registerForUpdate
   * enqueues this whole list.
   */
  public List<Dispatcher.Listener> observers;
  public List<Content> children;
  /**
   * Assigned only by attach. Calling dispose before attach fails with a NullPointerException.
   */
  public Disposable disposable;
  public boolean dirty;

  public BaseLayer(
      AnimationContext owner,
      LayerKey layerKey,
      int[] ids,
      boolean cacheable,
      BaseLayer parent) {
    super(ids, cacheable);
    this.owner = owner;
    this.layerKey = layerKey;
    this.parent = parent;
    this.state = owner.layerState;
    children = new ArrayList<>(0);
    observers = Empty.LIST;
  }

  // Bits 4, 8 and 0x10 of defaults replace ids, cacheable and parent with their default values.
  public BaseLayer(
      AnimationContext owner,
      LayerKey layerKey,
      int[] ids,
      boolean cacheable,
      BaseLayer parent,
      int defaults) {
    // For example, defaults of 0x14 gives an empty ids array and the state root as parent, and
    // keeps the given cacheable value. Bit 0x10 throws if the owner's state has no root.
    this(
        owner,
        layerKey,
        (defaults & 4) != 0 ? new int[0] : ids,
        (defaults & 8) != 0 ? false : cacheable,
        (defaults & 0x10) != 0 ? Objects.requireNonNull(owner.layerState.root) : parent);
  }

  public final boolean isAttachedToParent() {
    BaseLayer parent = state.root;
    // The walk starts at the state root, so a null root throws instead of returning false.
    return ObjectUtils.isAncestor(Objects.requireNonNull(parent), this);
  }

  public boolean isLeaf() {

    return !(this instanceof ContainerLayer);
  }

  public boolean isMasked() {
    return false;
  }

  public boolean handlesEvent(int type, int value) {
    return false;
  }

  public Drawable getContentDrawable() {
    return null;
  }

  public final void registerForUpdate() {
    if (!isAttachedToParent()) {
      return;
    }
    Updater updater = owner.updater;
    Objects.requireNonNull(updater);
    // The root layer enqueues updater.root only while pending is false, so repeated calls add it
    // once. Any other layer clears pending, so the root's next call queues it again.
    if (this instanceof RootLayer) {
      if (!updater.pending) {
        updater.queue.add(updater.root);
        updater.pending = true;
      }
    } else {
      updater.current = this;
      updater.pending = false;
      updater.queue.add(observers);
    }
  }

  public void dispose() {
    Disposable disposable = this.disposable;
    Objects.requireNonNull(disposable);
    // The layer key goes into the message so the cancellation shows which layer's stream ended.
    CancellationException cause =
        new CancellationException("AQb/wh61duYceEYBbp8[" + layerKey + "] KQL52A+yavEr");
    cause.initCause(null);
    LazyFactory.cancelWith(disposable, cause);
    owner.layers.active.remove(this);
    owner.timeline.pending.remove(this);
  }

  public void addToTimeline() {
    registerForUpdate();
    owner.scheduler.add(this);
    // Children go to the layer state only after the layer itself has been queued for update and
    // handed to the scheduler.
    state.addChildren(children, true);
  }

  public boolean hasVisibleParent() {
    BaseLayer parent = this.parent;
    if (parent != null) {
      return state.isVisible(parent);
    } else {
      // A layer with no parent takes its visibility from the state's top level.
      return state.isTopVisible();
    }
  }

  public boolean consumesScroll(View view, float velocityX) {
    return false;
  }

  public void onViewAttached(View view) {}

  public void onViewDetached(View view) {}

  public Shadow getDropShadow() {
    return null;
  }

  @Override public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof BaseLayer)) {
      return false;
    }
    BaseLayer node = (BaseLayer) other;
    // Compares LayerKey references, not their contents.
    return layerKey == node.layerKey;
  }

  @Override public int hashCode() {
    return Objects.hash(layerKey);
  }

  public void markClean() {
    dirty = false;
  }

  public void attach() {
    // Skipped only when ids is a non-null empty array and flag is false. For example, new int[0]
    // with flag false skips the add, while null ids are still added.
    if (!(ids != null && ids.length == 0 && !flag)) {
      owner.timeline.pending.add(this);
    }
    Channel channel = owner.getChannels().get(Channel.ROTATION);
    ChannelSource source = new ChannelSource(channel);
    Scheduler scheduler = Schedulers.MAIN;
    // The handle from the launched sample stream is kept so dispose can cancel it later.
    disposable = LazyFactory.launch(Streams.Operators.Sampling.sample(source, Timings.DEFAULT));
    owner.layers.active.add(this);
  }

  @Override public void onDataChanged(DataChange change) {}

  @Override
  public void onDataChanges(
      Model model,
      List<? extends Item> changes,
      List<? extends Item> inserted,
      Collection<? extends Item> removed,
      Collection<? extends Item> updated,
      boolean alphaChanged) {}

  @Override
  public String toString() {
    return "AQb/wh61duYceEYBbp8[" + layerKey + "]";
  }

  public final void updateChildrenMatching(List<DataSource> sources) {
    boolean isAttached = isAttachedToParent();
    // Caching size is safe here because set replaces entries in place and never changes the list
    // length.
    for (int i = 0, size = children.size(); i < size; i++) {
      Content content = children.get(i);
      if (!(content instanceof KeyedContent)) {
        continue;
      }
      // Only keyed content whose source key appears in sources is rebuilt through the owner's
      // content factory.
      if (!sources.contains(((Keyed) content).source().key)) {
        continue;
      }
      children.set(i, owner.contentFactory.create(owner, (KeyedContent) content));
      if (isAttached) {
        // The state hears about the changed index only when the layer is attached under the root.
        state.childChanged(i);
      }
    }
  }
}
