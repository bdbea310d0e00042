/*
 * Stand-in for the support library's FragmentActivity (not served here): an Activity whose support
 * fragment manager hands on to the framework fragment manager.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // This returns a new wrapper on each call, unlike the support class, which keeps one
        // manager.
        return new FragmentManager(getFragmentManager());
    }
}
