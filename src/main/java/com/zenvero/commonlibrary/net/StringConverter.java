package com.zenvero.commonlibrary.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands a String-typed answer over as the raw body text; other types are left to the next factory.
 */
public class StringConverter extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // An identity check: only exactly String is handled here.
        if (type != String.class) {
            // Null makes Retrofit ask the next converter factory.
            return null;
        }
        // Reads the whole body into memory as text.
        return ResponseBody::string;
    }
}
