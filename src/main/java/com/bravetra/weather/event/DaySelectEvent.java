/*
 * Bus message with a type fixed at construction and an optional day index set afterwards through
 * setDayIndex.
 */
package com.bravetra.weather.event;

/**
 * 切换一周概况(0)和单日详情(1)，可带选中的日子
 */
public class DaySelectEvent {
	private final int type;
	private int day = -1;

	public DaySelectEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * -1 when no day was chosen.
	 */
	public int getDay() {
		return day;
	}

	public void setDayIndex(int day) {
		this.day = day;
	}
}
