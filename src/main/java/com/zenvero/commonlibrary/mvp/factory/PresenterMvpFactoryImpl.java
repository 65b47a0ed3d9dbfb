/*
 * Reads the presenter class that a view class names in @CreatePresenter, keeps it, and builds a
 * new instance of it by reflection on each createMvpPresenter call. The constructor is private, so
 * createFactory is the only way to get one.
 */
package com.zenvero.commonlibrary.mvp.factory;

import com.zenvero.commonlibrary.mvp.presenter.BaseMvpPresenter;
import com.zenvero.commonlibrary.mvp.view.BaseMvpView;

/**
 * Creates the presenter that a view class names with @CreatePresenter.
 */
public class PresenterMvpFactoryImpl<V extends BaseMvpView, P extends BaseMvpPresenter<V>> implements PresenterMvpFactory<V, P> {

    private final Class<P> presenterClass;

    private PresenterMvpFactoryImpl(Class<P> presenterClass) {
        this.presenterClass = presenterClass;
    }

    /**
     * Returns null when the view class has no @CreatePresenter.
     */
    @SuppressWarnings("unchecked")
    public static <V extends BaseMvpView, P extends BaseMvpPresenter<V>> PresenterMvpFactoryImpl<V, P> createFactory(Class<?> viewClass) {
        CreatePresenter annotation = viewClass.getAnnotation(CreatePresenter.class);
        // The cast is not checked at run time; the class the annotation names must fit P.
        return annotation == null ? null : new PresenterMvpFactoryImpl<>((Class<P>) annotation.value());
    }

    @Override
    public P createMvpPresenter() {
        try {
            // Needs an accessible no-argument constructor. Any failure, including one thrown
            // inside that constructor, is rethrown unchecked with the class name.
            return presenterClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create " + presenterClass.getName(), e);
        }
    }
}
