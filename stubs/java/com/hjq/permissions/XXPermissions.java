/* Stand-in for the XXPermissions library (not served by a registry): checks the asked runtime
 * permissions and asks the system for the missing ones through a headless fragment. Only the
 * members the app calls. */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();
    private boolean constant;

    private XXPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions((FragmentActivity) activity);
    }

    /** Asks again after a denial, until the permissions are granted or denied for good. */
    public XXPermissions constantRequest() {
        constant = true;
        return this;
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermission callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.asked = permissions;
        fragment.missing = missing;
        fragment.constant = constant;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /** Opens the system's settings page of this app. */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Receives the system's answer to one request. */
    public static final class PermissionFragment extends Fragment {
        private static final int REQUEST_CODE = 1;
        List<String> asked;
        List<String> missing;
        boolean constant;
        boolean requested;
        OnPermission callback;

        @Override
        public void onResume() {
            super.onResume();
            if (callback == null) {
                // recreated by the system without its request
                requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else if (!requested) {
                requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
                requested = true;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> denied = new ArrayList<>();
            boolean quick = false;
            // an empty answer is a cancelled request: it grants nothing
            if (permissions.length == 0) denied.addAll(missing);
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED) continue;
                denied.add(permissions[i]);
                // the system won't ask again for a permission denied for good
                if (!shouldShowRequestPermissionRationale(permissions[i])) quick = true;
            }
            if (denied.isEmpty()) {
                callback.hasPermission(new ArrayList<>(asked), true);
            } else if (constant && !quick && permissions.length > 0) {
                missing = denied;
                requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
                return;
            } else {
                callback.noPermission(denied, quick);
            }
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
