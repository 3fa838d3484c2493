// Stand-in for the maker's SDK (com.xzuson.game.mypay): the runtime permission helper, checking
// and asking through Android's permission calls.
package com.xzuson.game.mypay.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    /**
     * Whether every one of the permissions is granted.
     */
    public static boolean verifyPermissions(Context context, String[] permissions) {
        return getDenyPermissions(context, permissions).length == 0;
    }

    /**
     * The permissions not granted yet.
     */
    public static String[] getDenyPermissions(Context context, String[] permissions) {
        List<String> deny = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                deny.add(p);
            }
        }
        return deny.toArray(new String[0]);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
