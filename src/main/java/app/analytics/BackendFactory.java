/*
 * Each subclass reads the height from its own source. HighSdkBackend uses the window manager's
 * maximum window metrics and keeps no Display. MidSdkBackend and LowSdkBackend read the default
 * display, the first by its real size and the second by its usable size. The caller chooses which
 * backend to build; Companion holds nothing.
 */
package app.analytics;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/** Tells the screen's height in the way the SDK level offers; the plain backend uses the display metrics. */
public class BackendFactory {
    public static final Companion Companion = new Companion();
    public final Context context;
    public final Display display;

    public static final class Companion {
    }

    public BackendFactory(Context context, Display display) {
        this.context = context;
        this.display = display;
    }

    public int screenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    static WindowManager windowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static final class HighSdkBackend extends BackendFactory {
        public HighSdkBackend(Context context) {
            super(context, null);
        }

        @Override
        public int screenHeight() {
            // The maximum window bounds cover the largest area a window could take, whatever the
            // current window's size.
            return windowManager(context).getMaximumWindowMetrics().getBounds().height();
        }
    }

    public static final class MidSdkBackend extends BackendFactory {
        public MidSdkBackend(Context context) {
            super(context, windowManager(context).getDefaultDisplay());
        }

        @Override
        public int screenHeight() {
            Point size = new Point();
            // getRealSize includes areas such as the navigation bar.
            display.getRealSize(size);
            return size.y;
        }
    }

    public static final class LowSdkBackend extends BackendFactory {
        public LowSdkBackend(Context context) {
            super(context, windowManager(context).getDefaultDisplay());
        }

        @Override
        public int screenHeight() {
            Point size = new Point();
            // getSize gives the area available to the app, which can leave out system decorations,
            // so it may be less than the real height.
            display.getSize(size);
            return size.y;
        }
    }
}
