/*
 * Tests the colour tab against the colours ColorModel loads. It covers the strip's title cell, one
 * cell per colour and a trailing cell, and lock icons tied to state "1" and the free count. It
 * also covers the 300 ms delay before a tapped colour filters the photo, ColorPresenter's matrix
 * maths, and the recent colours sheet. Expected pixels are checked channel by channel, within 2 of
 * each value.
 */
package com.zenvero.color_filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvero.color_filter.Entity.ColorEntity;
import com.zenvero.color_filter.Model.ColorModel;
import com.zenvero.color_filter.Presenter.ColorPresenter;
import com.zenvero.color_filter.data.DataManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The colour strip, applying a colour and the recent colours.
 */
public class ColorTabTest extends AppTestBase {

    /**
     * Loaded per test instance, in the same order as the strip shows them, offset by one for the
     * title cell.
     */
    private final List<ColorEntity> colors = new ColorModel().getColors();

    @SuppressWarnings("unchecked")
    private View boundCell(int... positions) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = strip().getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(strip(), 0);
        for (int position : positions) {
            adapter.bindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static void assertRgb(int red, int green, int blue, int pixel) {
        // The tolerance of 2 absorbs rounding in the colour filter.
        assertEquals(red, Color.red(pixel), 2);
        assertEquals(green, Color.green(pixel), 2);
        assertEquals(blue, Color.blue(pixel), 2);
    }

    @Test
    public void stripListsTheColoursBetweenTitleAndTrailingCellWithLocksWhileNoFreeSaves() {
        start();
        // Two more than the colours: the title sits at 0 and the trailing cell at colors.size() +
        // 1, so colour i sits at i + 1.
        assertEquals(colors.size() + 2, strip().getAdapter().getItemCount());
        View title = boundCell(0);
        assertEquals("Colors", ((TextView) title.findViewById(R.id.text)).getText().toString());
        assertEquals(View.GONE, title.findViewById(R.id.lock_img).getVisibility());
        View trailing = boundCell(colors.size() + 1);
        assertEquals("", ((TextView) trailing.findViewById(R.id.text)).getText().toString());
        assertEquals(View.GONE, trailing.findViewById(R.id.lock_img).getVisibility());
        // A colour cell's holder, rebound as the title or trailing cell, applies no colour.
        click(boundCell(4, 0));
        click(boundCell(4, colors.size() + 1));
        assertEquals("", ((TextView) activity.findViewById(R.id.color_name)).getText().toString());

        boolean sawLocked = false;
        // Each colour cell's background must be its parsed colour string, and the lock shows only
        // for state "1".
        for (int i = 0; i < colors.size(); i++) {
            View cell = boundCell(i + 1);
            Drawable background = cell.findViewById(R.id.color_view).getBackground();
            assertEquals(Color.parseColor(colors.get(i).getColor()), ((ColorDrawable) background).getColor());
            boolean locked = colors.get(i).state.equals("1");
            sawLocked |= locked;
            assertEquals(locked ? View.VISIBLE : View.GONE, cell.findViewById(R.id.lock_img).getVisibility());
        }
        // Fails if the data holds no locked colour, which would leave the lock branch untested.
        assertTrue(sawLocked);

        // With free saves left, the next binding hides the lock on every colour.
        DataManager.putFreeNum(2);
        for (int i = 0; i < colors.size(); i++) {
            assertEquals(View.GONE, boundCell(i + 1).findViewById(R.id.lock_img).getVisibility());
        }
    }

    @Test
    public void tappingAColourNamesItCentresItAndFiltersThePhoto300msLater() {
        start();
        ImageView photo = activity.findViewById(R.id.iv_photo);
        // Kept to check by identity that the photo stays untouched until the delay ends.
        Drawable unfiltered = photo.getDrawable();
        // Frames wait for the clock, so the smooth scroll does not move it past the 300 ms.
        ShadowChoreographer.setPaused(true);

        // On the 320 px screen the title cell is 320 / 11 * 5 = 145 px and each colour 29 px, so
        // "invert" (position 4) starts at 232 and its centre, 246, is 86 px right of 160.
        click(strip().findViewHolderForAdapterPosition(4).itemView);
        assertEquals("invert", ((TextView) activity.findViewById(R.id.color_name)).getText().toString());
        idleFor(299);
        // At 299 ms the original drawable is still the one shown.
        assertSame(unfiltered, photo.getDrawable());
        idleFor(1);
        // One more millisecond reaches 300, which pins the delay at exactly 300 ms.
        assertRgb(0, 103, 255, centre(shown(photo)));
        idleFor(1000);
        // A further second lets the smooth scroll finish at the 86 px worked out above.
        assertEquals(86, strip().computeHorizontalScrollOffset());

        // The next colour filters the unfiltered photo, not the inverted one.
        tap(2);
        assertEquals("gray", ((TextView) activity.findViewById(R.id.color_name)).getText().toString());
        // tap has already waited the 300 ms before this check.
        assertRgb(165, 165, 165, centre(shown(photo)));
    }

    @Test
    public void setImageMatrixAppliesTheColourMatrixToACopyClampingEachChannel() {
        Bitmap source = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        source.setPixel(0, 0, Color.rgb(255, 152, 0));
        source.setPixel(1, 0, Color.rgb(10, 20, 30));
        ColorPresenter presenter = new ColorPresenter();

        // The first colour's matrix leaves both pixels unchanged.
        Bitmap original = presenter.setImageMatrix(source, colors.get(0).getData());
        assertRgb(255, 152, 0, original.getPixel(0, 0));
        assertRgb(10, 20, 30, original.getPixel(1, 0));
        Bitmap inverted = presenter.setImageMatrix(source, colors.get(3).getData());
        // Inversion maps each channel c to 255 - c, so 10, 20, 30 become 245, 235, 225.
        assertRgb(245, 235, 225, inverted.getPixel(1, 0));
        Bitmap warm = presenter.setImageMatrix(source, colors.get(4).getData());
        // The warm matrix raises red and lowers blue (10 becomes 12 and 30 becomes 24), yet the
        // first pixel still reads 255, 152, 0: red cannot pass 255 and blue cannot fall below 0.
        assertRgb(255, 152, 0, warm.getPixel(0, 0));
        assertRgb(12, 20, 24, warm.getPixel(1, 0));
        // The source is unchanged after three filters, since each one writes to a new bitmap.
        assertRgb(10, 20, 30, source.getPixel(1, 0));
    }

    @Test
    public void recentColoursSheetListsTheRecordedColoursAndAppliesTheTappedOne() {
        start();
        click(R.id.fond_colors_button);
        // With nothing recorded, a toast shows and no sheet opens.
        assertEquals("No recent colours yet", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        DataManager.putColor(colors.subList(1, 2));
        click(R.id.fond_colors_button);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // One recorded colour fills button3 only; the other two buttons are hidden.
        assertEquals(View.GONE, sheet.findViewById(R.id.button1).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.button2).getVisibility());
        assertEquals("gray", ((TextView) sheet.findViewById(R.id.button3)).getText().toString());
        sheet.dismiss();

        DataManager.putColor(colors.subList(1, 4));
        click(R.id.fond_colors_button);
        // The same dialog instance shows again rather than a new one.
        assertTrue(sheet.isShowing());
        // Recorded colours fill the buttons from button3 upward: the first recorded colour in
        // button3 and the third in button1, each text drawn in its own colour.
        int[] buttons = {R.id.button3, R.id.button2, R.id.button1};
        for (int i = 0; i < 3; i++) {
            TextView button = sheet.findViewById(buttons[i]);
            assertEquals(colors.get(i + 1).name, button.getText().toString());
            assertEquals(Color.parseColor(colors.get(i + 1).getColor()), button.getCurrentTextColor());
        }
        // button1 holds colors.get(3), invert. Tapping it closes the sheet and names the colour at
        // once; the filter follows 300 ms later.
        click(sheet.findViewById(R.id.button1));
        assertFalse(sheet.isShowing());
        assertEquals("invert", ((TextView) activity.findViewById(R.id.color_name)).getText().toString());
        idleFor(300);
        assertRgb(0, 103, 255, centre(shown(activity.findViewById(R.id.iv_photo))));
    }
}
