/*
 * Item producer; AnimatedDrawable posts one spawn task per source on start.
 */
package com.bravetra.weather.anim;

public interface AnimationSource {
	public AnimationItem getItem();
	public int getCount();
}
