/*
 * Runs one runtime-permission prompt inside a short-lived activity and reports the outcome to a
 * callback. request stores the callback and the status map in static fields, then starts the
 * activity with the map's keys as an intent extra. onCreate asks the system for those permissions,
 * and the result handler writes GRANTED, REJECT or REJECT_NO_ASK back into that same map before
 * calling the callback and finishing. Because this state is static, a second request made before
 * the first finishes overwrites the first one's callback and map.
 */
package com.obvifen.sdk.core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import java.util.Map;

public class PermissionActivity extends Activity {
    private static final String TAG = PermissionActivity.class.getName();
    public static final String KEY_PERMISSIONS = "permissions";

    /**
     * Matched in onRequestPermissionsResult, so results for any other request code are ignored.
     */
    private static final int RC_REQUEST_PERMISSION = 100;

    private static PermissionCallback mCallback;
    private static Map<String, PermissionStatus> mPermissionMap;

    public static void request(Context context, Map<String, PermissionStatus> map, PermissionCallback callback) {
        mCallback = callback;
        mPermissionMap = map;
        String[] permissions = map.keySet().toArray(new String[]{});
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        // FLAG_ACTIVITY_NEW_TASK lets request start the activity from a context that is not an
        // Activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When started without the extra, it closes at once and never calls the callback.
        if (!getIntent().hasExtra(KEY_PERMISSIONS)) {
            finish();
            return;
        }
        String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, RC_REQUEST_PERMISSION);
        } else {
            // Before Android M permissions are granted at install time, so the map's preset values
            // go back unchanged.
            mCallback.getPermissionRes(mPermissionMap);
            finish();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != RC_REQUEST_PERMISSION) {
            return;
        }
        // The rationale flag is read right after the prompt. After a denial, true means the app
        // may ask again, and false means the user chose not to be asked again or policy blocks the
        // prompt.
        boolean[] showRequestPermissionRationale = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            showRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
        }
        onRequestPermissionsResult(permissions, grantResults, showRequestPermissionRationale);
    }

    void onRequestPermissionsResult(String[] permissions, int[] grantResults, boolean[] shouldShowRequestPermissionRationale) {
        int permissionsLength = permissions.length;
        for (int i = 0; i < permissionsLength; i++) {
            // Example: a denial with rationale true becomes REJECT, a denial with rationale false
            // becomes REJECT_NO_ASK, and a grant becomes GRANTED.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale[i]) {
                    mPermissionMap.put(permissions[i], PermissionStatus.REJECT);
                } else {
                    mPermissionMap.put(permissions[i], PermissionStatus.REJECT_NO_ASK);
                }
            } else {
                mPermissionMap.put(permissions[i], PermissionStatus.GRANTED);
            }
        }
        // The callback receives the same map instance the caller passed to request, now updated in
        // place.
        mCallback.getPermissionRes(mPermissionMap);
        finish();
    }
}
