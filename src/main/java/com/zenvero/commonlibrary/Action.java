/*
 * Callback that receives a sender object and a parameter object.
 */
package com.zenvero.commonlibrary;

public interface Action {
    void action(Object sender, Object parameter);
}
