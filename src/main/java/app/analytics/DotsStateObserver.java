/*
 * Supplies onboarding prompt cards and reports whether each onboarding step is switched on.
 */
package app.analytics;

/** Decides which onboarding cards are pending and makes them. */
public interface DotsStateObserver {
    PromptCard createPrompt(OnboardingStep step, PromptCard.Owner owner);

    boolean isStepEnabled(OnboardingStep step);
}
