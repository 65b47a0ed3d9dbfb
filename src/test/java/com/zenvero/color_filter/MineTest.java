/*
 * Checks the Mine tab's thumbnail grid and the full-screen photo viewer against photos written to
 * the ColorsImage folder on external storage. Each test writes the photos first. It then either
 * starts the main activity and switches to the first tab, or builds BigPhotoActivity directly with
 * a "position" extra. writePhotos fixes the expected order, so photos.get(i) is the photo the grid
 * and the viewer show at position i. Picasso's static instance is cleared before every test
 * because thumbnails load through it and each test has a fresh application.
 */
package com.zenvero.color_filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zenvero.color_filter.View.Activity.BigPhotoActivity;
import com.zenvero.commonlibrary.customView.XCRoundRectImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Mine tab and the photo viewer.
 */
public class MineTest extends AppTestBase {

    @Before
    public void forgetPicasso() throws Exception {
        // Picasso keeps the first application it saw; each test has a new one.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        // setAccessible lets reflection write the field whatever its declared access.
        singleton.setAccessible(true);
        // A null target is allowed because the field is static. With the field null, the next use
        // of Picasso builds a new instance on the current application.
        singleton.set(null, null);
    }

    /**
     * Writes three photos of different sizes and two files that are left out, and returns the
     * photos in the order the code shows them: the folder's listing, reversed.
     */
    private static List<File> writePhotos() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "ColorsImage");
        // mkdirs returns false when the folder already exists, which is harmless here.
        folder.mkdirs();
        String[] names = {"a.jpg", "b.png", "c.jpeg", "d.JPG", "e.txt"};
        for (int i = 0; i < names.length; i++) {
            // Sizes by index are a.jpg 60×90, b.png 80×80, c.jpeg 100×70, d.JPG 120×60 and e.txt
            // 140×50. Every file holds PNG data whatever its extension, so shorterSide later reads
            // real bounds.
            Bitmap bitmap = Bitmap.createBitmap(60 + 20 * i, 90 - 10 * i, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(new File(folder, names[i]))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        List<File> shown = new ArrayList<>();
        // File.listFiles promises no order, so the expected order is built from the same listing
        // rather than from the names. This test-side filter drops d.JPG and e.txt by their first
        // letter.
        for (File file : folder.listFiles()) {
            if (!file.getName().startsWith("d") && !file.getName().startsWith("e")) {
                shown.add(file);
            }
        }
        Collections.reverse(shown);
        return shown;
    }

    /**
     * Decodes only the header: with inJustDecodeBounds set, decodeFile fills outWidth and
     * outHeight without building pixels. For c.jpeg at 100×70 this returns 70.
     */
    private static int shorterSide(File photo) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), bounds);
        return Math.min(bounds.outWidth, bounds.outHeight);
    }

    /**
     * Each of up to 200 rounds sleeps 20 ms of real time, giving Picasso's background decode a
     * chance to finish, then calls idleFor(250) so work posted back can run. If no drawable
     * appears, shown is still called and the caller's assertions fail.
     */
    private static Bitmap loaded(ImageView imageView) throws InterruptedException {
        for (int i = 0; i < 200 && imageView.getDrawable() == null; i++) {
            Thread.sleep(20);
            idleFor(250);
        }
        return shown(imageView);
    }

    /**
     * The Mine grid lives in fragment 0, whose view exists once the main activity is started.
     */
    private RecyclerView grid() {
        return fragment(0).getView().findViewById(R.id.recycler_view);
    }

    /**
     * setup() runs create, start and resume, and idle() lets posted work run before the caller
     * reads views.
     */
    private static BigPhotoActivity openViewer(Intent intent) {
        BigPhotoActivity viewer = Robolectric.buildActivity(BigPhotoActivity.class, intent).setup().get();
        idle();
        return viewer;
    }

    /**
     * Builds the same kind of intent the grid sends; position indexes the list in writePhotos
     * order.
     */
    private static BigPhotoActivity openViewer(int position) {
        return openViewer(new Intent(RuntimeEnvironment.getApplication(), BigPhotoActivity.class).putExtra("position", position));
    }

    @Test
    public void mineShowsTheSavedPhotosAsSquareThumbnailsAndOpensTheTappedOne() throws Exception {
        // Storage permission must be granted before start, or the grid stays empty, as the next
        // test shows.
        grantPermissions();
        List<File> photos = writePhotos();
        start();
        click(R.id.tab1);
        assertEquals(View.GONE, activity.findViewById(R.id.no_data).getVisibility());
        // Two columns; three items because d.JPG and e.txt are not listed.
        assertEquals(2, ((StaggeredGridLayoutManager) grid().getLayoutManager()).getSpanCount());
        assertEquals(3, grid().getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            View thumbnail = grid().findViewHolderForAdapterPosition(i).itemView;
            assertTrue(thumbnail instanceof XCRoundRectImageView);
            Bitmap square = loaded((ImageView) thumbnail);
            // Each thumbnail is a square cut to the photo's shorter side: 60×90 gives 60×60, 80×80
            // stays 80×80, and 100×70 gives 70×70.
            assertEquals(shorterSide(photos.get(i)), square.getWidth());
            assertEquals(square.getWidth(), square.getHeight());
        }

        click(grid().findViewHolderForAdapterPosition(1).itemView);
        // Robolectric records started activities instead of launching them, so the intent is read
        // back and the viewer is built from it by hand.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(BigPhotoActivity.class.getName(), open.getComponent().getClassName());
        BigPhotoActivity viewer = openViewer(open);
        RecyclerView pager = viewer.findViewById(R.id.recycler_view);
        assertEquals(3, pager.getAdapter().getItemCount());
        // The pager holds every photo and opens on the tapped one, position 1.
        assertEquals(1, ((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void mineShowsNoDataWithoutStoragePermission() throws IOException {
        // No grantPermissions here: the photos exist on disk, yet the grid reports none and shows
        // the no-data view.
        writePhotos();
        start();
        click(R.id.tab1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
        assertEquals(0, grid().getAdapter().getItemCount());
    }

    @Test
    public void theViewerSharesTheShownPhotoAndBackClosesIt() throws IOException {
        grantPermissions();
        List<File> photos = writePhotos();
        // Opened without starting the main activity; position 2 is the last photo in the shown
        // order.
        BigPhotoActivity viewer = openViewer(2);
        click(viewer.findViewById(R.id.share_button));
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The shared stream is a file-scheme URI built from the photo's path, wrapped in a
        // chooser.
        assertEquals(Uri.parse("file://" + photos.get(2).getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(viewer.findViewById(R.id.back_button));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void deleteAsksRemovesTheShownPhotoAndClosesWhenNoneAreLeft() throws IOException {
        grantPermissions();
        List<File> photos = writePhotos();
        // The main activity is started and left on the Mine tab so its grid can be checked after
        // the viewer deletes.
        start();
        click(R.id.tab1);
        BigPhotoActivity viewer = openViewer(2);
        click(viewer.findViewById(R.id.delete_button));
        // Cancelling the confirmation leaves the file on disk.
        click(dialogSaying("Delete this photo?").getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(photos.get(2).exists());

        click(viewer.findViewById(R.id.delete_button));
        click(dialogSaying("Delete this photo?").getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(photos.get(2).exists());
        assertTrue(photos.get(0).exists() && photos.get(1).exists());
        // The viewer stays open with the two remaining photos.
        assertEquals(2, ((RecyclerView) viewer.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertFalse(viewer.isFinishing());
        // The last photo is gone, so the viewer now shows and shares the one before it.
        click(viewer.findViewById(R.id.share_button));
        assertEquals(Uri.parse("file://" + photos.get(1).getPath()),
                shadowOf(viewer).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                        .getParcelableExtra(Intent.EXTRA_STREAM));
        // After a pause and resume of the main activity, the Mine grid shows two photos, matching
        // the folder.
        controller.pause().resume();
        assertEquals(2, grid().getAdapter().getItemCount());

        // A new viewer opens on the first photo. Deleting both remaining photos leaves nothing to
        // show, and the viewer finishes itself.
        viewer = openViewer(0);
        for (int i = 0; i < 2; i++) {
            click(viewer.findViewById(R.id.delete_button));
            click(dialogSaying("Delete this photo?").getButton(DialogInterface.BUTTON_POSITIVE));
        }
        assertTrue(viewer.isFinishing());
    }
}
