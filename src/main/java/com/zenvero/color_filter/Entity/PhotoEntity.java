/*
 * Image file path plus a bitmap; the presenters here set only the path.
 */
package com.zenvero.color_filter.Entity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PhotoEntity implements Serializable{

    public String path;

    public Bitmap photo;
}
