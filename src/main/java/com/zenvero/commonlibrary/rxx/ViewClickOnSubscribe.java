/*
 * Turns a view's clicks into an Observable. Each subscription sets a click listener that emits the
 * view, and unsubscribing clears the listener.
 */
package com.zenvero.commonlibrary.rxx;

import android.view.View;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

/**
 * Emits the view on each of its clicks; unsubscribing removes the click listener.
 */
final class ViewClickOnSubscribe implements Observable.OnSubscribe<View> {

    private final View view;

    ViewClickOnSubscribe(View view) {
        this.view = view;
    }

    @Override
    public void call(Subscriber<? super View> subscriber) {
        // Click listeners must be set on the main thread; subscribing on any other thread throws.
        MainThreadSubscription.verifyMainThread();
        // A view holds only one click listener, so a second subscription replaces the first one's
        // listener.
        view.setOnClickListener(v -> {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(view);
            }
        });
        // MainThreadSubscription runs onUnsubscribe on the main thread even when unsubscription
        // happens on another thread.
        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                view.setOnClickListener(null);
            }
        });
    }
}
