package com.zenvero.color_filter.Presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.zenvero.color_filter.Entity.ColorEntity;
import com.zenvero.color_filter.Model.ColorModel;
import com.zenvero.color_filter.View.Fragment.ColorFragment;
import com.zenvero.commonlibrary.mvp.presenter.BaseMvpPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ColorPresenter extends BaseMvpPresenter<ColorFragment> {

    public List<ColorEntity> getColors() {
        return new ColorModel().getColors();
    }

    /**
     * Asks the view to scroll the strip so that the centre of the tapped cell meets the centre of
     * the screen.
     */
    public void moveToCenter(View view, Context context) {
        // Screen x of the cell's left edge goes into location[0].
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int screenCenter = context.getResources().getDisplayMetrics().widthPixels / 2;
        // Positive scrolls right. A 29 px cell at x 232 on a 320 px screen gives 232 + 14 - 160 =
        // 86.
        getMvpView().moveToCenter(location[0] + view.getWidth() / 2 - screenCenter);
    }

    /**
     * Returns a new bitmap: the given one drawn through the 4x5 colour matrix data. The given
     * bitmap is left as it is.
     */
    public Bitmap setImageMatrix(Bitmap bitmap, float[] data) {
        // Drawing into a fresh bitmap leaves the source as it was, so a second filter never stacks
        // on the first.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // Each output channel is clamped to 0..255. Warm turns 255, 152, 0 into 255, 152, 0, not
        // more.
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(data)));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /**
     * Writes the bitmap as a new .jpg into the ColorsImage folder on external storage, the folder
     * that the Mine tab lists, and tells the media scanner about it.
     */
    public void saveImage(Context context, Bitmap bitmap) {
        File folder = new File(Environment.getExternalStorageDirectory(), "ColorsImage");
        if (!folder.exists()) {
            // The mkdirs result is ignored. If the folder can't be made, the stream below fails
            // and is caught.
            folder.mkdirs();
        }
        // The file is named by the current time in milliseconds.
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // No scan is broadcast for a write that failed.
            return;
        }
        // Scanning the file lets the gallery and other media apps see the new image.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
