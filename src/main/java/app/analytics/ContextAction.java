/*
 * Kotlin one-argument function that opens a fixed URL with a fixed context when invoked, then
 * returns Unit.
 */
package app.analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import android.content.Context;
import android.view.View;

import org.jetbrains.annotations.NotNull;

public final class ContextAction extends Lambda implements Function1 {

	@NotNull public final Context context;
	@NotNull public final String url;

	public ContextAction(@NotNull final Context context, @NotNull final String url) {

		super(1);
		this.context = context;
		this.url = url;
	}

	@Override
	@NotNull
	public Object invoke(final @NotNull Object object) {

		// The argument is only cast, so anything other than a View throws a ClassCastException
		// before the URL opens.
		@NotNull final View view = (View) object;
		UrlOpener.open(this.context, url);
		return Unit.INSTANCE;
	}
}
