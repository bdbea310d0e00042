package com.bravetra.weather.event;

/**
 * 今天的日出日落时间 {日出时, 日出分, 日落时, 日落分}
 */
public class DayTimeEvent {
	/**
	 * The array is kept, not copied; changing it after posting changes what subscribers see.
	 */
	public final int[] sunTimes;

	public DayTimeEvent(int[] sunTimes) {
		this.sunTimes = sunTimes;
	}
}
