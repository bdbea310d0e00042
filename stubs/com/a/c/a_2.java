/*
 * Stand-in for the animation library's view helper (com.a.c.a_2): a(view, alpha) sets the alpha.
 */
package com.a.c;

import android.view.View;

public class a_2 {

    public static void a(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
