/* Stand-in for the app's base library (com.wusy.wusylibrary), which is not served: the calls the app makes. */
package com.wusy.wusylibrary.util.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the platform for the permissions not yet granted and tells the waiting action the result.
 */
public class PermissionsManager {
    private static PermissionsManager instance;
    private PermissionsResultAction action;

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public boolean hasAllPermissions(Activity activity, String[] permissions) {
        return missing(activity, permissions).isEmpty();
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> missing = missing(activity, permissions);
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        this.action = action;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
    }

    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        if (action == null) {
            return;
        }
        PermissionsResultAction waiting = action;
        action = null;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                waiting.onDenied(permissions[i]);
                return;
            }
        }
        waiting.onGranted();
    }

    private List<String> missing(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !missing.contains(permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
