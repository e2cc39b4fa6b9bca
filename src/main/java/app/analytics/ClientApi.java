/*
 * Declares what a remote-service client must offer: its connection state and lifecycle, the
 * callbacks it reports connection and progress to, the account and its scopes, and the remote id,
 * version and features it exposes.
 */
package app.analytics;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

/** A client of a remote service. */
public final class ClientApi {
    public interface Client {
        boolean isConnected();

        boolean isConnecting();

        void attachCallbacks(ConnectionHost.Callbacks callbacks);

        void connect();

        void disconnect(String reason);

        void reportProgress(ConnectionHost.ProgressCallbacks callbacks);

        String getAccountName();

        boolean isAuthenticated();

        void setAccountAccessor(AccountAccessor accountAccessor, Set<Scope> scopes);

        Set<Scope> getScopes();

        String getRemoteId();

        int getVersion();

        Feature[] getFeatures();

        boolean isEmpty();
    }
}
