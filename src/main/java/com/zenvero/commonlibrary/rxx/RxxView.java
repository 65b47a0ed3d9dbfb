package com.zenvero.commonlibrary.rxx;

import android.view.View;

import com.jakewharton.rxbinding.internal.Preconditions;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class RxxView {
    /**
     * Create an observable of click events on {@code view}, emitting at most one click per 500 ms.
     */
    public static Observable<View> clicks(View view) {
        Preconditions.checkNotNull(view, "view == null");
        // throttleFirst keeps the first click in each 500 ms window and drops the rest, which
        // absorbs double taps.
        return Observable.create(new ViewClickOnSubscribe(view)).throttleFirst(500, TimeUnit.MILLISECONDS);
    }
}
