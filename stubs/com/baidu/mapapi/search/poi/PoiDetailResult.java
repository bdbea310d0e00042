/*
 * Stand-in for the Baidu search SDK (not served here).
 */
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
