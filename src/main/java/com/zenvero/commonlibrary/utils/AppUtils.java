package com.zenvero.commonlibrary.utils;

import android.util.DisplayMetrics;

import com.zenvero.commonlibrary.base.BaseApplication;

public class AppUtils {

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth() {
        return displayMetrics().widthPixels;
    }

    /**
     * Converts a size in sp to whole pixels, rounded.
     */
    public static int sp2px(float spValue) {
        // The 0.5 rounds: 10.5 sp at scaled density 1.5 is 15.75 + 0.5, giving 16 px.
        return (int) (spValue * displayMetrics().scaledDensity + 0.5f);
    }

    private static DisplayMetrics displayMetrics() {
        // Null before BaseApplication.onCreate has run.
        return BaseApplication.getContext().getResources().getDisplayMetrics();
    }
}
