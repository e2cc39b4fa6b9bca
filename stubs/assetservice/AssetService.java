package assetservice;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the store's asset-delivery service, which can't be had here: it serves the chunk
 * files of a folder, named "<package>/<file token>/<chunk offset>", to the session whose token it
 * knows, and fails with a RemoteException as a binder call would when it can't.
 */
public final class AssetService {
    public interface Callback {
        void onChunk(ParcelFileDescriptor descriptor);

        void onError(int code);
    }

    public final File root;
    public final String sessionToken;

    public AssetService(File root, String sessionToken) {
        this.root = root;
        this.sessionToken = sessionToken;
    }

    public void getChunkFileDescriptor(String token, Bundle request, Bundle flags, Callback callback) throws RemoteException {
        if (!sessionToken.equals(token)) throw new RemoteException("Unknown session");
        File chunk = new File(root, request.getString("package_name") + "/" + request.getString("file_token")
                + "/" + request.getInt("chunk_offset"));
        try {
            callback.onChunk(ParcelFileDescriptor.open(chunk, ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (FileNotFoundException e) {
            callback.onError(-2);
        }
    }
}
