/*
 * Kotlin one-argument function that applies view state to the given view through the host's
 * controller with the flag value 0b100, then returns Unit.
 */
package app.analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import android.view.View;

import org.jetbrains.annotations.NotNull;

public final class ViewSetupAction extends Lambda implements Function1 {

	@NotNull public final ViewHost host;

	public ViewSetupAction(@NotNull final ViewHost host) {

		super(1);
		this.host = host;
	}

	@Override
	@NotNull
	public Object invoke(final @NotNull Object object) {

		// The cast throws a ClassCastException for anything other than a View.
		@NotNull final View view = (View) object;
		host.controller.viewState.applyState(view, 0b100);
		return Unit.INSTANCE;
	}
}
