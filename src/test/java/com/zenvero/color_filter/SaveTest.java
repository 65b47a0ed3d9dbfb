/*
 * Checks the download button on the colour tab: the JPEG it writes to ColorsImage, and the
 * recently saved colours kept by DataManager. It also checks the lock shown on colour items while
 * no free saves are left, and the permission flow when storage is not granted. Colours are chosen
 * by tapping strip positions named by the constants below. Results are read back from the folder,
 * toasts, dialogs and DataManager's counters.
 */
package com.zenvero.color_filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.zenvero.color_filter.Entity.ColorEntity;
import com.zenvero.color_filter.View.Fragment.ColorFragment;
import com.zenvero.color_filter.data.DataManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Saving, the recent list and free saves with the rewarded ad.
 */
public class SaveTest extends AppTestBase {

    /**
     * Adapter positions in the colour strip, passed to tap and lockOf.
     */
    private static final int ORIGINAL = 1, GRAY = 2, SEPIA = 3, INVERT = 4, WARM = 5;

    /**
     * listFiles returns null while the folder does not exist, as before the first save. Sorting by
     * path means saved()[1] is the later save only while the generated names sort by creation.
     */
    private static File[] saved() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "ColorsImage").listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    /**
     * Reads the lock icon's visibility on the strip item at position; GONE means the colour can be
     * saved now.
     */
    private int lockOf(int position) {
        return strip().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lock_img).getVisibility();
    }

    private List<String> recentIds() {
        List<String> ids = new ArrayList<>();
        for (ColorEntity color : DataManager.getColors()) {
            ids.add(color.id);
        }
        return ids;
    }

    @Test
    public void downloadSavesTheShownImageAsANewJpg() {
        grantPermissions();
        start();
        click(R.id.download_button);
        assertEquals("Saved to ColorsImage", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved().length);
        assertTrue(saved()[0].getName().endsWith(".jpg"));
        Bitmap photo = BitmapFactory.decodeFile(saved()[0].getPath());
        // 480×320 with a red centre is the image shown before any photo is picked.
        assertEquals(480, photo.getWidth());
        assertEquals(320, photo.getHeight());
        assertTrue(Color.red(ColorTabTest.centre(photo)) > 240);

        tap(GRAY);
        click(R.id.download_button);
        assertEquals(2, saved().length);
        int centre = ColorTabTest.centre(BitmapFactory.decodeFile(saved()[1].getPath()));
        // Grey pixels have equal red and blue; the tolerance of 8 absorbs JPEG loss.
        assertEquals(Color.red(centre), Color.blue(centre), 8);
    }

    @Test
    public void savingRecordsAtMostThreeColoursByIdKeepingTheirFirstOrder() {
        grantPermissions();
        start();
        // Ten free saves, so locked colours save without the ad offer.
        DataManager.putFreeNum(10);
        click(R.id.download_button);
        tap(ORIGINAL);
        click(R.id.download_button);
        // Saving with nothing chosen, or with ORIGINAL, records no colour.
        assertTrue(DataManager.getColors().isEmpty());

        // The second SEPIA is a duplicate: it neither adds an entry nor moves SEPIA, so the list
        // keeps first-save order.
        for (int position : new int[]{GRAY, SEPIA, INVERT, SEPIA}) {
            tap(position);
            click(R.id.download_button);
        }
        assertEquals(Arrays.asList("1", "2", "3"), recentIds());
        tap(WARM);
        click(R.id.download_button);
        // A fourth distinct colour drops the oldest, GRAY's id "1", keeping three: [1, 2, 3]
        // becomes [2, 3, 4].
        assertEquals(Arrays.asList("2", "3", "4"), recentIds());
    }

    @Test
    public void withNoFreeSavesALockedColourOffersAnAdAndTheSavesItGrantsCountDown() {
        grantPermissions();
        start();
        ColorFragment color = (ColorFragment) fragment(1);
        // INVERT is locked and the free count starts at zero, so the save asks first.
        tap(INVERT);
        click(R.id.download_button);
        AlertDialog offer = dialogSaying("No free saves are left. Watch a short video for more?");
        assertEquals(0, saved().length);

        // The stand-in never loads an ad.
        click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        // No video loads, so accepting grants 2 saves at once and unlocks INVERT.
        assertEquals("No video is ready, so you get 2 free saves", ShadowToast.getTextOfLatestToast());
        assertEquals(2, DataManager.getFreeNum());
        assertEquals(android.view.View.GONE, lockOf(INVERT));

        click(R.id.download_button);
        assertEquals(1, DataManager.getFreeNum());
        // Each save of a locked colour costs one, 2 → 1 → 0. The locks come back when the count
        // reaches zero.
        assertEquals(android.view.View.GONE, lockOf(WARM));
        click(R.id.download_button);
        assertEquals(0, DataManager.getFreeNum());
        assertEquals(android.view.View.VISIBLE, lockOf(WARM));

        tap(GRAY);
        // Clearing earlier toasts makes the next check prove that this save showed its own toast.
        ShadowToast.reset();
        click(R.id.download_button);
        assertEquals("Saved to ColorsImage", ShadowToast.getTextOfLatestToast());
        // GRAY is free: it saves with zero left and costs nothing.
        assertEquals(0, DataManager.getFreeNum());

        // A finished rewarded video takes the count from 0 to 10 and unlocks colours again; idle
        // lets the change reach the strip.
        color.onRewardedVideoCompleted();
        idle();
        assertEquals(10, DataManager.getFreeNum());
        assertEquals(android.view.View.GONE, lockOf(WARM));
    }

    @Test
    public void withoutStorageTheTapRequestsBothPermissionsAndARefusalOffersTheSettings() {
        start();
        click(R.id.download_button);
        assertEquals(0, saved().length);
        // Without a grant, the tap saves nothing and requests CAMERA and storage together, in this
        // order.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(both, request.requestedPermissions);

        // The refusal is delivered by calling the callback with the request's own code, as the
        // system would.
        activity.onRequestPermissionsResult(request.requestCode, both,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        AlertDialog refusal = dialogSaying("The camera and storage permissions are needed. Open the settings?");
        // Cleared so that the settings intent is the next started activity read.
        shadowOf(activity).clearNextStartedActivities();
        click(refusal.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page opens for this app's own package.
        assertEquals("package:com.zenvero.color_filter", settings.getDataString());
        assertFalse(refusal.isShowing());
    }
}
