/*
 * Plain holder with one public text field.
 */
package com.zenvero.commonlibrary.bean;

public class test {
    public String text;

}
