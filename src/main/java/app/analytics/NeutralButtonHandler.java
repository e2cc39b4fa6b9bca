/*
 * Handles a dialog's neutral-button click: it records "notif_dialog_neutral" through the host's
 * tracker, then shows a dialog built around a NeutralAction for the same host.
 */
package app.analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import android.view.View;

import bitpit.launcher.dialog.DialogManager;

import java.util.Objects;

public final class NeutralButtonHandler extends Lambda implements Function2 {
    public final DialogOwner owner;

    public NeutralButtonHandler(DialogOwner dialogOwner) {
        super(2);
        this.owner = dialogOwner;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        ClickEvent clickEvent = (ClickEvent) obj;
        View view = (View) obj2;
        AnalyticsTracker tracker = this.owner.dialogHost.services.tracker;
        Objects.requireNonNull(tracker);
        AnalyticsTracker.track(tracker, "notif_dialog_neutral", null, 2);
        DialogHost dialogHost = this.owner.dialogHost;
        // The context and the NeutralAction both come from the owner's dialogHost, so the new
        // dialog acts on the host that received the click.
        DialogManager.show(dialogHost.services.context, false, false, new NeutralAction(dialogHost), 3);
        return Unit.INSTANCE;
    }
}
