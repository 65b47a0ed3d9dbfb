/*
 * Checks that each bottom tab selects its own view and shows only its fragment, with fragment(i)
 * belonging to the (i+1)th tab. Also checks that the More tab reports and clears the size of the
 * images folder under the app's external files directory. Files are written after start, so the
 * counts and sizes checked come from a reload when the tab is shown.
 */
package com.zenvero.color_filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Switching tabs and the More tab.
 */
public class TabsAndMoreTest extends AppTestBase {

    /**
     * setLength creates the file if needed and sets its size without writing content, which is
     * enough where only counts and byte totals matter.
     */
    private static void writeBytes(File file, long length) throws IOException {
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
    }

    /**
     * Both the tab view's selected state and the fragment's shown state must match: true at the
     * given index, false at the other two.
     */
    private void assertShown(int tab) {
        int[] tabs = {R.id.tab1, R.id.tab2, R.id.tab3};
        boolean[] expected = new boolean[3], selected = new boolean[3], visible = new boolean[3];
        for (int i = 0; i < 3; i++) {
            expected[i] = i == tab;
            selected[i] = activity.findViewById(tabs[i]).isSelected();
            visible[i] = !fragment(i).isHidden();
        }
        assertArrayEquals(expected, selected);
        assertArrayEquals(expected, visible);
    }

    private String clearText() {
        return ((TextView) fragment(2).getView().findViewById(R.id.clear_text)).getText().toString();
    }

    @Test
    public void eachTabShowsItsOwnFragmentAndResumesIt() throws IOException {
        grantPermissions();
        start();
        writeBytes(new File(Environment.getExternalStorageDirectory(), "ColorsImage/new.jpg"), 10);
        // 1 << 20 is 1,048,576 bytes, exactly 1024 × 1024, which the More tab shows as 1.00Mb.
        writeBytes(new File(activity.getExternalFilesDir(""), "images/new.jpg"), 1 << 20);

        click(R.id.tab1);
        assertShown(0);
        RecyclerView grid = fragment(0).getView().findViewById(R.id.recycler_view);
        // Even a 10-byte file with no image in it counts as one item.
        assertEquals(1, grid.getAdapter().getItemCount());
        click(R.id.tab3);
        assertShown(2);
        assertEquals("Clear cache（1.00Mb）", clearText());
        click(R.id.tab2);
        assertShown(1);
    }

    @Test
    public void moreShowsTheSizeOfTheImagesFolderThroughSubfoldersAndClearsIt() throws IOException {
        start();
        click(R.id.tab3);
        // Nothing written yet, so the size shows as a bare 0 with no decimals.
        assertEquals("Clear cache（0）", clearText());
        File images = new File(activity.getExternalFilesDir(""), "images");
        File nested = new File(images, "a/b/nested.jpg");
        File top = new File(images, "top.jpg");
        // 3 × 1024 × 1024 − 1000 = 3,144,728 bytes, plus top's 1000, makes 3,145,728, exactly
        // 3.00Mb. Without the subfolders the total would be 1000 bytes.
        writeBytes(nested, 3 * 1024 * 1024 - 1000);
        writeBytes(top, 1000);

        // Clicking the tab again refreshes the text.
        click(R.id.tab3);
        assertEquals("Clear cache（3.00Mb）", clearText());
        click(fragment(2).getView().findViewById(R.id.clear_button));
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
        assertEquals("Clear cache（0）", clearText());
        // Clearing removes files in subfolders too.
        assertEquals(false, nested.exists() || top.exists());
    }

    @Test
    public void shareSendsTheStoreLink() {
        start();
        click(R.id.tab3);
        click(fragment(2).getView().findViewById(R.id.share_button));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The More tab shares plain text holding the app's store page address.
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.zenvero.color_filter",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
