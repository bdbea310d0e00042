/*
 * Stand-in for the SlidingMenu library (not served here): a left drawer laid over the activity's
 * content. showMenu() opens it, showContent() closes it, isMenuShowing() tells whether it is open;
 * it has no secondary menu, so isSecondaryMenuShowing() is false. A tap beside the drawer closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public interface OnOpenListener {
        void onOpen();
    }

    private OnOpenListener openListener;

    public SlidingMenu(Activity activity, View menu) {
        super(activity);
        setBackgroundColor(0x99000000);
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f);
        addView(menu, new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        menu.setClickable(true);
        setOnClickListener(v -> showContent());
        setVisibility(GONE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void showMenu() {
        setVisibility(VISIBLE);
        bringToFront();
        if (openListener != null) {
            openListener.onOpen();
        }
    }

    public void showContent() {
        setVisibility(GONE);
    }

    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Always false in this stub; the library's reports whether its secondary menu is open.
     */
    public boolean isSecondaryMenuShowing() {
        return false;
    }
}
