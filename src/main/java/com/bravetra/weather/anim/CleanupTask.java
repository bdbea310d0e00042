/*
 * Prunes the drawable's shared pendingItems list, dropping each item whose state is 0, and reposts
 * itself every 3000 while running is true; the first run that sees running false returns without
 * reposting, which ends the cycle.
 */
package com.bravetra.weather.anim;

import java.util.Iterator;

final class CleanupTask implements Runnable {
            final AnimatedDrawable animator;

            CleanupTask(AnimatedDrawable animator) {
                this.animator = animator;
            }

            @Override
            public final void run() {
                if (!animator.running) {
                    return;
                }

                // 移除已结束的动画元素
                for (Iterator<AnimationItem> iterator = animator.pendingItems.iterator();
                     iterator.hasNext(); ) {
                    AnimationItem item = iterator.next();
                    if (item.getState() == 0) {
                        // Removing through the iterator lets the list shrink mid-loop without a
                        // ConcurrentModificationException.
                        iterator.remove();
                    }
                }

                animator.handler.postDelayed(this, 3000);
            }
        }
