package androidx.annotation;

import java.lang.annotation.Documented;

/** Stand-in for the Android SDK's annotation of the same name, which only android.jar ships. */
@Documented
public @interface RecentlyNonNull {
}
