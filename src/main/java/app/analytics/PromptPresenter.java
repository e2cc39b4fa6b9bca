/*
 * Keeps the cards in step order, because TreeMap sorts by OnboardingStep. A card is created only
 * on the first refresh where its step is enabled, and it is dropped when the step is disabled.
 */
package app.analytics;

import java.util.Map;
import java.util.TreeMap;

/** Keeps one card per pending onboarding step and shows them at the top of the home feed. */
public final class PromptPresenter implements PromptContainer {
    public final Map<OnboardingStep, PromptCard> cards = new TreeMap<>();
    public final PromptCard.Owner owner;

    public PromptPresenter(DialogConfig config) {
        owner = new PromptCard.Owner(config);
    }

    @Override
    public void refresh(OnboardingStep step, DotsStateObserver prompts) {
        if (!prompts.isStepEnabled(step)) {
            cards.remove(step);
        } else if (!cards.containsKey(step)) {
            cards.put(step, prompts.createPrompt(step, owner));
        }
        // The holder refreshes on every call, even when no card was added or removed.
        owner.config.holder.refresh();
    }
}
