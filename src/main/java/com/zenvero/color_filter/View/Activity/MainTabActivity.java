/*
 * Hosts three tab fragments in one frame layout and switches between them by showing one and
 * hiding the others. init adds all three up front and starts on the middle, color tab. Tab clicks
 * go through showPag, which also marks the matching tab view selected. Activity results are passed
 * on to every fragment.
 */
package com.zenvero.color_filter.View.Activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvero.color_filter.R;
import com.zenvero.color_filter.View.Fragment.ColorFragment;
import com.zenvero.color_filter.View.Fragment.MineFragment;
import com.zenvero.color_filter.View.Fragment.MoreFragment;
import com.zenvero.commonlibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MainTabActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout mTab1;
    private LinearLayout mTab2;
    private LinearLayout mTab3;


    private List<Fragment> mFragmentList;
    private List<LinearLayout> mTabs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_tab;
    }

    private void initView() {
        mTab1 = findViewById(R.id.tab1);
        mTab2 = findViewById(R.id.tab2);
        mTab3 = findViewById(R.id.tab3);
    }

    @Override
    protected void init() {
        initView();
        // Index i in mFragmentList belongs to index i in mTabs: 0 mine, 1 color, 2 more.
        mFragmentList = new ArrayList<Fragment>();
        mTabs = new ArrayList<LinearLayout>();
        mTabs.add(mTab1);
        mTabs.add(mTab2);
        mTabs.add(mTab3);
        mTab1.setOnClickListener(this);
        mTab2.setOnClickListener(this);
        mTab3.setOnClickListener(this);

        mFragmentList.add(MineFragment.newInstance());
        mFragmentList.add(ColorFragment.newInstance());
        mFragmentList.add(MoreFragment.newInstance());
        // All three are added to the same container at once; later switches only call showFragment
        // and hideFragment.
        addFragment(R.id.frame_layout, mFragmentList.get(0));
        addFragment(R.id.frame_layout, mFragmentList.get(1));
        addFragment(R.id.frame_layout, mFragmentList.get(2));

        // The start tab is set directly rather than through showPag, so tabs 0 and 2 are not
        // deselected or hidden here.
        mTabs.get(1).setSelected(true);
        showFragment(mFragmentList.get(1));


    }

    @Override
    protected void beforeLayout() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tab ids map to indices 0 to 2; any other id reaches default and changes nothing.
            case R.id.tab1:

                showPag(0);
                break;
            case R.id.tab2:
                showPag(1);
                break;
            case R.id.tab3:
                showPag(2);
                break;
            default:
                break;
        }
    }

    private void showPag(int num) {
        for (int i=0;i<3;i++) {
            Fragment fragment = mFragmentList.get(i);
            if (i == num) {
                mTabs.get(i).setSelected(true);
                showFragment(fragment);
                // Hiding a fragment does not run its onResume or onPause, so showPag calls them
                // itself; for num 2, fragments 0 and 1 get onPause and fragment 2 gets onResume.
                fragment.onResume();
            } else {
                mTabs.get(i).setSelected(false);
                hideFragment(fragment);
                fragment.onPause();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment receives every result, so each has to ignore request codes it did not
        // start.
        mFragmentList.get(0).onActivityResult(requestCode, resultCode, data);
        mFragmentList.get(1).onActivityResult(requestCode, resultCode, data);
        mFragmentList.get(2).onActivityResult(requestCode, resultCode, data);

    }
}
