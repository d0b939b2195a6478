/*
 * Shows the stored province and city and lets the user refresh them. A tap on the refresh button
 * asks for coarse location permission when it is missing; otherwise it registers this activity as
 * a listener and starts a location request, while the progress bar switches to a spinning
 * drawable. The success and failure callbacks put back the idle drawable, unregister the listener
 * and show a toast; success also rewrites the text, after moving to the main thread. Finishing
 * reports RESULT_OK to the caller.
 */
package com.ralmevia.queen.setting.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.QueenPermission;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.location.LocationCallback;
import com.ralmevia.queen.location.LocationManager2;
import com.ralmevia.queen.util.PermissionUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class LocationActivity extends BaseActivity implements QueenPermission.PermissionCallbacks, LocationCallback {
    /**
     * Checked by PatchProxy.proxy at the top of each method: when that call reports isSupported,
     * the method returns before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private QueenTitleBar titleBar;
    private RelativeLayout refreshButton;
    private ProgressBar progressBar;
    private TextView locationText;

    /**
     * Bound to the main looper so locationSuccess can move its view updates onto the UI thread
     * whichever thread delivers the callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 4356, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }

        super.onCreate(bundle);
        setContentView(R.layout.activity_location);
        setupStatusBar();
    }

    @SuppressLint("SetTextI18n")
    private void setupStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4357, new Class[0], Void.class).isSupported) {
            return;
        }
        // The title bar id comes from another module's R class, not this app's.
        titleBar = (QueenTitleBar) findViewById(com.wellara.assassin.R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));

        progressBar = (ProgressBar) findViewById(R.id.refresh_progress);
        refreshButton = (RelativeLayout) findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(this::onRefreshClick);

        locationText = (TextView) findViewById(R.id.location);
        // Builds "province，city" with a full-width comma, e.g. "A" and "B" give "A，B"; a null part
        // is appended as the text "null" by Java string concatenation.
        locationText.setText(LocationManager2.getInstance().getProvince() + "，" + LocationManager2.getInstance().getCity());
    }

    private void onRefreshClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4369, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }

        requestLocation();
        // start runs whatever requestLocation did, so the spinner also shows while the permission
        // prompt is up, not only during a real request.
        start();
    }

    private void requestLocation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4358, new Class[0], Void.class).isSupported) {
            return;
        }

        // Asks for permission only when coarse location is missing and the filter returns at least
        // one ungranted permission; a null or empty filter result falls through and starts
        // location anyway.
        if (!QueenPermission.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            String[] permissions;
            permissions = PermissionUtils
                    .filterUngrantedPermissions(this, PermissionUtils.coarseLocationPermissions);
            if (permissions != null && permissions.length > 0) {
                // Uses request code 100; onRequestPermissionsResult hands the result back through
                // this activity's grant and denial callbacks.
                QueenPermission.requestPermissions(this,
                        AppContextHolder.getString(
                                R.string.apply_for_permission),
                        100,
                        permissions);
                return;
            }
        }

        // The listener is added before startLocation so that a result delivered during that call
        // already finds this activity registered.
        LocationManager2.getInstance().addListener(this);
        LocationManager2.getInstance().startLocation();
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4359, new Class[0], Void.class).isSupported) {
            return;
        }

        // Both the indeterminate and the progress drawable are swapped so the bar shows the
        // spinner in either mode; stop swaps both back to the refresh icon.
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progressbar_circle));
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_circle));
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4360, new Class[0], Void.class).isSupported) {
            return;
        }

        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.location_refresh));
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.location_refresh));
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4361, new Class[0], Void.class).isSupported) {
            return;
        }

        // the result has to be set before finishing to reach the caller
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4362, new Class[0], Void.class).isSupported) {
            return;
        }

        super.onDestroy();
        // Unregisters on destroy too, since a request still pending when the screen closes would
        // otherwise call back into a destroyed activity.
        LocationManager2.getInstance().removeListener(this);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void locationSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4363, new Class[0], Void.class).isSupported) {
            return;
        }

        // Defers the UI work to the main-thread handler; locationFail has no such hop and touches
        // the views on the calling thread.
        handler.post(this::onLocationUpdated);
    }

    private void onLocationUpdated() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4368, new Class[0], Void.class).isSupported) {
            return;
        }

        ToastUtils.showToast(AppContextHolder.getString(R.string.s_refresh_location_success));
        stop();
        // Unregistering after each result means every refresh tap registers again in
        // requestLocation.
        LocationManager2.getInstance().removeListener(this);
        // Null only if setupStatusBar returned early, which leaves the view unset.
        if (locationText != null) {
            locationText.setText(LocationManager2.getInstance().getProvince() + "，" + LocationManager2.getInstance().getCity());
        }
    }

    @Override
    public void locationFail(int errorCode) {
        // The error code is not shown to the user; every failure gets the same toast.
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 4364, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }

        stop();
        LocationManager2.getInstance().removeListener(this);
        ToastUtils.showToast(AppContextHolder.getString(R.string.s_refresh_location_fail));
    }

    @Override
    public void onPermissionsGranted(int px, List<String> list) {
        if (PatchProxy.proxy(new Object[]{new Integer(px), list}, this, changeQuickRedirect, false, 4365, new Class[]{Integer.class, List.class}, Void.class).isSupported) {
            return;
        }

        // After a grant, requestLocation checks again, now finds the permission and goes on to
        // register and start the request.
        requestLocation();
    }

    @Override
    public void onPermissionsDenied(int px, List<String> list) {
        if (PatchProxy.proxy(new Object[]{new Integer(px), list}, this, changeQuickRedirect, false, 4366, new Class[]{Integer.class, List.class}, Void.class).isSupported) {
            return;
        }

        // A denial only shows a toast asking the user to grant the permission; the progress bar
        // keeps whatever drawable start set.
        ToastUtils.showToast("请赋予权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 4367, new Class[]{Integer.class, String[].class, int[].class}, Void.class).isSupported) {
            return;
        }

        // Passes this activity as the callbacks target, which is how onPermissionsGranted and
        // onPermissionsDenied above are reached.
        QueenPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
