/*
 * Static helpers that show short or long toasts through the context returned by
 * BaseApplication.getContext(). They accept either text or a string resource id, and one variant
 * centres the toast on screen.
 */
package com.zenvero.commonlibrary.utils;

import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.Toast;

import com.zenvero.commonlibrary.base.BaseApplication;

public class ToastUtil {

    public static void showShortCenter(@NonNull CharSequence tip) {
        // The CharSequence is reduced with toString, so styled text loses its spans.
        showToastCenter(tip.toString(), Toast.LENGTH_SHORT);
    }

    public static void showShort(@NonNull CharSequence tip) {
        showToast(tip.toString(), Toast.LENGTH_SHORT);
    }

    /**
     * The int is a string resource id, resolved by the resource overload of Toast.makeText, not a
     * number to display.
     */
    public static void showShort(@NonNull int tip) {
        showToast(tip, Toast.LENGTH_SHORT);
    }

    public static void showLong( @NonNull CharSequence tip) {
        showToast(tip.toString(), Toast.LENGTH_LONG);
    }

    public static void showLong(@NonNull int tip) {
        showToast(tip, Toast.LENGTH_LONG);
    }

    private static void showToast(String toastStr, int length ) {
        Toast.makeText(BaseApplication.getContext(), toastStr, length).show();
    }

    private static void showToastCenter(String toastStr, int length ) {
        Toast toast = Toast.makeText(BaseApplication.getContext(), toastStr, length);
        // Zero x and y offsets place the toast exactly at the centre.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private static void showToast(int id, int length ) {
        Toast.makeText(BaseApplication.getContext(), id, length).show();
    }
}
