/*
 * Stand-in for the support library's ViewCompat (not served here).
 */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
