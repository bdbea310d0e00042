/*
 * Stand-in for the animation library the code names (com.a.a): an animation, handed on to
 * android.animation. Its listener a_3 hears a(start), b(end) and a() (cancel).
 */
package com.a.a;

import android.animation.Animator;

public abstract class a_2 {

    public interface a_3 {
        void a(a_2 animation);

        void b(a_2 animation);

        void a();
    }

    abstract Animator animator();
}
