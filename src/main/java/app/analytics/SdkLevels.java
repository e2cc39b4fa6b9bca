/*
 * Each flag compares the device's API level once, when the class loads, so no flag changes during
 * a run.
 */
package app.analytics;

import android.os.Build;

public final class SdkLevels {
    /** PendingIntent.send takes activity options. */
    public static final boolean SEND_OPTIONS = Build.VERSION.SDK_INT >= 23;
    /** Notifications tell group conversations. */
    public static final boolean PARALLEL = Build.VERSION.SDK_INT >= 28;
    /** Notifications carry a conversation title. */
    public static final boolean MESSAGING = Build.VERSION.SDK_INT >= 24;
    /**
     * These three flags name no feature; each is true at or above its level.
     */
    public static final boolean isHighSdk = Build.VERSION.SDK_INT >= 31;
    public static final boolean isMidSdk = Build.VERSION.SDK_INT >= 26;
    public static final boolean isLowSdk = Build.VERSION.SDK_INT >= 21;
}
