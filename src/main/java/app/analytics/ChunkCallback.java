/*
 * Adapts the asset service's callback to the caller's result callback. A delivered file descriptor
 * goes to onSuccess, and an error code becomes an IllegalStateException that carries that code.
 */
package app.analytics;

import android.os.ParcelFileDescriptor;

import assetservice.AssetService;

/** Hands the chunk the asset service opened to the caller's callback. */
public final class ChunkCallback implements AssetService.Callback {
    public final SessionClient session;
    public final ResultCallback callback;

    public ChunkCallback(SessionClient session, ResultCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void onChunk(ParcelFileDescriptor descriptor) {
        callback.onSuccess(descriptor);
    }

    @Override
    public void onError(int code) {
        callback.onFailure(new IllegalStateException("Asset service error " + code));
    }
}
