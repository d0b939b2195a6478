package com.ralmevia.queen;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.QueenPermission;
import com.ralmevia.queen.location.LocationCallback;
import com.ralmevia.queen.location.LocationManager2;
import com.quavatro.ingkee.base.utils.AppContextHolder;

import java.util.List;

/**
 * A screen that locates the user. location asks for the location permission when it is not held
 * and starts locating once it is; a refusal asks the screen to show its permission hint.
 */
public class BaseLocationPermissionActivity extends BaseActivity implements LocationCallback, QueenPermission.PermissionCallbacks {
    /**
     * This request code ties the location request to its result. Codes 101 and 102 below lead to
     * the audio and video grant hooks.
     */
    private static final int LOCATION_REQUEST_CODE = 300;
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is added here and removed in onDestroy, so the screen gets location results
        // for its whole life.
        LocationManager2.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager2.getInstance().removeListener(this);
    }

    public void location() {
        if (QueenPermission.hasPermissions(LOCATION_PERMISSIONS)) {
            // The permission hint is hidden once the permission is held, before locating starts.
            showPermissionSetView(false);
            LocationManager2.getInstance().startLocation();
        } else {
            QueenPermission.requestPermissions(this, AppContextHolder.getString(R.string.apply_for_permission), LOCATION_REQUEST_CODE, LOCATION_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result goes on to the helper, which calls onPermissionsGranted or
        // onPermissionsDenied on this screen.
        QueenPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // After a grant, location runs again and now takes the has-permission branch.
        if (requestCode == LOCATION_REQUEST_CODE) {
            location();
        }
        // For codes 101 and 102 only a grant reaches a hook; a denial of them does nothing here.
        if (requestCode == 101) {
            audioPermissionGranted();
        }
        if (requestCode == 102) {
            videoPermissionGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == LOCATION_REQUEST_CODE) {
            showPermissionSetView(true);
        }
    }

    @Override
    public void locationSuccess() {
    }

    @Override
    public void locationFail(int code) {
    }

    /**
     * Shows or hides the screen's hint that sends the user to the permission settings.
     */
    public void showPermissionSetView(boolean show) {
    }

    public void audioPermissionGranted() {
    }

    public void videoPermissionGranted() {
    }
}
