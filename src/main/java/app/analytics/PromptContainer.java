/*
 * Receives one onboarding step at a time, either to add its card or to remove it.
 */
package app.analytics;

/** Where onboarding cards show. */
public interface PromptContainer {
    void refresh(OnboardingStep step, DotsStateObserver prompts);
}
