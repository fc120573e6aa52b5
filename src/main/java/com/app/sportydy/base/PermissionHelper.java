/*
 * Holds the permission checks that SportBaseActivity and SportBaseFragment share. missing()
 * filters what to request, denied() reads the result arrays, and deniedForever() picks out the
 * permissions the system will no longer prompt for. The instance method shows the settings dialog
 * for a given set.
 */
package com.app.sportydy.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Permission checks for the base screens, and the dialog that sends the user to the app's settings. */
public class PermissionHelper {
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /** Tells which permissions are denied and offers the app's settings page. */
    public void handleDeniedPermissions(String... permissions) {
        StringBuilder names = new StringBuilder();
        for (String p : permissions) {
            if (p == null) continue;
            if (names.length() > 0) names.append("\n");
            // Keeps the part after the last dot, e.g. android.permission.CAMERA becomes CAMERA. A
            // name with no dot gives lastIndexOf -1, so it is shown whole.
            names.append(p.substring(p.lastIndexOf('.') + 1));
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限被拒绝")
                .setMessage("请在设置中允许以下权限：\n" + names)
                .setPositiveButton("去设置", (d, w) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton("取消", null)
                .show();
    }

    static String[] missing(Context context, String... permissions) {
        List<String> out = new ArrayList<>();
        for (String p : permissions)
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) out.add(p);
        return out.toArray(new String[0]);
    }

    static String[] denied(String[] permissions, int[] grantResults) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++)
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) out.add(permissions[i]);
        return out.toArray(new String[0]);
    }

    /** The denied permissions the system will not ask for again. */
    static String[] deniedForever(Activity activity, String[] denied) {
        List<String> out = new ArrayList<>();
        for (String p : denied)
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) out.add(p);
        return out.toArray(new String[0]);
    }
}
