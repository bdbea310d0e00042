/*
 * Stand-in for the SlidingMenu library (not served here): a left drawer laid over the activity's
 * content. d() opens it, f() closes it, g() tells whether it is open; it has no secondary menu, so
 * h() is false. A tap beside the drawer closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public interface b {
        void a();
    }

    private b openListener;

    public SlidingMenu(Activity activity, View menu) {
        super(activity);
        setBackgroundColor(0x99000000);
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f);
        addView(menu, new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        menu.setClickable(true);
        setOnClickListener(v -> f());
        setVisibility(GONE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void a(b listener) {
        openListener = listener;
    }

    public void d() {
        setVisibility(VISIBLE);
        bringToFront();
        if (openListener != null) {
            openListener.a();
        }
    }

    public void f() {
        setVisibility(GONE);
    }

    public boolean g() {
        return getVisibility() == VISIBLE;
    }

    public boolean h() {
        return false;
    }
}
