/*
 * A home feed card built from either direct texts or string resources, whose button runs the
 * action with the card and the clicked view. bindView casts the holder to PromptHolder, so it only
 * works with holders of that type. isItemSame treats two cards as one item when their message
 * resources match, whatever their texts.
 */
package app.analytics;

import android.view.View;

import kotlin.jvm.functions.Function2;

/** An onboarding card of the home feed: message, icon and a button that runs the card's action. */
public final class PromptCard extends Content {
    public final int messageRes;
    public final CharSequence message;
    public final int buttonRes;
    public final CharSequence buttonText;
    public final int iconRes;
    public final Function2 action;

    /** The launcher parts that card actions start. */
    public static final class Owner {
        public final DialogConfig config;
        public final Launcher launcher;

        public Owner(DialogConfig config) {
            this.config = config;
            // The launcher is read from the config once, when the owner is made.
            this.launcher = config.launcher;
        }
    }

    /**
     * Mask bits 2 and 4 leave the message and button texts at null (their resources show), bits 6 and 7
     * leave the long-click action and the card's flags at null and 0.
     */
    public PromptCard(Owner owner, int messageRes, CharSequence message, int buttonRes, CharSequence buttonText,
                      int iconRes, Function2 longClickAction, int flags, Function2 action, int mask) {
        super(owner.config, ContentAdapter.PROMPT);
        this.messageRes = messageRes;
        this.message = (mask & 4) != 0 ? null : message;
        this.buttonRes = buttonRes;
        this.buttonText = (mask & 16) != 0 ? null : buttonText;
        this.iconRes = iconRes;
        this.action = action;
    }

    @Override
    public void bindView(ContentAdapter.ItemHolder holder) {
        ContentAdapter.PromptHolder card = (ContentAdapter.PromptHolder) holder;
        // A null message falls back to the resource, which then has to name a real string for
        // getText to succeed.
        card.messageView.setText(message != null ? message : context.getText(messageRes));
        card.iconView.setImageResource(iconRes);
        card.button.setText(buttonText != null ? buttonText : context.getText(buttonRes));
        // The card itself is passed first, so the action can tell which card was tapped.
        card.button.setOnClickListener(view -> action.invoke(this, view));
    }

    @Override
    public boolean isItemSame(Content other) {
        return other instanceof PromptCard && ((PromptCard) other).messageRes == messageRes;
    }
}
