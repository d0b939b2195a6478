package com.ralmevia.queen.base;

import android.support.annotation.NonNull;

import com.wellara.assassin.permission.AssassinPermission;

/**
 * The queen screens' name for the runtime-permission helper AssassinPermission, with the checks
 * and the result handling under the names the queen screens call.
 */
public class QueenPermission {

    public static boolean hasPermissions(@NonNull String[] perms) {
        return AssassinPermission.hasPermissions(perms);
    }

    public static boolean hasPermission(@NonNull String perm) {
        // A single permission goes to the same varargs check.
        return AssassinPermission.hasPermissions(perm);
    }

    /**
     * hasPermissions, checkPermissions and hasCameraPermissions make the same check; only the
     * names differ.
     */
    public static boolean checkPermissions(@NonNull String[] perms) {
        return AssassinPermission.hasPermissions(perms);
    }

    public static boolean hasCameraPermissions(@NonNull String[] perms) {
        return AssassinPermission.hasPermissions(perms);
    }

    /**
     * host is an Activity or Fragment that implements PermissionCallbacks; the result comes back
     * through its onRequestPermissionsResult.
     */
    public static void requestPermissions(Object host, String rationale, int requestCode, String... permissions) {
        AssassinPermission.requestPermissions(host, rationale, requestCode, permissions);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
        AssassinPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, receiver);
    }

    public static void handleResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
        // Does the same as onRequestPermissionsResult: receiver gets the grant or denial
        // callbacks.
        AssassinPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, receiver);
    }

    /**
     * Hosts implement this so AssassinPermission can report grants and denials back to them.
     */
    public interface PermissionCallbacks extends AssassinPermission.PermissionCallbacks {
    }
}
