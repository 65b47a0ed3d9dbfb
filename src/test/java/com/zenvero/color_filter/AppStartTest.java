/*
 * Checks the launch path end to end under Robolectric: the application class, the launcher
 * activity the manifest names, and the tab and fragment state once the main looper is idle. It
 * then draws the whole window to a file. The qualifiers fix a 360 by 640 dp screen at xhdpi, and
 * native graphics mode makes the drawing real pixels.
 */
package com.zenvero.color_filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zenvero.color_filter.View.Activity.MainTabActivity;
import com.zenvero.color_filter.View.Fragment.ColorFragment;
import com.zenvero.commonlibrary.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: launches the manifest's launcher activity as Android would, inside the manifest's
 * application, and draws its window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void startsOnTheColorTab() throws Exception {
        // Robolectric builds the application class that the manifest names, so this checks that
        // class is a BaseApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zenvero.color_filter");
        // Resolves the launcher from the manifest rather than naming it in the test, so this fails
        // if the manifest's launcher entry changes.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(MainTabActivity.class, launcher);

        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs posted work, such as the fragment transactions committed during setup, since those
        // commits are asynchronous.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the middle tab is selected at start.
        assertFalse(activity.findViewById(R.id.tab1).isSelected());
        assertTrue(activity.findViewById(R.id.tab2).isSelected());
        assertFalse(activity.findViewById(R.id.tab3).isSelected());
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Three fragments are added in all.
        assertEquals(3, fragments.size());
        for (Fragment fragment : fragments) {
            // The equality holds both ways: a ColorFragment must be shown, and every other
            // fragment must be hidden.
            assertEquals(fragment instanceof ColorFragment, !fragment.isHidden());
        }

        View decor = activity.getWindow().getDecorView();
        // Uses the decor view's size after setup, which the fixed screen qualifiers determine.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // The path is relative to the working directory; the target folder must already exist, or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
