/*
 * Base class for components with a one-time initialization guard. Construction bumps a shared
 * created count. Either initialize() or initializeIfNeeded() then sets the flag and bumps a shared
 * counter, and checkInitialized() rejects use before that.
 */
package app.analytics;

public abstract class InitializableComponent extends ComponentBase {
    public boolean initialized;

    public InitializableComponent(final ComponentHost host) {
        super(host);
        InitStats.createdCount++;
    }

    public final void initialize() {
        if (!initialized) {
            onInitialize();
            InitStats.initCounter.incrementAndGet();
            initialized = true;
            return;
        }
        throw new IllegalStateException("Can't initialize twice");
    }

    public abstract boolean shouldInitialize();

    /**
     * Marks this object as initialized, without calling {@link #onInitialize()},
     * when {@link InitializableComponent#shouldInitialize()} returns false.
     */
    public final void initializeIfNeeded() {
        if (!initialized) {
            // When shouldInitialize() is true nothing is marked, so a later initialize() can still
            // run onInitialize().
            if (!shouldInitialize()) {
                InitStats.initCounter.incrementAndGet();
                initialized = true;
            }
            return;
        }
        throw new IllegalStateException("Can't initialize twice");
    }

    public final boolean isInitialized() {
        return initialized;
    }

    /**
     * Hook run exactly once by initialize(); empty by default, so subclasses override it only when
     * they need setup work.
     */
    public void onInitialize() {

    }

    public final void checkInitialized() {
        if (!isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
