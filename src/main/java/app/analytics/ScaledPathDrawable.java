package app.analytics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Fills the bounds with a shape parsed from path data on a 100x100 grid. Alpha and color filters
 * are not supported.
 */
public class ScaledPathDrawable extends Drawable {

	public final int color;
	public final Paint paint;

	public float centerX;
	public float centerY;

	public Matrix matrix;
	public Path scaledPath;
	public final Path basePath;

	public ScaledPathDrawable(@NonNull final Context context, final int color) {
		this.color = color;
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		this.paint.setColor(color);

		this.basePath = new Path(IconPackManager.Companion.getShapePath());
		this.scaledPath = new Path(basePath);

		this.matrix = new Matrix();
	}

	public void updateBounds(@NonNull final Rect bounds) {
		centerX = bounds.exactCenterX();
		centerY = bounds.exactCenterY();

		// The shape path is defined on a 100x100 grid
		matrix.setScale(bounds.width() / 100f, bounds.height() / 100f);
		// Only scaled here, so scaledPath stays at the origin whatever
		// bounds.left/top are. For example, 200x50 bounds give scale 2 by 0.5.
		IconPackManager.Companion.getShapePath().transform(matrix, scaledPath);

		// basePath, the path that is drawn, additionally carries the offset of the bounds
		matrix.postTranslate(bounds.left, bounds.top);
		// postTranslate applies after the scale, so the offset is in pixels, not grid units.
		IconPackManager.Companion.getShapePath().transform(matrix, basePath);
	}

	@Override
	public void onBoundsChange(@Nullable final Rect bounds) {
		super.onBoundsChange(bounds);

		// A null bounds leaves both paths as they were.
		if (bounds != null) {
			updateBounds(bounds);
		}
	}

	@Override
	public void draw(@NonNull final Canvas canvas) {
		canvas.drawPath(basePath, paint);
	}

	@Override
	public void setAlpha(final int alpha) {
		// Always throws, so any caller that sets alpha fails. getAlpha always reports 0xFF.
		throw new UnsupportedOperationException();
	}

	@Override
	public void setColorFilter(@Nullable final ColorFilter colorFilter) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public int getAlpha() {
		return 0xFF;
	}
}
