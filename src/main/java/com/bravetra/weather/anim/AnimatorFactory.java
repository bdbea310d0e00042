/*
 * Turns a numeric effect type into a newly built animated drawable, choosing both the subclass and
 * the mode it is built with. Several codes share one configuration. Any code without a case, such
 * as 27, 34 to 48, 50 to 52, a negative one or one above 58, falls through and returns null, so
 * callers must check the result.
 */
package com.bravetra.weather.anim;

import android.content.Context;

import com.bravetra.weather.anim.effects.DropAnimator;
import com.bravetra.weather.anim.effects.FullScreenAnimator;
import com.bravetra.weather.anim.effects.SingleTimeWindowAnimator;
import com.bravetra.weather.anim.effects.StreakAnimator;
import com.bravetra.weather.anim.effects.TimeWindowAnimator;

public final class AnimatorFactory {
    /**
     * 根据类型创建动画
     */
    public static AnimatedDrawable create(Context context, int type, int[] windowTime) {
        AnimatedDrawable animatedDrawable = null;

        switch (type) {
            case 0:
                animatedDrawable = new SingleTimeWindowAnimator(context, windowTime);
                break;

            case 1:
                animatedDrawable = new TimeWindowAnimator(context, 0, windowTime);
                break;

            // Type 2 differs from type 1 only in mode: the animator then skips the day/night
            // images, uses another label layout and spawns no squares.
            case 2:
                animatedDrawable = new TimeWindowAnimator(context, 2, windowTime);
                break;

            case 3:
                // The StreakAnimator argument indexes its seven-entry durations table and must
                // stay in 0 to 6; 2 here makes the spawner's getCount return 75.
                animatedDrawable = new StreakAnimator(2);
                break;

            case 4:
                animatedDrawable = new StreakAnimator(4);
                break;

            case 5:
                animatedDrawable = new StreakAnimator(5);
                break;

            case 6:
                // DropAnimator takes an index into its six-entry durations table (0 to 5); only 5,
                // used by type 6, adds the line spawner.
                animatedDrawable = new DropAnimator(5);
                break;

            case 7:
            case 21:
                animatedDrawable = new StreakAnimator(3);
                break;

            case 8:
            case 22:
                animatedDrawable = new StreakAnimator(2);
                break;

            case 9:
            case 23:
                animatedDrawable = new StreakAnimator(1);
                break;

            case 10:
            case 11:
            case 12:
            case 24:
            case 25:
                animatedDrawable = new StreakAnimator(0);
                break;

            case 13:
                animatedDrawable = new DropAnimator(4);
                break;

            case 14:
            case 26:
                animatedDrawable = new DropAnimator(3);
                break;

            case 15:
            case 28:
                animatedDrawable = new DropAnimator(2);
                break;

            case 16:
            case 33:
                animatedDrawable = new DropAnimator(1);
                break;

            case 17:
                animatedDrawable = new DropAnimator(0);
                break;

            case 18:
            case 20:
            case 29:
            case 30:
            case 31:
            case 32:
            case 49:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
                animatedDrawable = new FullScreenAnimator();
                break;

            case 19:
                animatedDrawable = new StreakAnimator(6);
                break;

        }


        return animatedDrawable;
    }
}
