/*
 * Immutable value describing where an event goes: a backend name, an optional payload and a
 * priority. AutoValue generates the implementation and the builder.
 */
package app.analytics;

import android.util.Base64;

import androidx.annotation.Nullable;

import com.google.android.datatransport.Priority;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class TransportContext {
    public abstract String getBackendName();

    @Nullable
    public abstract byte[] getPayload();

    public abstract Priority getPriority();

    public static Builder builder() {
        AutoValue_TransportContext.Builder builder = new AutoValue_TransportContext.Builder();
        // Priority is preset to DEFAULT, so a caller needs to set only the backend name, plus the
        // payload if one is wanted.
        builder.setPriority(Priority.DEFAULT);
        return builder;
    }

    @Override
    public final String toString() {
        // The payload is shown as Base64 text, and as an empty string when it is null, so toString
        // never fails on a missing payload.
        return String.format("TransportContext(%s, %s, %s)", getBackendName(), getPriority(), getPayload() == null ? "" : Base64.encodeToString(getPayload(), 2));
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract TransportContext build();

        public abstract Builder setBackendName(String str);

        public abstract Builder setPriority(Priority priority);

        public abstract Builder setPayload(byte[] payload);
    }
}
