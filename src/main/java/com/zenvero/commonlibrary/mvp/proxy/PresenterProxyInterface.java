/*
 * Contract for an object that holds a factory for a view's presenter, lets that factory be
 * replaced, and returns the presenter it supplies.
 */
package com.zenvero.commonlibrary.mvp.proxy;

import com.zenvero.commonlibrary.mvp.factory.PresenterMvpFactory;
import com.zenvero.commonlibrary.mvp.presenter.BaseMvpPresenter;
import com.zenvero.commonlibrary.mvp.view.BaseMvpView;

public interface PresenterProxyInterface <V extends BaseMvpView,P extends BaseMvpPresenter<V>>{
    void setPresenterFactory(PresenterMvpFactory<V,P> presenterMvpFactory);

    PresenterMvpFactory<V,P> getPresenterFactory();

    P getMvpPresenter();
}
