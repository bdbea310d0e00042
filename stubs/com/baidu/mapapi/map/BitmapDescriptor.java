/*
 * Stand-in for the Baidu map SDK (not served here): a marker picture, by drawable resource.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    public void recycle() {
        resId = 0;
    }
}
