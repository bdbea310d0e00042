/*
 * Subclassing Gson's TypeToken keeps the generic type List<PoiSearchData> at runtime, so getType()
 * can hand it to Gson to parse a list.
 */
package com.bravetra.weather.activities;

import com.bravetra.weather.data.PoiSearchData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 *
 *PoiListResponseListener 解析列表时使用的类型
 */

final class PoiSearchTypeToken extends TypeToken<List<PoiSearchData>>{
	@SuppressWarnings("unused")
	private final PoiListResponseListener parent;

	PoiSearchTypeToken (PoiListResponseListener parent){
		this.parent = parent;
	}
}
