/*
 * Base drawable that runs AnimationItems and AnimationSources on a main-thread handler. Subclasses
 * fill both lists in layoutItems and layoutSources, which run on each bounds change and are
 * followed by a restart. start posts a repeating invalidate, stamps every item with one shared
 * start time and posts a spawn task per source. stop cancels everything posted. draw paints every
 * laid-out item, but a pending item only while it is running.
 */
package com.bravetra.weather.anim;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class AnimatedDrawable extends Drawable {
	private long startTime;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Bound to the main looper, so every posted task runs on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	private ArrayList<AnimationItem> items = new ArrayList<>();
	LinkedList<AnimationItem> pendingItems = new LinkedList<>();
	private ArrayList<AnimationSource> sources = new ArrayList<>();
	protected boolean running = false;
	public int alpha = 255;

	/**
	 * Does nothing when already running or when both lists are empty, so repeated calls never
	 * stack a second invalidate loop.
	 */
	public final void start() {
		if (!running) {
			if (items.size() != 0 || sources.size() != 0) {
				handler.post(new InvalidateRunnable(this));
				startTime = SystemClock.elapsedRealtime();
				for (AnimationItem item : items) {
					item.setAlpha(alpha);
					item.start(startTime);
				}
				for (AnimationSource source : sources) {
					handler.post(new SpawnTask(this, source));
				}
				handler.postDelayed(new CleanupTask(this), 3000);
				running = true;
			}
		}
	}

	@Override
	public void invalidateSelf() {
		// From API 12 onward, a View host is invalidated through ViewCompat's
		// postInvalidateOnAnimation, which waits for the next display frame.
		if (Build.VERSION.SDK_INT > 11) {
			Callback callback = getCallback();
			if (callback != null) {
				if (callback instanceof View) {
					ViewCompat.postInvalidateOnAnimation((View)callback);
				} else {
					callback.invalidateDrawable(this);
				}
			}
		} else {
			super.invalidateSelf();
		}
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// Stopping first cancels the old tasks and resets the old items before the lists are
		// rebuilt for the new size; start then runs again.
		stop();
		items.clear();
		sources.clear();
		layoutItems(items, getBounds());
		layoutSources(sources, getBounds());
		start();
	}

	protected void layoutItems(List<AnimationItem> dst, Rect bounds) {
	}

	protected void layoutSources(List<AnimationSource> dst, Rect bounds) {
	}

	@Override
	public void draw(Canvas canvas) {
		long currentTime = SystemClock.elapsedRealtime();
		for (int i = 0, m = items.size(); i < m; i++) {
			AnimationItem item = items.get(i);
			item.draw(canvas, paint, currentTime);
		}
		// Pending items are drawn only once their state is 1, so an item not yet started stays
		// invisible.
		for (AnimationItem item : pendingItems) {
			if (item.getState() == 1) {
				item.draw(canvas, paint, currentTime);
			}
		}
	}

	public final void stop() {
		// Passing null removes every callback and message on this handler, which ends the
		// invalidate loop, the spawn tasks and the cleanup. Pending items are not reset here.
		handler.removeCallbacksAndMessages(null);
		for (AnimationItem item : items) {
			item.reset();
		}
		running = false;
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		for (AnimationItem item : items) {
			item.setAlpha(alpha);
		}
		for (AnimationItem item : pendingItems) {
			item.setAlpha(alpha);
		}
		invalidateSelf();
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
