/*
 * Holds a view's presenter lazily. The factory comes from the view's annotation at construction
 * and may be swapped before first use. It is used once to create the presenter, which is then
 * attached to the view and cached. onDestroy detaches the presenter but keeps the instance.
 */
package com.zenvero.commonlibrary.mvp.proxy;

import com.zenvero.commonlibrary.mvp.factory.PresenterMvpFactory;
import com.zenvero.commonlibrary.mvp.factory.PresenterMvpFactoryImpl;
import com.zenvero.commonlibrary.mvp.presenter.BaseMvpPresenter;
import com.zenvero.commonlibrary.mvp.view.BaseMvpView;

/**
 * Creates a view's presenter on first use, from the view's @CreatePresenter unless another
 * factory was set, and attaches the view to it.
 */
public class BaseMvpProxy<V extends BaseMvpView, P extends BaseMvpPresenter<V>> implements PresenterProxyInterface<V, P> {

    private final V view;
    private PresenterMvpFactory<V, P> factory;
    private P presenter;

    public BaseMvpProxy(V view) {
        this.view = view;
        factory = PresenterMvpFactoryImpl.createFactory(view.getClass());
    }

    @Override
    public void setPresenterFactory(PresenterMvpFactory<V, P> presenterMvpFactory) {
        // A new factory takes effect only if no presenter has been created yet.
        factory = presenterMvpFactory;
    }

    @Override
    public PresenterMvpFactory<V, P> getPresenterFactory() {
        return factory;
    }

    @Override
    public P getMvpPresenter() {
        // Creation and attachment happen together on the first call, so any presenter returned
        // here has had its view attached.
        if (presenter == null) {
            presenter = factory.createMvpPresenter();
            presenter.onAttachMvpView(view);
        }
        return presenter;
    }

    public void onDestroy() {
        if (presenter != null) {
            // The presenter field is kept, so a later getMvpPresenter returns the same, now
            // detached, presenter.
            presenter.onDetachMvpView();
        }
    }
}
