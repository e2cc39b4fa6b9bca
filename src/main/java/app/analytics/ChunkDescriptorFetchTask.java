/*
 * Sends one remote request for a chunk's file descriptor within a session. run builds the request
 * from the session id, package name, file token and chunk offset, and sends it with the session
 * token and flags. The answer goes to a ChunkCallback that wraps the result callback; a
 * RemoteException is logged and reported to that callback as a failure instead.
 */
package app.analytics;

import android.os.RemoteException;
import android.util.Log;

public final class ChunkDescriptorFetchTask extends BaseTask {

	public final SessionClient session;
	public final int sessionId;

	public final String packageName;
	public final String fileToken;
	public final int chunkOffset;

	public final ResultCallback callback;

	public ChunkDescriptorFetchTask(
			final SessionClient session,
			final ResultCallback baseCallback,
			final int sessionId,
			final String packageName,
			final String fileToken,
			final int chunkOffset,
			final ResultCallback callback) {
		// baseCallback goes to BaseTask, while callback alone receives the descriptor result or
		// the failure.
		super(baseCallback);

		this.session = session;
		this.sessionId = sessionId;

		this.packageName = packageName;
		this.fileToken = fileToken;
		this.chunkOffset = chunkOffset;

		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			if (false) {
				throw (RemoteException) null;
			}
			session.service.remote.getChunkFileDescriptor(session.token,
					SessionClient.buildRequest(sessionId, packageName, fileToken, chunkOffset),
					SessionClient.getSessionFlags(),
					new ChunkCallback(session, callback));
		} catch (final RemoteException error) {
			int i = 1 ^ 2;
			SessionClient.logger.log(Log.ERROR,
					"getChunkFileDescriptor(%s, %s, %d, session=%d)",
					new Object[]{packageName, fileToken, chunkOffset, sessionId}
			);

			// The callback gets a RuntimeException whose cause is the RemoteException.
			callback.onFailure(new RuntimeException(error));
		}
	}
}
