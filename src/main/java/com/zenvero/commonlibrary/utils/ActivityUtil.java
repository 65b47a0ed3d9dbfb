/*
 * Static shortcuts that pass each call unchanged to the matching BaseApplication method: read the
 * last activity, finish one by instance or by class, or exit the app.
 */
package com.zenvero.commonlibrary.utils;

import android.app.Activity;

import com.zenvero.commonlibrary.base.BaseApplication;

public class ActivityUtil {

    /**
     * 返回当前栈内最后一个Activity
     */
    public static Activity currentActivity() {
     return BaseApplication.currentActivity();
    }

    /**
     * 结束栈内最后一个Activity
     */
    public static void finishCurrentActivity() {
        BaseApplication.finishCurrentActivity();
    }

    /**
     * 结束指定的Activity
     */
    public static void finishActivity(Activity activity) {
        BaseApplication.finishActivity(activity);
    }

    /**
     * 结束指定类名的Activity
     */
    public static void finishActivity(Class<?> cls) {
        // Takes a class rather than an instance; deciding which activities match is left to
        // BaseApplication.
        BaseApplication.finishActivity(cls);
    }

    /**
     * 退出应用程序
     */
    public static void appExit() {
        BaseApplication.appExit();
    }

}
