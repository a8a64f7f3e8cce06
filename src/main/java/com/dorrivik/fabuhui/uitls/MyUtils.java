/*
 * Reports whether an app is installed by scanning the list of installed packages for its name.
 */
package com.dorrivik.fabuhui.uitls;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class MyUtils {

    /** Whether an app with this package name is installed. */
    public static boolean isAvilible(Context context, String packageName) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            // An exact, case-sensitive match; a null packageName never matches.
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
