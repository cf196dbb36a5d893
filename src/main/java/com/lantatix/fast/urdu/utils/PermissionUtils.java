/*
 * Returns false at the first listed permission that is not granted. A null context or an empty
 * permission list skips the checks and returns true.
 */
package com.lantatix.fast.urdu.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class PermissionUtils {

    public static boolean hasPermissions(Context context, String... permissions) {
        boolean isEmpty = permissions.length == 0;

        if (context != null && !isEmpty) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


}
