/*
 * Builds the shared Retrofit client and the single NetInterface instance that subclasses call,
 * plus two Rx transformers. One transformer runs work on the IO scheduler and delivers results on
 * the Android main thread. The other parses each emitted JSON string into a given class with Gson.
 */
package com.zenvero.commonlibrary.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseService {
    public static final String BASE_URL = "https://www.apiopen.top/";
    /**
     * Created once when the class is initialised, so every subclass shares this one client and its
     * 10 s read and 5 s connect timeouts.
     */
    protected static NetInterface mNetInterface = retrofit().create(NetInterface.class);

    public static Retrofit retrofit() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.connectTimeout(5, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();


        // Retrofit tries converter factories in the order they are added, so StringConverter is
        // asked before the Gson converter for each type.
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(new StringConverter())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }


    protected static <T> Observable.Transformer<T, T> applySchedulers() {
        return (Observable<T> observable) -> {
            return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        };
    }

    /**
     * 把 JSON 字符串流转换为指定类型的对象
     */
    public static <T> Observable.Transformer<String, T> json2model(Class<T> clz) {
        return (Observable<String> ob) -> {
            return ob.map(s -> {
                // A new Gson is built for every emitted string, and each string is parsed with
                // fromJson into the class passed in.
                Gson gson = new GsonBuilder().serializeNulls().create();
                return gson.fromJson(s, clz);
            });
        };
    }

}
