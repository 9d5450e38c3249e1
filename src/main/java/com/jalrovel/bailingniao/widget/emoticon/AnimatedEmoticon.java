package com.jalrovel.bailingniao.widget.emoticon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * An animated GIF emoticon (the tag names it, the stream holds the GIF) drawn in an ImageSpan. Each run() advances the animation by one
 * refresh step; the owning view then redraws.
 */
public class AnimatedEmoticon extends Drawable implements Runnable {

	private static final int FRAME_STEP = 300;

	private final Movie movie;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private int time = 0;

	public AnimatedEmoticon(Context context, String tag, InputStream gif) {
		this.movie = Movie.decodeStream(gif);
	}

	@Override
	public void run() {
		if (movie != null && movie.duration() > 0) {
			time = (time + FRAME_STEP) % movie.duration();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			return;
		}
		Rect bounds = getBounds();
		movie.setTime(time);
		canvas.save();
		canvas.translate(bounds.left, bounds.top);
		canvas.scale((float) bounds.width() / movie.width(), (float) bounds.height() / movie.height());
		movie.draw(canvas, 0, 0, paint);
		canvas.restore();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
