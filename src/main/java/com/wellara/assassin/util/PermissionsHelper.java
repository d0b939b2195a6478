package com.wellara.assassin.util;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Headless fragment that asks for runtime permissions and reports the result to a parent fragment
 * or activity that implements PermissionResultListener.
 */
public class PermissionsHelper extends Fragment {

    private static final String TAG = PermissionsHelper.class.getCanonicalName();
    /**
     * One process-wide object is kept for getInstance(); helpers attached to an activity are
     * created per FragmentManager.
     */
    private static PermissionsHelper instance;
    private String[] requestedPermissions = null;

    public static PermissionsHelper getInstance() {
        if (instance == null) {
            instance = new PermissionsHelper();
            // Retained so the object survives configuration changes while a permission dialog is
            // open.
            instance.setRetainInstance(true);
        }
        return instance;
    }

    public void setRequestedPermissions(String... permissions) {
        this.requestedPermissions = permissions;
    }

    /**
     * Returns true only when all permissions are already held and a listener was told. Otherwise
     * it starts a request and returns false, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean requestPermissionsIfNeeded() {
        if (requestedPermissions == null) {
            throw new RuntimeException("String[] permissions is null, please call setRequestedPermissions!");
        }

        // Without a callback to notify, the permissions are requested even if already granted.
        if (hasPermissions(requestedPermissions) && getCallback() != null) {
            getCallback().onPermissionsGranted();
            return true;
        }
        // Request code 100 must match the check in onRequestPermissionsResult, or the result goes
        // to super and no listener is called.
        requestPermissions(requestedPermissions, 100);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult() " + Arrays.toString(permissions) + Arrays.toString(grantResults));

        // With no listener attached, the result is passed to super and nothing is reported.
        if (requestCode == 100 && getCallback() != null) {
            if (allGranted(grantResults))
                getCallback().onPermissionsGranted();
            else
                getCallback().onPermissionsDenied(getDeniedPermissions(permissions, grantResults));
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Relies on permissions and grantResults being parallel arrays; grantResults sets the loop
     * bound.
     */
    private String[] getDeniedPermissions(String[] permissions, int[] grantResults) {
        ArrayList<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        // An empty result is returned as a zero-length array, not null.
        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }

    /**
     * Checks if runtime permissions are supported on this device
     */
    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Gets an instance of this fragment, if not created creates a new one and attaches it.
     */
    public static <ParentActivity extends FragmentActivity & PermissionsHelper.PermissionResultListener> PermissionsHelper getInstance(ParentActivity activity) {
        return findOrAddHelper(activity.getSupportFragmentManager());
    }

    /**
     * Checks if there is an instance of this fragment, if not creates a new one and attaches it.
     */
    private static PermissionsHelper findOrAddHelper(FragmentManager fm) {
        // Looks up by TAG first so a helper already attached to this FragmentManager is reused
        // rather than added twice.
        PermissionsHelper helper = (PermissionsHelper) fm.findFragmentByTag(TAG);
        if (helper == null) {
            // A new fragment is created here, as one fragment cannot be added to two managers.
            helper = new PermissionsHelper();
            helper.setRetainInstance(true);
            // commitNow() attaches the fragment before this returns.
            fm.beginTransaction().add(helper, TAG).commitNow();
        }
        return helper;
    }

    /**
     * A parent fragment takes precedence over the host activity as the listener.
     */
    private PermissionResultListener getCallback() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PermissionResultListener) {
            return (PermissionResultListener) parentFragment;
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof PermissionResultListener) {
            return (PermissionResultListener) activity;
        }
        return null;
    }

    /**
     * An empty array counts as all granted.
     */
    public boolean allGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Helper listener to receive permission result
     */
    public interface PermissionResultListener {
        void onPermissionsGranted();

        void onPermissionsDenied(String[] deniedPermissions);
    }


    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasPermissions(String[] permissions) {
        // Before the fragment is attached this returns false, which leads to a request being made.
        if (getActivity() == null) return false;

        for (String perms : permissions) {
            // checkSelfPermission exists only from API 23, which is why the method is marked for
            // that level.
            if (getActivity().checkSelfPermission(perms) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

}
