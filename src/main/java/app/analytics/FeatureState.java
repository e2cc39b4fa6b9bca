/*
 * Reports whether pro features are unlocked by reading the billing repository's subscription
 * status on demand, and notifies listeners whenever a purchase result arrives. It registers itself
 * as a purchase listener in its constructor. Listeners receive the prompt container, not a state,
 * and call getState for the value.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.List;

/** Whether the pro features are unlocked; listeners hear of every change, such as a purchase. */
public final class FeatureState implements BillingRepository.PurchaseListener {
    public final BillingRepository repository;
    public final List<Listener> listeners = new ArrayList<>();
    public final PromptContainer container;

    public interface Listener {
        void observeFlags(PromptContainer container);
    }

    public static final class State {
        public final boolean unlocked;

        public State(boolean unlocked) {
            this.unlocked = unlocked;
        }
    }

    public FeatureState(BillingRepository repository, PromptContainer container) {
        this.repository = repository;
        this.container = container;
        repository.getPurchaseListeners().add(this);
    }

    public State getState() {
        // Builds a new State on each call, so the value reflects the repository at that moment.
        return new State(repository.getSubscriptionStatus().pro);
    }

    /** Bit 1 of the mask leaves notifyNow at its default, true: the listener hears the current state at once. */
    public static void addListener(FeatureState state, Listener listener, boolean notifyNow, int mask) {
        state.listeners.add(listener);
        // The listener hears at once when notifyNow is true or bit 2 of the mask is set; otherwise
        // it first hears on the next change.
        if ((mask & 2) != 0 || notifyNow) listener.observeFlags(state.container);
    }

    @Override
    public void onPurchaseResult(SubscriptionStatus result) {
        changed();
    }

    public void changed() {
        // Iterates a copy so a listener may add or remove listeners while being notified.
        for (Listener listener : new ArrayList<>(listeners)) listener.observeFlags(container);
    }
}
