/*
 * Prompt-card action shared as one instance: when invoked it casts its first argument to a card,
 * enables weather on that card's owner and returns Unit.
 */
package app.analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
public final class WeatherPromptAction extends Lambda implements Function2 {
    public static final WeatherPromptAction INSTANCE = new WeatherPromptAction();

    public WeatherPromptAction() {
        super(2);
    }

    @Override
    public Object invoke(Object o0, Object o1) {
        Content content = (PromptCard)o0;
        content.owner.weather.enable();
        return Unit.INSTANCE;
    }
}
