/*
 * Callbacks a presenter can invoke on its view: show a toast, begin loading and finish loading.
 */
package com.zenvero.commonlibrary.mvp.view;

public interface BaseMvpView {

    void showToast(String str);

    void loading();

    void loadFinish();
}
