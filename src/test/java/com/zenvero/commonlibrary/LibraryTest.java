/*
 * Exercises the common library directly: NavigationBar built in code, ViewPageUtil in a bare host
 * activity, the activity stack behind ActivityUtil, ToastUtil, RxxView click throttling and
 * DataManager's reset. Each test builds its own views or activities against the Robolectric
 * application. Results are read back through public fields, shadows or SharedPreferences. The
 * click test advances clock to cross the throttle window.
 */
package com.zenvero.commonlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvero.color_filter.AppTestBase;
import com.zenvero.color_filter.Model.ColorModel;
import com.zenvero.color_filter.data.DataManager;
import com.zenvero.commonlibrary.base.BaseApplication;
import com.zenvero.commonlibrary.customView.NavigationBar;
import com.zenvero.commonlibrary.rxx.RxxView;
import com.zenvero.commonlibrary.utils.ActivityUtil;
import com.zenvero.commonlibrary.utils.AppUtils;
import com.zenvero.commonlibrary.utils.ToastUtil;
import com.zenvero.commonlibrary.utils.ViewPageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

/**
 * The library's public calls; the MVP base runs under every app test.
 */
public class LibraryTest extends AppTestBase {

    /**
     * Read per test instance, so each test sees its own application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void navigationBarTakesItsXmlAttributesAndKeepsItsLayoutDefaultsInCode() {
        // Without attributes: empty title, black text, and 14sp on the right within half a pixel
        // of rounding, with no background.
        NavigationBar plain = new NavigationBar(app);
        assertEquals("", plain.centerView.getText().toString());
        assertEquals(Color.BLACK, plain.leftView.getCurrentTextColor());
        assertEquals(AppUtils.sp2px(14), plain.rightView.getTextSize(), 0.5);
        assertNull(plain.getBackground());

        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.center_text, "Title")
                .addAttribute(R.attr.left_text, "Back")
                .addAttribute(R.attr.right_text, "Save")
                .addAttribute(R.attr.center_text_color, "#FF0000")
                .addAttribute(R.attr.right_text_size, "20px")
                .addAttribute(R.attr.left_drawable, "@drawable/image")
                .addAttribute(R.attr.background_color, "#00FF00")
                .build();
        // The centre colour becomes red, and the right keeps its black default. The right size is
        // exactly 20 px, and the centre size falls back to 14sp.
        NavigationBar bar = new NavigationBar(app, attributes);
        assertEquals("Title", bar.centerView.getText().toString());
        assertEquals("Back", bar.leftView.getText().toString());
        assertEquals("Save", bar.rightView.getText().toString());
        assertEquals(Color.RED, bar.centerView.getCurrentTextColor());
        assertEquals(Color.BLACK, bar.rightView.getCurrentTextColor());
        assertEquals(20, bar.rightView.getTextSize(), 0.01);
        assertEquals(AppUtils.sp2px(14), bar.centerView.getTextSize(), 0.01);
        // left_drawable lands at index 2 of getCompoundDrawables, the right-hand slot of the left,
        // top, right, bottom array, and nothing is placed at index 0.
        assertTrue(bar.leftView.getCompoundDrawables()[2] != null && bar.leftView.getCompoundDrawables()[0] == null);
        assertNull(bar.rightView.getCompoundDrawables()[2]);
        assertEquals(Color.GREEN, ((ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void viewPageUtilFillsThePagerPassesPageEventsAndSlidesTheLine() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RelativeLayout root = new RelativeLayout(host);
        ViewPager pager = new ViewPager(host);
        pager.setId(View.generateViewId());
        ImageView line = new ImageView(host);
        root.addView(pager);
        // The line is 360 px wide, a third of 1080.
        root.addView(line, new RelativeLayout.LayoutParams(360, 4));
        host.setContentView(root);
        List<Fragment> fragments = Arrays.asList(new Fragment(), new Fragment(), new Fragment());
        List<String> events = new ArrayList<>();
        ViewPageUtil util = new ViewPageUtil(pager, fragments, line, host.getSupportFragmentManager(), host,
                new ViewPageUtil.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        events.add("selected " + position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        events.add("state " + state);
                    }
                });
        util.create();
        // create fills the pager with the three fragments; idle lets the first one be added.
        idle();
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(fragments.get(0).isAdded());

        util.setPage(2);
        // idleFor(1000) gives the page change time to complete before it is read.
        idleFor(1000);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(events.contains("selected 2"));
        // Calling the util's own listener methods shows that it forwards events;
        // SCROLL_STATE_DRAGGING is 1.
        util.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        assertEquals("state 1", events.get(events.size() - 1));

        util.onPageSelected(0);
        // Both margins fit (position + offset) × 360: 0.5 × 360 = 180, and 540 px is the same half
        // of 1080.
        util.onPageScrolled(0, 0.5f, 540);
        assertEquals(180, ((RelativeLayout.LayoutParams) line.getLayoutParams()).leftMargin);
        util.onPageSelected(1);
        // With page 1 selected, position 0 and offset 0.25 give 0.25 × 360 = 90, so the scroll
        // position drives the margin, not the selected page.
        util.onPageScrolled(0, 0.25f, 270);
        assertEquals(90, ((RelativeLayout.LayoutParams) line.getLayoutParams()).leftMargin);
    }

    @Test
    public void theApplicationKeepsTheCreatedActivitiesInOrderForActivityUtil() {
        // BaseApplication hands out the same application context.
        assertSame(app.getApplicationContext(), BaseApplication.getContext());
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        // ListActivity puts an entry of a different class between the two plain activities.
        Activity second = Robolectric.buildActivity(ListActivity.class).create().get();
        Activity third = Robolectric.buildActivity(Activity.class).create().get();
        // The most recently created activity is current.
        assertSame(third, ActivityUtil.currentActivity());

        ActivityUtil.finishCurrentActivity();
        assertTrue(third.isFinishing());
        // Finishing the current one also takes it off the stack, so second becomes current.
        assertSame(second, ActivityUtil.currentActivity());
        // Matching by class is exact: first finishes, while second, a ListActivity, does not.
        ActivityUtil.finishActivity(Activity.class);
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());

        Activity fourth = Robolectric.buildActivity(Activity.class).create().get();
        ActivityUtil.finishActivity(second);
        assertTrue(second.isFinishing());
        // Removing second by instance leaves fourth on top.
        assertSame(fourth, ActivityUtil.currentActivity());
        ActivityUtil.appExit();
        assertTrue(fourth.isFinishing());
        // appExit finishes everything left and empties the stack, so nothing is current.
        assertNull(ActivityUtil.currentActivity());
    }

    @Test
    public void toastUtilShowsShortLongAndCentredToasts() {
        ToastUtil.showShort("short");
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // The resource-id form resolves the string before showing it.
        ToastUtil.showLong(com.zenvero.color_filter.R.string.yes);
        assertEquals("Yes", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        ToastUtil.showShortCenter("centre");
        assertEquals("centre", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }

    @Test
    public void clicksEmitTheViewAtMostOncePer500msUntilUnsubscribed() {
        View view = new View(app);
        List<View> clicks = new ArrayList<>();
        // Each accepted click emits the view itself.
        Subscription subscription = RxxView.clicks(view).subscribe(clicks::add);
        view.performClick();
        assertEquals(Arrays.asList(view), clicks);
        // A click within 500 ms of the last emitted one is dropped: 499 ms later it is ignored,
        // 500 ms later it is emitted.
        clock.advanceTimeBy(499, TimeUnit.MILLISECONDS);
        view.performClick();
        assertEquals(1, clicks.size());
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        view.performClick();
        assertEquals(2, clicks.size());

        subscription.unsubscribe();
        // Unsubscribing removes the click listener from the view.
        assertFalse(view.hasOnClickListeners());
    }

    @Test
    public void dataManagerResetClearsTheRecentColoursAndTheFreeCount() {
        // subList(1, 3) passes two colours.
        DataManager.putColor(new ColorModel().getColors().subList(1, 3));
        DataManager.putFreeNum(3);
        SharedPreferences data = app.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Two entries: the colours under one key, the free count under another.
        assertEquals(2, data.getAll().size());
        DataManager.reset();
        assertTrue(data.getAll().isEmpty());
        // After reset, getColors returns null rather than an empty list, and the free count reads
        // 0.
        assertNull(DataManager.getColors());
        assertEquals(0, DataManager.getFreeNum());
    }
}
