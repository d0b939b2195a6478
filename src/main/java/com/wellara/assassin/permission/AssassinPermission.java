package com.wellara.assassin.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.quavatro.ingkee.base.utils.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime-permission helper; the caller must be an Activity or Fragment that implements
 * PermissionCallbacks.
 */
public class AssassinPermission {
    /**
     * Determine if the application context has been granted a set of permissions.
     *
     * @param perms One ore more permissions, such as {@link android.Manifest.permission#CAMERA}.
     * @return {@code true} if all permissions are already granted, {@code false} otherwise.
     */
    public static boolean hasPermissions(@NonNull String... perms) {
        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }

        // Returns false at the first permission not granted; with no permissions given the result
        // is true.
        for (String perm : perms) {
            boolean hasPerm = (ContextCompat.checkSelfPermission(AppContext.getContext(), perm)
                    == PackageManager.PERMISSION_GRANTED);
            if (!hasPerm) {
                return false;
            }
        }

        return true;
    }

    /**
     * Request permissions immediately, from an Activity or a Fragment.
     * Requires an implementation of {@link PermissionCallbacks}. If the caller does not
     * implement {@link PermissionCallbacks}, throws {@link IllegalArgumentException}.
     *
     * @param host            the calling object.
     * @param rationale       a message explaining why the application needs this set of permissions.
     * @param requestCode     request code to track this request.
     * @param permissions     a set of permissions to be requested.
     */
    public static void requestPermissions(Object host,
                                          String rationale,
                                          int requestCode,
                                          String... permissions) {
        requestPermissionsWithButtons(host, rationale,
                android.R.string.ok,
                android.R.string.cancel,
                requestCode, permissions);
    }


    /**
     * Request permissions immediately, from an Activity or a Fragment.
     * Requires an implementation of {@link PermissionCallbacks}. If the caller does not
     * implement {@link PermissionCallbacks}, throws {@link IllegalArgumentException}.
     * The request is issued through the calling Activity or Fragment.
     *
     * @param host            the calling object.
     * @param rationale       a message explaining why the application needs this set of permissions.
     * @param positiveButton  custom text for positive button
     * @param negativeButton  custom text for negative button
     * @param requestCode     request code to track this request.
     * @param permissions     a set of permissions to be requested.
     */
    public static void requestPermissionsWithButtons(Object host, String rationale,
                                                     @StringRes int positiveButton,
                                                     @StringRes int negativeButton,
                                                     int requestCode,
                                                     String... permissions) {
        // Throws IllegalArgumentException before anything else if the host has the wrong type.
        checkCaller(host);

        PermissionCallbacks mCallbacks = (PermissionCallbacks) host;

        // Query the rationale state of the permissions; the result is not used further.
        boolean shouldShowRationale = false;
        for (String perm : permissions) {
            shouldShowRationale = (shouldShowRationale || shouldShowRationale(host, perm));
        }
        // Request the permission directly.
        requestPermissionsFromActivity(host, permissions, requestCode);
    }

    /**
     * Handle request permission results, must be called in
     * {@link Activity#onRequestPermissionsResult(int, String[], int[])} or
     * {@link android.support.v4.app.Fragment#onRequestPermissionsResult(int, String[], int[])}.
     * <p>
     * Denied permissions are reported through {@link PermissionCallbacks#onPermissionsDenied(int, List)};
     * granted permissions are reported only if none was denied.
     *
     * @param requestCode  requestCode argument to permission result callback.
     * @param permissions  permissions argument to permission result callback.
     * @param grantResults grantResults argument to permission result callback.
     * @param receiver     object that implements {@link PermissionCallbacks}.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults, Object receiver) {
        checkCaller(receiver);

        PermissionCallbacks mCallbacks = (PermissionCallbacks) receiver;

        // Make a collection of granted and denied permissions from the request.
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Assumes grantResults is at least as long as permissions; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }

        // Report denied permissions, if any.
        if (!denied.isEmpty()) {
            mCallbacks.onPermissionsDenied(requestCode, denied);
        }

        // Report granted permissions only when everything was granted.
        if (!granted.isEmpty() && denied.isEmpty()) {
            mCallbacks.onPermissionsGranted(requestCode, granted);
        }
    }

    /**
     * Check if a rationale should be shown for the permission; only an Activity can tell.
     *
     * @param object object requesting permissions.
     * @param perms         the permission.
     * @return true if the Activity should show a rationale for the permission.
     */
    @TargetApi(23)
    private static boolean shouldShowRationale(Object object, String perms) {
        if (object instanceof Activity){
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) object, perms);
        }
        return false;
    }


    @TargetApi(23)
    private static void requestPermissionsFromActivity(Object object,
                                                       String[] perms,
                                                       int requestCode) {
        checkCaller(object);

        if (object instanceof Activity){
            ActivityCompat.requestPermissions((Activity) object, perms, requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(perms, requestCode);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).requestPermissions(perms, requestCode);
        }
    }

    /**
     * Util method to check caller's type.
     */
    private static void checkCaller(Object object) {
        boolean isActivity = object instanceof Activity;
        boolean isSupportFragment = object instanceof Fragment;
        boolean isAppFragment = object instanceof android.app.Fragment;
        boolean isMinSdk23 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

        // An android.app.Fragment counts only on API 23 or higher; below that it gets its own
        // error message.
        if (isSupportFragment || isActivity || (isAppFragment && isMinSdk23)) {
            if (!(object instanceof PermissionCallbacks)) {
                throw new IllegalArgumentException("Caller must implement PermissionCallbacks.");
            }
        } else if (isAppFragment) {
            throw new IllegalArgumentException("Target SDK needs to be greater than 23 if caller is android.app.Fragment");
        } else {
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
        }
    }

    /**
     * Interface that receives the results reported by
     * {@link #onRequestPermissionsResult(int, String[], int[], Object)}.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }
}
