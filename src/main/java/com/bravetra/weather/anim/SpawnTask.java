/*
 * Each run takes one item from an AnimationSource, adds it to the drawable's pendingItems and
 * starts it, then reposts itself after that source's getCount(), so getCount() acts as the gap
 * between spawns rather than a quantity.
 */
package com.bravetra.weather.anim;

import android.os.SystemClock;

final class SpawnTask implements Runnable {
            final AnimatedDrawable animator;
            final AnimationSource spawner;

            SpawnTask(AnimatedDrawable animator, AnimationSource spawner) {
                this.animator = animator;
                this.spawner = spawner;
            }

            @Override
            public final void run() {
                // 不是动画状态，直接退出
                if (!animator.running) {
                    return;
                }

                AnimationItem item = spawner.getItem();
                item.setAlpha(animator.alpha);

                animator.pendingItems.add(item);
                // elapsedRealtime does not jump when the wall clock is changed, so start times
                // stay monotonic.
                item.start(SystemClock.elapsedRealtime());

                animator.handler.postDelayed(this, spawner.getCount());
            }
        }
