package com.zenvero.color_filter.Entity;

/**
 * One colour filter of color_data.json. A fresh entity is "no colour": it is neither recorded in
 * the recent list nor counted as a state "1" colour.
 */
public class ColorEntity {

    /**
     * Starts empty rather than null, so a fresh entity holds no id and no name.
     */
    public String id = "";

    public String name = "";

    /**
     * "1" marks a colour whose saves use up the free count.
     */
    public String state = "";

    /**
     * The cell colour, a string for Color.parseColor.
     */
    private String color;

    /**
     * The 4x5 colour matrix that the filter applies, row by row.
     */
    private float[] data;

    public String getColor() {
        return color;
    }

    /**
     * Returns the array itself, so writing into it changes this colour's filter.
     */
    public float[] getData() {
        return data;
    }
}
