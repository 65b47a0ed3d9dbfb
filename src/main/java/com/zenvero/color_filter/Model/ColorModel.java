/*
 * Reads the color_data.json asset into one string and has Gson turn it into the list of colors.
 */
package com.zenvero.color_filter.Model;

import com.google.gson.Gson;
import com.zenvero.color_filter.Entity.ColorBean;
import com.zenvero.color_filter.Entity.ColorEntity;
import com.zenvero.commonlibrary.base.BaseApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class ColorModel {

    public List<ColorEntity> getColors() {
        StringBuilder data = new StringBuilder();
        try {
            //将json数据变成字符串
            InputStream inputStream = BaseApplication.getContext().getResources().getAssets().open(
                    "color_data.json");
            // InputStreamReader uses the default charset, which on Android is UTF-8.
            InputStreamReader streamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(streamReader);
            String string;
            // Lines are appended without their line breaks; JSON treats those breaks only as
            // whitespace, so the parse is unaffected.
            while ((string = reader.readLine()) != null) {
                data.append(string);
            }
            reader.close();
            streamReader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String colorJson = data.toString();
        //转换json数据
        Gson gson = new Gson();
        ColorBean colorBean = gson.fromJson(colorJson, ColorBean.class);
        // Gson leaves a field null when its key is absent, so JSON without a colors key returns
        // null here.
        return colorBean.colors;
    }
}
