/*
 * Bundles what a tap handler needs into one immutable value: the tapped view, the context to act
 * in, the dialog configuration and a Resources instance.
 */
package app.analytics;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/** A tap on a settings entry or a dialog button: the view, its context, the object graph and resources. */
public final class ClickEvent {
    public final View view;
    public final Context target;
    public final DialogConfig holder;
    public final Resources resources;

    public ClickEvent(View view, Context target, DialogConfig holder, Resources resources) {
        this.view = view;
        this.target = target;
        this.holder = holder;
        this.resources = resources;
    }
}
