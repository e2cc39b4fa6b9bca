/*
 * Pairs a session token with the asset service remote, and builds keyed Bundles for requests and
 * flags.
 */
package app.analytics;

import android.os.Bundle;
import android.util.Log;

import assetservice.AssetService;

/** A session with the asset service: its token and the service's remote. */
public final class SessionClient {
    public static final Logger logger = new Logger("AssetSession");
    public final Service service;
    public final String token;

    public static final class Service {
        public final AssetService remote;

        public Service(AssetService remote) {
            this.remote = remote;
        }
    }

    public SessionClient(AssetService remote, String token) {
        this.service = new Service(remote);
        this.token = token;
    }

    /**
     * Each argument goes under its own fixed key. For example, chunkOffset 4096 is stored as
     * chunk_offset 4096, and a null packageName or fileToken is stored as null.
     */
    public static Bundle buildRequest(int sessionId, String packageName, String fileToken, int chunkOffset) {
        Bundle request = new Bundle();
        request.putInt("session_id", sessionId);
        request.putString("package_name", packageName);
        request.putString("file_token", fileToken);
        request.putInt("chunk_offset", chunkOffset);
        return request;
    }

    /**
     * A fresh Bundle is made on every call, so a caller may change it without touching other
     * callers.
     */
    public static Bundle getSessionFlags() {
        Bundle flags = new Bundle();
        flags.putInt("playcore_version_code", 1);
        return flags;
    }
}
