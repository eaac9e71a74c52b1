package com.jalnevo.framework.lang;

/**
 * Generic callback whose single no-argument method produces a value of type T.
 */
public interface CallBack<T> {
    T invoke();
}
