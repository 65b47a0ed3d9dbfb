/*
 * Drives the photo-source sheet on the colour tab through gallery pick, camera capture and crop.
 * Each request is answered by hand through the activity's shadow, because no other app runs under
 * Robolectric. A pick or capture result leads to a crop request whose output file the test writes
 * itself. The fragment then shows that file, so the file's size and colour identify what reached
 * the screen. The tests then filter or save that photo.
 */
package com.zenvero.color_filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picking a new photo from the gallery or the camera through the crop.
 */
public class PhotoPickTest extends AppTestBase {

    /**
     * The sheet opens from camera_button in fragment 1's view and is taken as the latest dialog;
     * it must already be showing.
     */
    private Dialog openSheet() {
        click(fragment(1).getView().findViewById(R.id.camera_button));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    /**
     * Writes a solid-colour PNG, creating parent folders, and returns its file URI; the file
     * name's extension does not change the encoding.
     */
    private static Uri writePhoto(File file, int width, int height, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Plays the crop app for the crop that the fragment started from source.
     */
    private void answerCrop(Uri source, int width, int height, int color) throws IOException {
        // getNextStartedActivityForResult consumes the next recorded request, so this must run
        // right after the pick or capture result, before anything else starts an activity.
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(source, crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File cropped = new File(output.getPath());
        // The fragment chooses the crop output itself, inside an images folder under the app's
        // external files directory.
        assertEquals(new File(activity.getExternalFilesDir(""), "images"), cropped.getParentFile());
        writePhoto(cropped, width, height, color);
        // The result carries an empty intent, so the fragment has to read the photo from the
        // output path it chose, not from the result data.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        idle();
    }

    private void pickFromGallery(int width, int height, int color) throws IOException {
        Dialog sheet = openSheet();
        click(sheet.findViewById(R.id.photo_button));
        assertFalse(sheet.isShowing());
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // 1 is the request code the fragment used for the gallery; the result is routed back with
        // it.
        assertEquals(1, pick.requestCode);
        // The picked photo is 300×300 red, unlike any crop answer, so later size checks show the
        // screen holds the crop output and not the picked file.
        Uri picked = writePhoto(new File(activity.getCacheDir(), "picked.png"), 300, 300, Color.RED);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        answerCrop(picked, width, height, color);
    }

    @Test
    public void aGalleryPhotoGoesThroughTheCropAndColoursFilterIt() throws IOException {
        start();
        click(openSheet().findViewById(R.id.cancel_button));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        pickFromGallery(100, 60, Color.rgb(255, 152, 0));
        ImageView photo = activity.findViewById(R.id.iv_photo);
        assertEquals(100, shown(photo).getWidth());
        assertEquals(60, shown(photo).getHeight());
        // Strip position 2 is the one SaveTest names GRAY. The height stays 60, so filtering keeps
        // the photo's size.
        tap(2);
        assertEquals(60, shown(photo).getHeight());
        // Orange (255, 152, 0) under the usual luma weights gives 0.299×255 + 0.587×152 + 0.114×0
        // ≈ 76.2 + 89.2 = 165.5. The test expects 165 in each channel.
        ColorTabTest.assertRgb(165, 165, 165, ColorTabTest.centre(shown(photo)));
    }

    @Test
    public void theCameraNeedsBothPermissionsAndItsCaptureGoesToTheCrop() throws IOException {
        start();
        Dialog sheet = openSheet();
        // Inside the sheet, camera_button starts the camera path. Without permissions it closes
        // the sheet and asks for both, in this order.
        click(sheet.findViewById(R.id.camera_button));
        assertFalse(sheet.isShowing());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Anything recorded from the refused attempt is cleared, so the next request read is the
        // capture.
        shadowOf(activity).clearNextStartedActivities();

        grantPermissions();
        click(openSheet().findViewById(R.id.camera_button));
        IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a content URI from the app's provider under images/. The regex cuts the
        // last path segment, the file name, which is not fixed.
        assertEquals("content://com.zenvero.color_filter/images/", output.toString().replaceAll("[^/]*$", ""));
        // The capture result has no data intent, so the crop source is the output URI the fragment
        // asked the camera to fill.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        answerCrop(output, 80, 80, Color.BLUE);
        assertEquals(80, shown(activity.findViewById(R.id.iv_photo)).getWidth());
    }

    @Test
    public void aSaveAfterANewPhotoWritesTheNewPhoto() throws IOException {
        grantPermissions();
        start();
        // Grey is chosen before the new photo arrives.
        tap(2);
        pickFromGallery(100, 60, Color.BLUE);
        click(R.id.download_button);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "ColorsImage").listFiles();
        // The ColorsImage folder held nothing before this save.
        assertEquals(1, saved.length);
        Bitmap written = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(100, written.getWidth());
        assertEquals(60, written.getHeight());
        // Width 100, height 60 and a strongly blue centre show the save wrote the new crop as it
        // is. It is neither the red starting image nor a grey version of the blue photo.
        assertTrue(Color.blue(ColorTabTest.centre(written)) > 240);
    }
}
