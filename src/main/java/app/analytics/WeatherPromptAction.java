package app.analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
/**
 * Shared stateless instance. The first argument must be a PromptCard, or the cast throws.
 */
public final class WeatherPromptAction extends LambdaBase implements Function2 {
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
