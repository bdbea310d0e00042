package com.bravetra.weather.anim;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One animated element, drawn each frame by AnimatedDrawable.
 */
public interface AnimationItem {

	/**
	 * 当前帧绘制
	 * @param canvas 目标canvas
	 * @param paint 绘制参数
	 * @param currentTime 当前时间（SystemClock.elapsedRealtime()）
	 */
	public void draw(Canvas canvas, Paint paint, long currentTime);

	/**
	 * 开始，由动画引擎调用
	 */
	public void start(long startTime);

	/**
	 * 重置状态为未开始播放，由动画引擎调用
	 */
	public void reset();

	/**
	 * 获取当前生命周期状态 可能的返回值：
	 * 0: 未开始;   1: running
	 */
	public int getState();

	/**
	 * 设置不透明度。由动画引擎调用。
	 * @param alpha 不透明度
	 */
	public void setAlpha(int alpha);
}
