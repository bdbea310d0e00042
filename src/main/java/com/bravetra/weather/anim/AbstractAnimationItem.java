/*
 * Base for animation items that holds the shared bookkeeping: bounds, an optional interpolator, a
 * 0–1 alpha factor, and the start time and state set by start and reset. Subclasses draw and use
 * getStartTime to work out progress.
 */
package com.bravetra.weather.anim;

import android.graphics.Rect;
import android.view.animation.Interpolator;

public abstract class AbstractAnimationItem implements AnimationItem {
	protected Rect bounds = new Rect();
	protected Interpolator interpolator = null;
	protected float alphaFactor = 1.0f;  // 受动画引擎自动控制的不透明度系数，用于相关场景时随场景淡入淡出。若该动画不使用该特性，可直接忽略不管。
	private long startTime = -1;  // 动画运行期间用来标志是否开始并计算进度的值
	private int state = 0;  // 动画载体生命状态: 0, 未开始; 1, running

	public void setBounds(int left, int top, int right, int bottom) {
		bounds.set(left, top, right, bottom);
	}

	@Override
	public final void start(long startTime) {
		this.startTime = startTime;
		this.state = 1;
	}

	@Override
	public final void reset() {
		this.startTime = -1;
		this.state = 0;
	}

	protected final long getStartTime() {
		return startTime;
	}

	@Override
	public final int getState() {
		return state;
	}

	@Override
	public final void setAlpha(int alpha) {
		// The engine's 0–255 alpha becomes a 0–1 factor; for example, 51 gives 0.2. The float cast
		// avoids integer division, which would give 0.
		this.alphaFactor = (float)alpha / 255;
	}
}
