/*
 * Builds the photo list for the MineFragment tab by scanning the ColorsImage folder of external
 * storage, with the same filtering and reversal as BigPhotoPresenter.
 */
package com.zenvero.color_filter.Presenter;

import android.os.Environment;

import com.zenvero.color_filter.Entity.PhotoEntity;
import com.zenvero.color_filter.View.Fragment.MineFragment;
import com.zenvero.commonlibrary.mvp.presenter.BaseMvpPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MinePresenter extends BaseMvpPresenter<MineFragment> {

    public List<PhotoEntity> getPhotos() {
        List<PhotoEntity> data = new ArrayList<>();
        File file = new File(Environment.getExternalStorageDirectory(), "ColorsImage");
        // When the folder is absent or not a directory, the method returns an empty list.
        if (file.isDirectory()) {
            //如果存放的路径是文件夹
            File[] files = file.listFiles();
            for (File f : files) {
                String string = f.getAbsolutePath();
                PhotoEntity entity = new PhotoEntity();
                // An entity is made for every file but kept only when its name ends in a lowercase
                // image extension.
                entity.path = string;
                if (string.endsWith(".jpg") || string.endsWith(".jpeg") || string.endsWith(".png")) {
                    data.add(entity);
                }
            }
        }
        Collections.reverse(data);
        return data;
    }


}
