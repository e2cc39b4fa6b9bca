/*
 * Binds the usage dialog: given a click event and the dialog view, it sets the counter typeface
 * and writes the usage message. It then starts a decelerating animation from 0 to 1, whose updates
 * drive a FadeUpdateListener for the counter view. The message adds a localized month-and-day
 * range when the counted span is small next to the total span.
 */
package app.analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import android.animation.ValueAnimator;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

import java.util.Locale;

import bitpit.launcher.R;

public final class UsageDialogBinder extends Lambda implements Function2 {

	@NotNull public final UsageState state;

	public UsageDialogBinder(@NotNull final UsageState state) {

		super(2);
		this.state = state;
	}

	@Override
	@NotNull
	public Object invoke(final @NotNull Object object, final @NotNull Object object2) {

		@NotNull final ClickEvent event = (ClickEvent) object;
		@NotNull final View view = (View) object2;

		@NotNull final TextView counterView = view.findViewById(R.id.usage_counter);
		counterView.setTypeface(event.holder.fonts.style.getTypeface(true, false));

		@NotNull final TextView textView = view.findViewById(R.id.content_text_view);

		String formattedTotalCount;
		@NotNull final String formatString = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMd");

		// Show the date range unless it covers at least 90% of the total span
		if ((float) (state.end - state.start) / (state.totalEnd - state.totalStart) >= 0.9) {
			// For example, start 0 and end 45 in a total span of 0 to 50 give 0.9, so only the
			// count shows; end 40 gives 0.8 and adds the range.
			formattedTotalCount = String.valueOf(state.count);
		} else {
			formattedTotalCount = state.count + " (" + DateFormat.format(formatString, state.start)
					+ " - " + DateFormat.format(formatString, state.end) + ')';
		}
		// The count text, with or without the range, fills the placeholder of the localized
		// message string.
		textView.setText(event.resources.getString(R.string.dialog_usage_message_dynamic, formattedTotalCount));

		// Runs 5000 ms with a DecelerateInterpolator of factor 1.5, so the fade slows toward its
		// end.
		@NotNull final ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F);
		animator.setDuration(5000L);
		animator.setInterpolator(new DecelerateInterpolator(1.5f));
		animator.addUpdateListener(new FadeUpdateListener(this, counterView));
		animator.start();
		return Unit.INSTANCE;
	}
}
