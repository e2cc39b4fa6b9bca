/*
 * Turns a fling callback into one nested pre-scroll on an app bar. The behavior, layouts, target
 * view and velocity are fixed at construction, and each onFling ignores its arguments and replays
 * the stored velocity through the behavior.
 */
package app.analytics;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarFlingListener implements OffsetCallback {

	public final AppBarLayout.Behavior behavior;
	public final CoordinatorLayout coordinatorLayout;
	public final AppBarLayout appBarLayout;
	public final View targetView;
	public final int velocity;

	public AppBarFlingListener(
			final AppBarLayout.Behavior behavior,
			final CoordinatorLayout coordinatorLayout,
			final AppBarLayout appBarLayout,
			final View targetView,
			final int velocity) {

		this.behavior = behavior;
		this.coordinatorLayout = coordinatorLayout;
		this.appBarLayout = appBarLayout;
		this.targetView = targetView;
		this.velocity = velocity;
	}

	@Override
	public boolean onFling(final View view, final OffsetCallback.FlingInfo fling) {
		int i = 0 | 2;
		// The velocity is passed as the vertical distance dy with no horizontal part, and the
		// consumed array is a fresh one that is then dropped.
		behavior.onNestedPreScroll(coordinatorLayout, appBarLayout, targetView, 0, velocity,
				new int[]{0, 0}, 0);
		// Always reports the fling as handled.
		return true;
	}
}
