/*
 * Stand-in for the Baidu location SDK (not served here): hears location fixes.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
