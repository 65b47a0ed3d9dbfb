/*
 * Binds a ViewPager to a fragment list and can slide an indicator image beneath tabs while pages
 * scroll. create installs the fragment adapter and registers this object as the pager's listener.
 * Scroll callbacks move the indicator by setting its left margin from the screen width divided by
 * the page count. Selection and scroll-state changes update the current index and are forwarded to
 * the caller's listener.
 */
package com.zenvero.commonlibrary.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

public class ViewPageUtil implements ViewPager.OnPageChangeListener {

    /**
     * Display width in pixels, read once at construction; one indicator slot is this width divided
     * by the fragment count.
     */
    int width;
    ViewPager viewPager;
    List<Fragment> fragments;
    ImageView line;
    FragmentManager fragmentManager;
    Activity context;
    /**
     * Index of the last selected page; only onPageSelected changes it, and onPageScrolled compares
     * it with position to tell the swipe direction.
     */
    private int currentIndex;
    OnPageChangeListener listener;

    public ViewPageUtil(ViewPager viewPager, List<Fragment> fragments, ImageView line, FragmentManager fragmentManager, Activity context, OnPageChangeListener listener) {
        this.viewPager = viewPager;
        this.fragments = fragments;
        this.line = line;
        this.fragmentManager = fragmentManager;
        this.context = context;
        width = context.getWindowManager().getDefaultDisplay().getWidth();
        this.listener=listener;
    }

    public ViewPageUtil(ViewPager viewPager, List<Fragment> fragments,  FragmentManager fragmentManager, Activity context, OnPageChangeListener listener) {
        this.viewPager = viewPager;
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
        this.context = context;
        width = context.getWindowManager().getDefaultDisplay().getWidth();
        this.listener=listener;
    }

    public class myFragmentAdapter extends FragmentPagerAdapter {

        public myFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public void setPage(int position) {
        viewPager.setCurrentItem(position);
    }

    public void create() {
        viewPager.setAdapter(new myFragmentAdapter(fragmentManager));
        // setOnPageChangeListener holds a single listener, so this replaces any listener set on
        // the pager earlier.
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(line!=null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) line.getLayoutParams();

            if (currentIndex == 0 && position == 0) {// 0->1
                // Forward swipe: the margin is the current slot's start plus the offset fraction
                // of one slot. With width 1080 and 3 fragments a slot is 360, so at offset 0.5
                // from page 0 the margin is 0.5*360 + 0 = 180.
                lp.leftMargin = (int) (positionOffset * (width * 1.0 / fragments.size()) + currentIndex * (width / fragments.size()));

            } else if (currentIndex == 1 && position == 0) { // 1->0
                // Backward swipe: position is one below currentIndex, so the margin starts one
                // slot left of the current slot and moves right as the offset falls. From page 1
                // at offset 0.5: -(0.5)*360 + 360 = 180.
                lp.leftMargin = (int) (-(1 - positionOffset) * (width * 1.0 / fragments.size()) + currentIndex * (width / fragments.size()));

            } else if (currentIndex == 1 && position == 1) { // 1->2
                lp.leftMargin = (int) (positionOffset * (width * 1.0 / fragments.size()) + currentIndex * (width / fragments.size()));

            } else if (currentIndex == 2 && position == 1) { // 2->1
                lp.leftMargin = (int) (-(1 - positionOffset) * (width * 1.0 / fragments.size()) + currentIndex * (width / fragments.size()));

            } else if (currentIndex == 2 && position == 2) { // 2->3
                lp.leftMargin = (int) (positionOffset * (width * 1.0 / fragments.size()) + currentIndex * (width / fragments.size()));

            } else if (currentIndex == 3 && position == 2) { // 3->2
                lp.leftMargin = (int) (-(1 - positionOffset) * (width * 1.0 / fragments.size()) + currentIndex * (width / fragments.size()));

            }
            // A pair not matched above, such as an index past 3, leaves leftMargin unchanged
            // before the params are applied again.
            line.setLayoutParams(lp);
        }
    }

    /**
     * 监听滑动
     * @param position 当前布局位置
     */
    @Override
    public void onPageSelected(int position) {
        // Stored before the listener is notified, so later scroll callbacks compare against the
        // newly selected page.
        currentIndex = position;

        if (listener!=null){
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener!=null){
            listener.onPageScrollStateChanged(state);
        }
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
