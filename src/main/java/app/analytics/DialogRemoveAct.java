/*
 * A one-argument Kotlin function object bound to a prompts object and a flag mask; each call tests
 * one bit against the mask.
 */
package app.analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Brings back the card of a flag bit when the bundle's flags name it. */
public final class DialogRemoveAct extends Lambda implements Function1 {
    public final OnboardingPrompts prompts;
    public final long bundleFlags;

    public DialogRemoveAct(OnboardingPrompts prompts, long bundleFlags) {
        super(1);
        this.prompts = prompts;
        this.bundleFlags = bundleFlags;
    }

    @Override
    public Object invoke(Object bit) {
        // The argument must be a Number or the cast throws; with bundleFlags 6, bit 4 passes (6 &
        // 4 is 4) and gets setFlag(4, false), while bit 1 gives 0 and is ignored.
        long flag = ((Number) bit).longValue();
        if ((bundleFlags & flag) != 0) prompts.setFlag(flag, false);
        return Unit.INSTANCE;
    }
}
