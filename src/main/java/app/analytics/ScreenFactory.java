/*
 * Resolves a Context from the service locator and returns a backend chosen by SDK level. The flags
 * are checked high, then mid, then low, and the first one that is set wins. If none is set, it
 * falls back to a plain BackendFactory.
 */
package app.analytics;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import android.content.Context;

import java.util.Objects;

public final class ScreenFactory extends Lambda implements Function2 {
    public static final ScreenFactory INSTANCE = new ScreenFactory();

    public ScreenFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object locator, Object parameters) {
        ServiceLocator serviceLocator = (ServiceLocator) locator;
        ResolverParams params = (ResolverParams) parameters;
        BackendFactory.Companion companion = BackendFactory.Companion;
        Context context = (Context) serviceLocator.get(TypeKey.get(Context.class), null, null);
        Objects.requireNonNull(companion);
        // For example, with both isHighSdk and isMidSdk true, HighSdkBackend is returned, because
        // the high check comes first.
        return SdkLevels.isHighSdk ? new BackendFactory.HighSdkBackend(context) : SdkLevels.isMidSdk ? new BackendFactory.MidSdkBackend(context) : SdkLevels.isLowSdk ? new BackendFactory.LowSdkBackend(context) : new BackendFactory(context, null);
    }

}
