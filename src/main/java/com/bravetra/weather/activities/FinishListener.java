package com.bravetra.weather.activities;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Animation listener that closes the front activity when the exit animation ends. The other
 * callbacks do nothing.
 */
final class FinishListener extends AnimatorListenerAdapter {
    final A01_FrontActivity activity;

    FinishListener(A01_FrontActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        activity.finish();
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Nothing to implement
    }
}
