/*
 * Two-argument prompt action bound to one card owner; when invoked it ignores both arguments,
 * starts that owner's launcher hide-apps flow and returns Unit.
 */
package app.analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
public final class HideAppsPromptAction extends Lambda implements Function2 {
    public final PromptCard.Owner owner;

    public HideAppsPromptAction(PromptCard.Owner owner) {
        super(2);
        this.owner = owner;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        owner.launcher.hideApps.start();
        return Unit.INSTANCE;
    }
}
