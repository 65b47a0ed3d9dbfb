/*
 * Draws the image view's bitmap as a rounded rectangle. It paints the view's bounds with a bitmap
 * shader instead of drawing the drawable. The shader's matrix scales the bitmap to the view's
 * width and height independently, so scaleType and aspect ratio play no part. Non-bitmap drawables
 * and unmeasured views fall back to ImageView's own drawing.
 */
package com.zenvero.commonlibrary.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows its bitmap stretched over the view with rounded corners.
 */
public class XCRoundRectImageView extends ImageView {

    /**
     * Anti-aliasing smooths the curved edges. The paint is reused across draws, and its shader is
     * replaced on each one.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XCRoundRectImageView(Context context) {
        super(context);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // CLAMP repeats the edge pixels beyond the bitmap's bounds; after scaling, though, the
        // bitmap covers the view exactly.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Example: a 100x50 bitmap in a 300x300 view scales by 3 across and 6 down, stretching it
        // vertically.
        matrix.setScale(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // 8 dp in pixels: 16 px at density 2.
        float radius = 8 * getResources().getDisplayMetrics().density;
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);
    }
}
