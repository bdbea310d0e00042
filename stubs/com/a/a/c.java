/*
 * Stand-in for the animation library's animation set (com.a.a.c), over android.animation.AnimatorSet:
 * a(...) plays together, sets the interpolator, adds a listener or starts; c() cancels; d() tells
 * whether it runs.
 */
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class c extends a_2 {
    private final AnimatorSet set = new AnimatorSet();

    @Override
    Animator animator() {
        return set;
    }

    public void a(a_2... animations) {
        a(Arrays.asList(animations));
    }

    public void a(Collection<a_2> animations) {
        List<Animator> animators = new ArrayList<>();
        for (a_2 animation : animations) {
            animators.add(animation.animator());
        }
        set.playTogether(animators);
    }

    public void a(TimeInterpolator interpolator) {
        set.setInterpolator(interpolator);
    }

    public void a(final a_3 listener) {
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.a(c.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.b(c.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.a();
            }
        });
    }

    public void a() {
        set.start();
    }

    public void c() {
        set.cancel();
    }

    public boolean d() {
        return set.isRunning();
    }
}
