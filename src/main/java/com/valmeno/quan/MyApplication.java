package com.valmeno.quan;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valmeno.quan.view.LocalStorage;

/**
 * 应用入口（清单中的 android:name）
 * Gives LocalStorage its context before any screen opens, and stores the app's own version code as
 * text under "versionCode_packInfo", where HomePageFragment reads it with Integer.parseInt to
 * compare with the server's version.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: the set below writes through LocalStorage.
        LocalStorage.init(this);
        // Written on every start, so the stored value follows the installed version after an
        // update. "0" when the package cannot be read, so the number always parses.
        String versionCode = "0";
        try {
            // Flags 0, because only versionCode is read.
            PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // For example, version code 12 is stored as the text "12".
            versionCode = String.valueOf(packInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LocalStorage.set("versionCode_packInfo", versionCode);
    }
}
