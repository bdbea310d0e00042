/*
 * Bus message wrapping one PoiInfo, fixed at construction.
 */
package com.bravetra.weather.event;

import com.bravetra.weather.data.PoiInfo;

/**
 * 添加了一个收藏地点
 */
public class PoiSearchEvent {
	private final PoiInfo poiInfo;

	public PoiSearchEvent(PoiInfo poiInfo) {
		this.poiInfo = poiInfo;
	}

}
