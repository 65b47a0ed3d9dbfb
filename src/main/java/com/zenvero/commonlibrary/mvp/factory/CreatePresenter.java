/*
 * Marks a view class with the presenter class to build; it is kept at runtime and inherited by
 * subclasses of the annotated class.
 */
package com.zenvero.commonlibrary.mvp.factory;

import com.zenvero.commonlibrary.mvp.presenter.BaseMvpPresenter;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface CreatePresenter {
    Class<? extends BaseMvpPresenter> value();
}
