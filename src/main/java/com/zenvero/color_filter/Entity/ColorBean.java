/*
 * Gson target holding the color list read from the JSON asset.
 */
package com.zenvero.color_filter.Entity;

import java.util.List;

public class ColorBean {

    public List<ColorEntity> colors;


}
