/*
 * Gives subclasses fixed hooks around setContentView, plus small fragment helpers that each commit
 * one transaction of their own.
 */
package com.zenvero.commonlibrary.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Runs beforeLayout, sets the layout of getLayoutId, then runs init. Fragments are added hidden
 * and switched with showFragment and hideFragment.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    protected abstract void init();

    protected abstract void beforeLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so no views exist yet; it is for anything that must come
        // before the content is set.
        beforeLayout();
        setContentView(getLayoutId());
        // Runs after setContentView, so findViewById works here.
        init();
    }

    protected void addFragment(int containerViewId, Fragment fragment) {
        // Adding and hiding in one transaction means the fragment is never shown in between. Each
        // helper commits its own transaction, and commit runs asynchronously, not before this
        // method returns.
        getSupportFragmentManager().beginTransaction().add(containerViewId, fragment).hide(fragment).commit();
    }

    protected void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().show(fragment).commit();
    }

    protected void hideFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().hide(fragment).commit();
    }
}
