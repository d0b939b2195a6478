package com.wellara.assassin.videorecord.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.wellara.assassin.R;
import com.wellara.assassin.permission.AssassinPermission;

import java.io.IOException;
import java.util.List;

/**
 * The short video recorder: it asks for the camera and the microphone, then shows the front
 * camera's preview while the screen is in the foreground.
 */
public class VideoRecordView extends FrameLayout {
    /**
     * The camera starts only when every one of these is granted.
     */
    public static final String[] RECORD_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Request code for the permission helper. Results come back through onPermissionsResult.
     */
    private static final int PERMISSION_REQUEST = 200;

    private final TextureView previewView;
    private final View permissionHint;
    private PermissionCallback permissionCallback;
    private IconHideListener iconHideListener;
    private String from;
    private String targetId;
    /**
     * These three flags drive updateCamera. camera is non-null only while the preview runs.
     */
    private boolean previewVisible;
    private boolean resumed;
    /**
     * Set once, so onResume asks by itself only the first time. After that the hint must be
     * tapped.
     */
    private boolean permissionAsked;
    private Camera camera;

    public VideoRecordView(Context context) {
        this(context, null);
    }

    public VideoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_video_record, this);
        previewView = (TextureView) findViewById(R.id.video_record_preview);
        permissionHint = findViewById(R.id.video_record_permission);
        findViewById(R.id.video_record_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionCallback != null) {
                    permissionCallback.onCloseClicked();
                }
            }
        });
        permissionHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions();
            }
        });
    }

    public void setPermissionCallback(PermissionCallback callback) {
        this.permissionCallback = callback;
    }

    public void setIconHideListener(IconHideListener listener) {
        this.iconHideListener = listener;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setPreviewVisible(boolean visible) {
        previewVisible = visible;
        previewView.setVisibility(visible ? VISIBLE : INVISIBLE);
        updateCamera();
    }

    private void requestPermissions() {
        // The request needs an Activity context. Otherwise nothing is asked.
        if (getContext() instanceof Activity) {
            AssassinPermission.requestPermissions(getContext(), getResources().getString(R.string.apply_for_permission),
                    PERMISSION_REQUEST, RECORD_PERMISSIONS);
        }
    }

    public void onPermissionsResult(int requestCode, List<String> perms, boolean granted) {
        // Checks the real grants rather than the granted argument, so a partial grant counts as
        // not allowed.
        boolean allowed = AssassinPermission.hasPermissions(RECORD_PERMISSIONS);
        permissionHint.setVisibility(allowed ? GONE : VISIBLE);
        if (permissionCallback != null) {
            permissionCallback.onPermissionStateChanged(allowed);
        }
        if (iconHideListener != null) {
            // Icons are hidden while a permission is missing.
            iconHideListener.onIconVisibilityChanged(!allowed);
        }
        // Starts the camera once both grants are in, if the screen is still resumed and shown.
        updateCamera();
    }

    public void onResume() {
        resumed = true;
        // The hint is only shown here. onPermissionsResult is what hides it.
        if (!AssassinPermission.hasPermissions(RECORD_PERMISSIONS)) {
            permissionHint.setVisibility(VISIBLE);
            if (!permissionAsked) {
                permissionAsked = true;
                requestPermissions();
            }
        }
        updateCamera();
    }

    public void onPause() {
        resumed = false;
        updateCamera();
    }

    /**
     * The camera runs only while resumed, shown and allowed.
     */
    private void updateCamera() {
        // Called on every change of resumed, shown or permission, so the camera follows all three.
        boolean wanted = resumed && previewVisible && AssassinPermission.hasPermissions(RECORD_PERMISSIONS);
        // The surface is ready, so the camera opens now.
        if (wanted && camera == null && previewView.isAvailable()) {
            openCamera(previewView.getSurfaceTexture());
        } else if (wanted && camera == null) {
            previewView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    updateCamera();
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // The camera cannot outlive its texture. Returning true lets the TextureView
                    // release the surface.
                    releaseCamera();
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        } else if (!wanted) {
            // No longer wanted, so the camera is stopped and freed for other apps.
            releaseCamera();
        }
    }

    private void openCamera(SurfaceTexture texture) {
        try {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            camera.setPreviewTexture(texture);
            camera.startPreview();
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    private void releaseCamera() {
        // Does nothing when already released, so every path can call it.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public interface PermissionCallback {
        void onPermissionStateChanged(boolean hasPermission);

        void onCloseClicked();
    }

    public interface IconHideListener {
        void onIconVisibilityChanged(boolean hasIconHide);
    }
}
