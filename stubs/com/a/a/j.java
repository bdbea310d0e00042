/*
 * Stand-in for the animation library's property animation (com.a.a.j), over
 * android.animation.ObjectAnimator: a(target, property, values) builds it, a(ms) sets the
 * duration, a() starts it.
 */
package com.a.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;

public class j extends a_2 {
    private final ObjectAnimator animator;

    private j(ObjectAnimator animator) {
        this.animator = animator;
    }

    public static j a(Object target, String property, float... values) {
        return new j(ObjectAnimator.ofFloat(target, property, values));
    }

    @Override
    Animator animator() {
        return animator;
    }

    public j a(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void a() {
        animator.start();
    }
}
