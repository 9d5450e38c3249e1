/*
 * Lets an ImageView be zoomed, panned and tapped by driving its image matrix from three Matrix
 * objects. baseMatrix fits the drawable into the padded view, and suppMatrix holds the user's zoom
 * and pan. apply() composes the two into drawMatrix, pulls the picture back into bounds and hands
 * drawMatrix to the view. Gesture callbacks edit suppMatrix and then call apply(), while update()
 * resets both matrices when the image or the view size changes.
 */
package com.jalrovel.bailingniao.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch-zoom, drag and tap handling for an ImageView. The picture is fitted into the view, can be
 * zoomed between 1x and 3x and dragged while zoomed; a double tap toggles between 1x and 2x.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

	private static final float MAX_SCALE = 3f;

	/**
	 * Called with the tapped view and the tap position as fractions (0..1) of the shown picture.
	 */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private final ImageView imageView;
	/**
	 * getScale() reads the zoom from suppMatrix alone, so 1 means the fitted size no matter how
	 * large the drawable is.
	 */
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private OnPhotoTapListener photoTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// The scroll distance is the previous point minus the current one, so it is
				// negated to move the picture with the finger. apply() then clamps the result,
				// which at 1x re-centres the picture.
				suppMatrix.postTranslate(-dx, -dy);
				apply();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// The 1.01 margin absorbs float rounding. At 2.5x the factor is 0.4, which gives
				// back 1x, while at about 1x the picture doubles around the tap.
				float scale = getScale() > 1.01f ? 1f / getScale() : 2f;
				suppMatrix.postScale(scale, scale, e.getX(), e.getY());
				apply();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				// Taps outside the picture, for example in the bars left by fitting, are not
				// reported. A tap 50px into a 200px-wide picture gives x = 0.25.
				if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
							(e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
				}
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamping the target rather than the factor keeps the zoom within 1x to 3x. At
				// 2.8x a factor of 1.2 would give 3.36, so the applied factor becomes 3/2.8, about
				// 1.07.
				float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
				float factor = target / getScale();
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				apply();
				return true;
			}
		});
		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		this.photoTapListener = listener;
	}

	/**
	 * Fits the current drawable into the view again and resets the zoom, e.g. after a new image has
	 * been loaded.
	 */
	public void update() {
		Drawable drawable = imageView.getDrawable();
		int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		suppMatrix.reset();
		// Before layout, or with no drawable or an image without intrinsic size, baseMatrix stays
		// identity, so apply() still runs.
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			update();
		}
	}

	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private RectF getDisplayRect() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		return rect;
	}

	private void apply() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		RectF rect = getDisplayRect();
		if (rect != null && rect.width() > 0 && rect.height() > 0) {
			float dx = boundOffset(rect.left, rect.right,
					imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight());
			float dy = boundOffset(rect.top, rect.bottom,
					imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom());
			// The correction is also posted to suppMatrix, so later gestures start from the
			// bounded position.
			suppMatrix.postTranslate(dx, dy);
			drawMatrix.postTranslate(dx, dy);
		}
		imageView.setImageMatrix(drawMatrix);
	}

	private static float boundOffset(float start, float end, float size) {
		// A picture no wider than the space is centred: start 10, end 60 and size 100 give 15. A
		// wider picture has only its gapped edge snapped: start 20 returns -20, and end 50 with
		// start -150 returns 50.
		if (end - start <= size) {
			return (size - (end - start)) / 2f - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0f;
	}
}
