package com.zenvero.commonlibrary.mvp.presenter;

import com.zenvero.commonlibrary.mvp.view.BaseMvpView;

/**
 * A presenter, attached to its view while the view lives.
 */
public class BaseMvpPresenter<V extends BaseMvpView> {

    private V mvpView;

    public void onAttachMvpView(V mvpView) {
        this.mvpView = mvpView;
    }

    public void onDetachMvpView() {
        mvpView = null;
    }

    public V getMvpView() {
        // Null before attach and after detach.
        return mvpView;
    }
}
