package com.zenvero.color_filter.Utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Crops the centre square out of a photo, for the thumbnails of the Mine tab.
 */
public class CropSquareTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // A 400 x 300 photo gives a 300 px square starting at x 50, y 0.
        Bitmap result = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // createBitmap may hand back the source itself. Only a distinct copy lets the source be
        // recycled.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // Picasso's cache key for this transformation. It must change if the crop ever does.
        return "square()";
    }
}
