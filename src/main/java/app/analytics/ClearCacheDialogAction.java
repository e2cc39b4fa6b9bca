/*
 * Opens a dialog when a view is clicked, as a one-argument Kotlin lambda. The dialog is shown on
 * the config's host, with a DialogCallback that holds this action and so can reach its cache file
 * and font styles.
 */
package app.analytics;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import android.view.View;

import bitpit.launcher.dialog.DialogManager;

import java.io.File;

final public class ClearCacheDialogAction extends Lambda implements Function1 {
    public final File cacheFile;
    public final FontStyles fontStyles;

    public ClearCacheDialogAction(File cacheFile, FontStyles fontStyles,
                                  ViewModels.ViewModelHolder.ViewModelEntry entry,
                                  DialogConfig dialogConfig) {
        // Arity 1 tells the Kotlin runtime this lambda takes a single argument.
        super(1);
        this.cacheFile = cacheFile;
        this.fontStyles = fontStyles;
        this.dialogConfig = dialogConfig;
    }

    @Override
    public Object invoke(Object arg) {
        // The argument must be a View or this cast throws.
        View it = (View) arg;
        DialogManager.show(this.dialogConfig.dialogHost, false, false, new DialogCallback(this), 3);
        // Once the dialog has been requested, the result is always Boolean.TRUE.
        return Boolean.TRUE;
    }

    public final DialogConfig dialogConfig;
}
