/*
 * Placeholder client that reports itself as not connected. Queries return fixed answers (false, a
 * null account, no scopes, version 0, no features) and the two setters do nothing. Connecting,
 * disconnecting, progress reporting, the authentication check, the remote id and both
 * service-binding callbacks throw a NullPointerException.
 */
package app.analytics;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

public final class StubConnectionCallbacks implements ServiceConnection, ClientApi.Client {

	@Override
	public final boolean isConnected() { return false; }

	@Override
	public final boolean isConnecting() {
		Thread.currentThread();
		// throw null raises a NullPointerException, so callers cannot learn a connecting state
		// from this client.
		throw null;
	}

	@Override
	public final void attachCallbacks(@RecentlyNonNull final ConnectionHost.Callbacks callbacks) { }

	@Override
	public final void onServiceConnected(@RecentlyNonNull final ComponentName className, @RecentlyNonNull final IBinder service) {
		// Binding a service to this client fails at once with a NullPointerException.
		throw null;
	}

	@Override
	public final void onServiceDisconnected(@RecentlyNonNull final ComponentName name) {
		throw null;
	}

	@Override
	public final void connect() {
		Thread.currentThread();
		throw null;
	}

	@Override
	public final void disconnect(@RecentlyNonNull final String reason) {
		Thread.currentThread();
		throw null;
	}

	@Override
	public final void reportProgress(@RecentlyNonNull final ConnectionHost.ProgressCallbacks callbacks) {
		Thread.currentThread();
		throw null;
	}

	@Override
	@RecentlyNullable
	public final String getAccountName() { return null; }

	@Override
	public final boolean isAuthenticated() {
		Thread.currentThread();
		throw null;
	}

	@Override
	public final void setAccountAccessor(final AccountAccessor accountAccessor, final Set<Scope> scopes) { }

	/**
	 * The empty set is the shared immutable one, so callers must not add scopes to it.
	 */
	@Override
	public final Set<Scope> getScopes() { return Collections.emptySet(); }

	@Override
	@RecentlyNonNull
	public final String getRemoteId() {
		// requireNonNull on null throws a NullPointerException with the message "null reference"
		// before the following throw is reached.
		Objects.requireNonNull(null, "null reference");
		throw null;
	}

	@Override
	public final int getVersion() { return 0; }

	@Override
	@RecentlyNonNull
	public final Feature[] getFeatures() { return new Feature[0]; }

	/**
	 * Returns false even though the client holds no scopes or features.
	 */
	@Override
	public final boolean isEmpty() { return false; }
}
