/*
 * Keeps app data in a preference file named "data" through one lazily created DataManager, which
 * is reached only via the static methods. The colour list is stored as a JSON string, and a
 * free-use count is stored as an int under its own key.
 */
package com.zenvero.color_filter.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvero.color_filter.Entity.ColorEntity;
import com.zenvero.commonlibrary.base.BaseApplication;
import com.zenvero.commonlibrary.utils.SharePreferenceUtil;

import java.util.List;

public class DataManager extends SharePreferenceUtil {

    private static DataManager sAppDataManager = null;
    private static final String dataName = "data";
    private static final String Color = "color";
    private static final String FreeNum = "free_num";

    private DataManager() {
        super(BaseApplication.getContext(), dataName);
    }

    private static DataManager getInstance() {
        if (sAppDataManager == null) {
            sAppDataManager = new DataManager();
        }

        return sAppDataManager;
    }

    public static void putColor(List<ColorEntity> colorEntity) {
        Gson gson = new Gson();
        Colors one = new Colors();
        one.colors = colorEntity;
        String json = gson.toJson(one);
        getInstance().putString(Color, json);
    }

    /**
     * Returns null when nothing is stored or the stored string is empty; otherwise returns the
     * list parsed back out of the wrapper object.
     */
    public static List<ColorEntity> getColors() {
        String json = getInstance().getString(Color);
        List<ColorEntity> colors;

        if (TextUtils.isEmpty(json))
            colors = null;
        else {
            Gson gson = new Gson();
            Colors one = gson.fromJson(json, Colors.class);
            colors = one.colors;
        }
        return colors;
    }

    public static void putFreeNum(int num) {
        getInstance().putInt(FreeNum, num);

    }

    public static int getFreeNum() {
        return getInstance().getInt(FreeNum);
    }

    /**
     * Clears every key in the file, the colours and the free count alike.
     */
    public static void reset() {
        getInstance().clear();
    }

    /**
     * Wrapping the list in a class lets Gson learn the element type from the field's declared type
     * when parsing.
     */
    static class Colors {
        public List<ColorEntity> colors;
    }

}
