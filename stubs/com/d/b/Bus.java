/*
 * Stand-in for the event bus library the code names (com.d.b): a(...) registers an object, b(...)
 * unregisters it, post(...) calls every registered @k method whose parameter accepts the event.
 */
package com.d.b;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Bus {
    private final List<Object> subscribers = new ArrayList<>();

    public void a(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void b(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        for (Object subscriber : new ArrayList<>(subscribers)) {
            for (Method method : subscriber.getClass().getMethods()) {
                if (method.isAnnotationPresent(k.class) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event) && subscribers.contains(subscriber)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException
                                ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
