/*
 * Builds AlertDialogs over the current activity and keeps the ones on screen in opening order. A
 * Content fills a Builder. show applies the mask to the flags, optionally dismisses the other
 * dialogs, then creates and shows the dialog and records it until its dismiss listener removes it.
 * The activity must be set before a Builder is made, because the builder's AlertDialog.Builder,
 * the inflater and the resources all read it.
 */
package bitpit.launcher.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import app.analytics.ClickEvent;
import app.analytics.DialogConfig;
import app.analytics.SettingsDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Shows the launcher's dialogs over the running home activity. */
public final class DialogManager {
    public final DialogConfig config;
    /**
     * Must be set before show; each Builder binds to the activity held at the moment it is
     * constructed.
     */
    public Activity activity;
    /** The dialogs showing, in the order they opened, with what each shows. */
    public final Map<Dialog, Object> shown = new LinkedHashMap<>();

    public DialogManager(DialogConfig config) {
        this.config = config;
    }

    /** What a dialog shows: it fills the builder. */
    public interface Content {
        void build(Builder builder);
    }

    public final class Builder {
        /**
         * Created when the Builder is constructed, so it is tied to the activity set at that
         * moment.
         */
        public final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        /**
         * Set by view(); stays null for dialogs without a content view, and button callbacks then
         * receive null.
         */
        public View view;

        public Builder title(int res) { dialog.setTitle(res); return this; }

        public Builder title(CharSequence text) { dialog.setTitle(text); return this; }

        public Builder message(int res) { dialog.setMessage(res); return this; }

        public Builder message(CharSequence text) { dialog.setMessage(text); return this; }

        /**
         * A null listener gives a button that only closes the dialog.
         */
        public Builder positiveButton(int res) { dialog.setPositiveButton(res, null); return this; }

        /** The click function gets the dialog's ClickEvent and the dialog's content view. */
        public Builder positiveButton(int res, Function2<ClickEvent, View, ?> onClick) {
            // event() is built at click time, so the callback sees the content view even if view()
            // was called after this button.
            dialog.setPositiveButton(res, (d, which) -> onClick.invoke(event(), view));
            return this;
        }

        public Builder neutralButton(int res, Function2<ClickEvent, View, ?> onClick) {
            dialog.setNeutralButton(res, (d, which) -> onClick.invoke(event(), view));
            return this;
        }

        /** Inflates the layout as the dialog's content and binds it at once. */
        public Builder view(int layout, Function2<ClickEvent, View, ?> binder) {
            // Inflated without a parent, so the layout root's own layout parameters are not
            // applied.
            view = activity.getLayoutInflater().inflate(layout, null);
            dialog.setView(view);
            // The binder runs at once, before the dialog is created or shown.
            binder.invoke(event(), view);
            return this;
        }

        public DialogConfig config() {
            return config;
        }

        ClickEvent event() {
            // Returns a new ClickEvent on each call, carrying the current content view, the
            // activity, the shared config and the activity's resources.
            return new ClickEvent(view, activity, config, activity.getResources());
        }
    }

    /** Bit 0 of the mask leaves cancelable at its default, true; bit 1 leaves dismissOthers at false. */
    public static Dialog show(DialogManager manager, boolean cancelable, boolean dismissOthers, Content content, int mask) {
        // Example: mask 3 forces cancelable true and dismissOthers false whatever was passed, and
        // mask 0 uses both arguments as given.
        if ((mask & 1) != 0) cancelable = true;
        if ((mask & 2) != 0) dismissOthers = false;
        // Other dialogs are dismissed before this one is registered, so the call never closes the
        // dialog it opens.
        if (dismissOthers) manager.dismissAll();
        Builder builder = manager.new Builder();
        content.build(builder);
        AlertDialog dialog = builder.dialog.setCancelable(cancelable).create();
        // Removes the entry on any dismissal, whether by button, back press, cancel or dismissAll.
        dialog.setOnDismissListener(d -> manager.shown.remove(dialog));
        // The Content is stored as the value, so callers can tell what each showing dialog
        // displays.
        manager.shown.put(dialog, content);
        dialog.show();
        return dialog;
    }

    /** Bit 1 of the mask leaves dismissOthers at its default, false. */
    public static Dialog show(DialogManager manager, SettingsDialog dialog, boolean dismissOthers, int mask) {
        // Always cancelable; dismissOthers holds only when bit 1 is clear, the SettingsDialog
        // serves as the Content, and the forwarded mask 0 changes nothing more.
        return show(manager, true, (mask & 2) == 0 && dismissOthers, dialog, 0);
    }

    public void showError(Function1<Builder, Unit> content) {
        // Shown cancelable and without closing other dialogs; the Kotlin function's Unit result is
        // dropped.
        show(this, true, false, content::invoke, 0);
    }

    public void dismissAll() {
        // Iterates a copy, because each dismissal leads its listener to remove that dialog from
        // shown.
        for (Dialog dialog : new ArrayList<>(shown.keySet())) dialog.dismiss();
    }
}
