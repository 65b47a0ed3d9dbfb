package com.zenvero.commonlibrary.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class PhotoUtil {

    /**
     * Decodes the image at uri, or returns null when it can't be read.
     */
    public static Bitmap getBitmapFromUri(Activity activity, Uri uri) {
        // A missing or unopenable uri throws FileNotFoundException, an IOException.
        try (InputStream input = activity.getContentResolver().openInputStream(uri)) {
            // Data that isn't an image also gives null.
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
