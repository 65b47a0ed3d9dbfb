/*
 * Shared setup for app tests. Before each test it routes RxJava's computation scheduler to a
 * TestScheduler and clears DataManager's cached instance; after each test it resets the hooks.
 * Tests call start to take MainTabActivity through its lifecycle, then use the helpers to reach
 * fragments and the colour strip, click views, advance the main looper, and inspect dialogs and
 * shown bitmaps.
 */
package com.zenvero.color_filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvero.color_filter.View.Activity.MainTabActivity;
import com.zenvero.color_filter.data.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * Starts the app as the start does, with a clock for RxxView's 500 ms throttle that moves on
 * before each click, so every click of a test counts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    /**
     * Time-based Rx operators on the computation scheduler move only when a test advances this
     * clock.
     */
    protected final TestScheduler clock = new TestScheduler();
    protected ActivityController<MainTabActivity> controller;
    protected MainTabActivity activity;

    @Before
    public void setUpApp() throws Exception {
        // Set before start, so operators built while the activity starts already use the clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        // DataManager keeps the first application it saw; each test has a new one.
        java.lang.reflect.Field instance = DataManager.class.getDeclaredField("sAppDataManager");
        instance.setAccessible(true);
        // The field is static, so both the target and the new value are null.
        instance.set(null, null);
    }

    @After
    public void resetHooks() {
        // Without this reset, the hook and its TestScheduler would carry over into the next test.
        RxJavaHooks.reset();
    }

    protected MainTabActivity start() {
        // setup runs create, start, postCreate, resume and visible in turn.
        controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected Fragment fragment(int index) {
        // Index follows the order in which the activity added its fragments; strip reads the
        // colour strip from index 1.
        return activity.getSupportFragmentManager().getFragments().get(index);
    }

    protected RecyclerView strip() {
        return fragment(1).getView().findViewById(R.id.recycler_view);
    }

    /**
     * Taps the strip's cell at position and waits out the 300 ms until its filter shows.
     */
    protected void tap(int position) {
        // findViewHolderForAdapterPosition returns null for a cell that is not laid out, so the
        // position must be one the strip currently shows.
        click(strip().findViewHolderForAdapterPosition(position).itemView);
        idleFor(300);
    }

    protected void click(View view) {
        // One second is more than the 500 ms throttle window, so this click goes through even
        // right after another.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        view.performClick();
        // Runs what the click posted for now, but not delayed work; tap goes on waiting with
        // idleFor.
        idle();
    }

    protected void click(int id) {
        click(activity.findViewById(id));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Moves the looper's clock forward, running delayed messages that fall due within millis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static AlertDialog dialogSaying(String message) {
        // Casts the latest dialog, so a missing dialog or a non-AlertDialog makes this throw
        // instead of failing an assertion.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Tip", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    protected static Bitmap shown(ImageView imageView) {
        // Expects a BitmapDrawable; any other drawable throws ClassCastException.
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }
}
