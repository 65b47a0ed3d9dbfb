/*
 * Fragment counterpart of the MVP activity base: presenter access goes through a proxy built for
 * this fragment, and the presenter is detached in onDestroy. The fragment casts itself to V, so a
 * subclass must implement its own view type.
 */
package com.zenvero.commonlibrary.mvp.view;

import android.support.v4.app.Fragment;

import com.zenvero.commonlibrary.mvp.factory.PresenterMvpFactory;
import com.zenvero.commonlibrary.mvp.presenter.BaseMvpPresenter;
import com.zenvero.commonlibrary.mvp.proxy.BaseMvpProxy;
import com.zenvero.commonlibrary.mvp.proxy.PresenterProxyInterface;

/**
 * A fragment with the presenter its @CreatePresenter names. Subclasses call init themselves once
 * their views exist.
 */
public abstract class AbstractFragment<V extends BaseMvpView, P extends BaseMvpPresenter<V>> extends Fragment
        implements PresenterProxyInterface<V, P> {

    @SuppressWarnings("unchecked")
    private final BaseMvpProxy<V, P> proxy = new BaseMvpProxy<>((V) this);

    /**
     * Empty here, and the base class never calls it.
     */
    protected void init() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter calls that reach getMvpView after this point get null.
        proxy.onDestroy();
    }

    @Override
    public void setPresenterFactory(PresenterMvpFactory<V, P> presenterMvpFactory) {
        proxy.setPresenterFactory(presenterMvpFactory);
    }

    @Override
    public PresenterMvpFactory<V, P> getPresenterFactory() {
        return proxy.getPresenterFactory();
    }

    @Override
    public P getMvpPresenter() {
        return proxy.getMvpPresenter();
    }
}
