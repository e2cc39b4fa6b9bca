/*
 * Prompt-card action shared as one instance: when invoked it casts its first argument to a card,
 * opens that card owner's calendar and returns Unit.
 */
package app.analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
public final class CalendarPromptAction extends Lambda implements Function2 {
    public static final CalendarPromptAction INSTANCE = new CalendarPromptAction();

    public CalendarPromptAction() {
        super(2);
    }

    @Override
    public Object invoke(Object o0, Object o1) {
        Content content = (PromptCard)o0;
        content.owner.calendar.open();
        return Unit.INSTANCE;
    }
}
