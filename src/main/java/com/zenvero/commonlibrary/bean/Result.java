/*
 * Serializable response holder with a code, a message and a payload of type T.
 */
package com.zenvero.commonlibrary.bean;

import java.io.Serializable;

public class Result<T> implements Serializable {

    public String code;

    public String msg;

    public T data;
}
