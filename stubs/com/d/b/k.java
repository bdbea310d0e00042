/*
 * Stand-in for the event bus library the code names (com.d.b): marks a public one-argument method
 * as a subscriber.
 */
package com.d.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface k {
}
