/*
 * Retrofit service declaration: a GET to the login path, with its query string built from the
 * Params map, returned as an Observable.
 */
package com.zenvero.commonlibrary.net;

import com.zenvero.commonlibrary.bean.Result;
import com.zenvero.commonlibrary.bean.test;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface NetInterface {

    /**
     * 登录
     */
    @GET("login")
    Observable<Result<test>> login(@QueryMap Params params);
}
