/*
 * Stand-in for the Baidu search SDK (not served here): a forward geocode answer; the stand-in
 * makes none.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
