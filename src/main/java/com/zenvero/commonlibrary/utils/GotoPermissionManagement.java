package com.zenvero.commonlibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class GotoPermissionManagement {

    /**
     * Opens this app's details page in Settings, where its permissions can be granted.
     */
    public static void GoToPermissionSetting(Activity activity) {
        // A "package:" URI with this app's own package, so Settings opens this app's page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // Opens from the given activity.
        activity.startActivity(intent);
    }
}
