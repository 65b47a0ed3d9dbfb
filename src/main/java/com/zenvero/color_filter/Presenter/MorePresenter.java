package com.zenvero.color_filter.Presenter;

import com.zenvero.color_filter.View.Fragment.MoreFragment;
import com.zenvero.commonlibrary.mvp.presenter.BaseMvpPresenter;

import java.io.File;

public class MorePresenter extends BaseMvpPresenter<MoreFragment> {

    /**
     * Deletes the files in the folder and in all its subfolders; the folders themselves stay.
     */
    public void deleteFile(File file) {
        // listFiles gives null for a missing path, a plain file or an unreadable folder. Each is
        // treated as empty.
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Recurses first, so nested files go. The emptied folders are kept.
                deleteFile(f);
            } else {
                f.delete();
            }
        }
    }

    /**
     * The size in bytes of the files in the folder and its subfolders; 0 for a missing folder.
     */
    public long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            // Directories count by their contents; the directory entries add nothing.
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }
}
