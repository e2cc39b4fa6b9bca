/*
 * Groups the callbacks a client reports its connection and its progress percentage to.
 */
package app.analytics;

/** What a client reports its connection to. */
public final class ConnectionHost {
    public interface Callbacks {
        void onConnected();
    }

    public interface ProgressCallbacks {
        void onProgress(int percent);
    }
}
