/*
 * Combines BaseActivity's setup steps with a presenter proxy. onCreate runs beforeLayout,
 * setContentView, init and then loadDate, so loadDate can use both views and the presenter. The
 * activity is also a BaseMvpView: its toast shows centred, and its loading hooks do nothing unless
 * overridden.
 */
package com.zenvero.commonlibrary.mvp.view;

import android.os.Bundle;

import com.zenvero.commonlibrary.base.BaseActivity;
import com.zenvero.commonlibrary.mvp.factory.PresenterMvpFactory;
import com.zenvero.commonlibrary.mvp.presenter.BaseMvpPresenter;
import com.zenvero.commonlibrary.mvp.proxy.BaseMvpProxy;
import com.zenvero.commonlibrary.mvp.proxy.PresenterProxyInterface;
import com.zenvero.commonlibrary.utils.ToastUtil;

/**
 * An activity with the presenter its @CreatePresenter names. loadDate runs after init.
 */
public abstract class BaseMvpAppCompatActivity<V extends BaseMvpView, P extends BaseMvpPresenter<V>> extends BaseActivity
        implements PresenterProxyInterface<V, P>, BaseMvpView {

    @SuppressWarnings("unchecked")
    private final BaseMvpProxy<V, P> proxy = new BaseMvpProxy<>((V) this);

    protected abstract void loadDate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already set the layout and run init.
        loadDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter loses its view here, so later presenter code that calls getMvpView gets
        // null.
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

    @Override
    public void showToast(String str) {
        ToastUtil.showShortCenter(str);
    }

    @Override
    public void loading() {
    }

    @Override
    public void loadFinish() {
    }
}
