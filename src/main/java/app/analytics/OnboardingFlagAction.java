/*
 * A one-argument Kotlin function that maps a flag bit to its onboarding step and refreshes that
 * step's card.
 */
package app.analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Refreshes the card of the step that owns the given flag bit. */
public final class OnboardingFlagAction extends Lambda implements Function1 {
    public final OnboardingPrompts prompts;

    public OnboardingFlagAction(OnboardingPrompts prompts) {
        super(1);
        this.prompts = prompts;
    }

    @Override
    public Object invoke(Object bit) {
        // Any Number works, Int or Long; any other type throws ClassCastException.
        prompts.presenter.refresh(prompts.stepForFlag(((Number) bit).longValue()), prompts);
        return Unit.INSTANCE;
    }
}
