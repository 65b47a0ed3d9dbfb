/*
 * Declares a factory that builds a presenter P bound to view type V.
 */
package com.zenvero.commonlibrary.mvp.factory;

import com.zenvero.commonlibrary.mvp.presenter.BaseMvpPresenter;
import com.zenvero.commonlibrary.mvp.view.BaseMvpView;

public interface PresenterMvpFactory<V extends BaseMvpView, P extends BaseMvpPresenter<V>> {

    P createMvpPresenter();
}
