/*
 * Runs a full-screen camera preview, passes each preview frame to the face SDK's detection
 * strategy, and once a frame is accepted takes a still picture, saves it, and hands it to the
 * presenter. Control moves from onResume or surfaceChanged, through a camera permission check, to
 * initCamera and startPreview. From there the camera drives onPreviewFrame, which leads to
 * onDetectCompletion and the still capture in PictureSaveCallback. The presenter then answers
 * through onFaceImageUploaded, onFaceIdSearchResult and onFriendCheckResult, which ends in a
 * relation dialog. The volatile detectionDone flag is shared by the frame and detection callbacks
 * and stops all further processing after the first accepted face. The camera is released on pause
 * and stop, then reopened on resume.
 */
package com.wellara.assassin.profile.activity;

import android.os.Bundle;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.aip.face.stat.Ast;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.IDetectStrategy;
import com.baidu.idl.face.platform.IDetectStrategyCallback;
import com.baidu.idl.face.platform.ui.utils.CameraUtils;
import com.baidu.idl.face.platform.ui.widget.FaceDetectRoundView;
import com.baidu.idl.face.platform.utils.APIUtils;
import com.baidu.idl.face.platform.utils.CameraPreviewUtils;
import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.user.UserManager;
import com.ralmevia.common.user.entity.UserModel;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.library.util.KeyboardUtils;
import com.ralmevia.library.util.AppStorageDirs;
import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.model.FriendCheckModel;
import com.wellara.assassin.add_friend.view.FriendBottomDialog;
import com.ralmevia.queen.base.BaseActivity;
import com.wellara.assassin.base.util.BitmapLoader;
import com.wellara.assassin.im.weiget.dialog.FriendRelationDialog;
import com.wellara.assassin.permission.AssassinPermission;
import com.wellara.assassin.profile.contract.FaceIdContract;
import com.wellara.assassin.profile.event.FaceIdEvent;
import com.wellara.assassin.profile.model.FaceIDScanningViewModel;
import com.wellara.assassin.profile.model.SetFaceIDModel;
import com.wellara.assassin.profile.presenter.FaceIdPresenter;
import com.wellara.assassin.profile.widget.FaceIDLoadingDialog.FaceIDLoadingDialog;
import com.wellara.assassin.profile.widget.FaceIdScanningView.FaceIdScanningView;
import com.wellara.assassin.profile.widget.FriendFaceDetectRoundView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity registers itself as the camera error and preview callback, the surface callback,
 * the detection strategy callback, the permission callback and the presenter's view.
 */
public class FindFaceIdFriendActivity extends BaseActivity implements Camera.ErrorCallback,
        Camera.PreviewCallback,
        SurfaceHolder.Callback,
        IDetectStrategyCallback,
        AssassinPermission.PermissionCallbacks,
        FaceIdContract.View2 {

    /**
     * Request code matched in onPermissionsGranted and onPermissionsDenied; results carrying other
     * codes are ignored there.
     */
    private static final int REQUEST_CAMERA_PERM = 100;

    /**
     * Filled by startPreview with width and height swapped, then given to the detection strategy
     * as the frame rectangle.
     */
    private Rect previewRect = new Rect();

    /**
     * Read once in initViews and used to size the surface view, to pick the preview size, and to
     * compute the detection rectangle.
     */
    protected int screenWidth = 0;
    protected int screenHeight = 0;
    protected int surfaceWidth = 0;
    protected int surfaceHeight = 0;

    private FriendRelationDialog relationDialog;
    protected HashMap<String, String> faceInfoMap = new HashMap<>();

    protected View rootView;
    protected FrameLayout surfaceContainer;
    protected SurfaceView surfaceView;
    protected SurfaceHolder surfaceHolder;
    protected ImageView successImage;

    protected LinearLayout resultImageLayout;
    // 人脸检测配置
    protected FaceConfig faceConfig;
    // 人脸检测策略模块
    protected IDetectStrategy detectStrategy;
    protected Camera camera;
    protected Camera.Parameters cameraParameters;
    protected int cameraId;

    protected boolean surfaceReady = false;

    // 检测成功后不再处理预览帧和检测结果
    protected volatile boolean detectionDone = false;
    /**
     * Chosen by CameraPreviewUtils.getBestPreview in startPreview for the current camera.
     */
    protected int previewWidth;
    protected int previewHeight;
    /**
     * Set in startPreview to displayRotation + 180 for the back camera and to displayRotation for
     * the front one, so it ranges from 0 to 450. For example, 270 on the back camera gives 450.
     * The captured JPEG is rotated by its negative.
     */
    protected int pictureRotation;

    private FaceIDLoadingDialog loadingDialog;
    private FaceIdScanningView scanningView;
    private UserModel currentUser;

    private ImageView cameraReverseButton;
    private ImageView backButton;
    private FriendFaceDetectRoundView faceRoundView;
    // 1: 后置摄像头, 0: 前置摄像头
    private int cameraFacing = 1;
    private FaceIdContract.Presenter presenter;

    /**
     * Built in PictureSaveCallback and passed to presenter.uploadFaceImage.
     */
    private String facePicturePath;
    /**
     * URL returned by the upload, kept so the add-friend confirm button can post it back with the
     * "add_friend" action.
     */
    private String searchResultUrl;
    /**
     * Tells its buttons apart by view id. The send button hides the keyboard and sends a friend
     * request with the chosen relation id and text. The confirm button posts the stored upload
     * URL. Any other id does nothing.
     */
    private FriendBottomDialog.SendListener friendDialogListener = new FriendBottomDialog.SendListener() {
        @Override
        public void onSend(View view, int relation_id, String content) {
            if (view.getId() == R.id.dialog_verify_text_send) {
                KeyboardUtils.hideSoftInput(FindFaceIdFriendActivity.this);
                presenter.sendFriendRequest(relation_id, content);
            } else if (view.getId() == R.id.dialog_friend_text_confim) {
                presenter.postFaceAction(searchResultUrl, "add_friend", null);
            }
        }
    };

    /**
     * The layout must be set before initViews looks up its views. Event bus registration is paired
     * with the unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        registerEventBus();
    }

    /**
     * Overridable so a subclass can supply another layout that has the same view ids.
     */
    protected int getLayoutId() {
        return R.layout.find_face_id_friend_layout;
    }

    /**
     * The presenter is created before the click listeners and presenter.start so both can use it.
     * The surface view is built in code rather than in the layout, and its holder callback is what
     * later starts the camera through surfaceChanged.
     */
    protected void initViews() {
        beforeInitViews();
        setStatusBarTransparent(this);
        loadingDialog = new FaceIDLoadingDialog(this);
        currentUser = UserManager.getInstance().getCurrentUser();

        presenter = new FaceIdPresenter(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        rootView = findViewById(R.id.rl_root_face_id);
        faceRoundView = (FriendFaceDetectRoundView) rootView.findViewById(R.id.detect_face_round);
        cameraReverseButton = (ImageView) rootView.findViewById(R.id.iv_face_id_camera_reverse);
        backButton = (ImageView) rootView.findViewById(R.id.tv_face_id_friend_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A scanning view may be showing; it is stopped before the activity goes back.
                if (scanningView != null) {
                    scanningView.stopScanning();
                }
                onBackPressed();
            }
        });

        presenter.start();

        faceConfig = FaceSDKManager.getInstance().getFaceConfig();

        surfaceContainer = (FrameLayout) rootView.findViewById(R.id.detect_surface_layout);
        successImage = (ImageView) rootView.findViewById(R.id.detect_success_image);

        resultImageLayout = (LinearLayout) rootView.findViewById(R.id.detect_result_image_layout);

        surfaceView = new SurfaceView(this);
        surfaceHolder = surfaceView.getHolder();
        // setSizeFromLayout lets the full-screen layout params below decide the surface size.
        surfaceHolder.setSizeFromLayout();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // The surface covers the whole screen (factor 1) and is centered in its container.
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams((int) (1f * screenWidth), (int) (1f * screenHeight),
                Gravity.CENTER);
        surfaceView.setLayoutParams(frameLayoutParams);
        surfaceContainer.addView(surfaceView);

        // The open camera must be released before another can be opened. Release also clears
        // cameraParameters, so startPreview reads fresh parameters for the newly chosen facing.
        cameraReverseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseCamera();
                if (cameraFacing == 0) {
                    cameraFacing = 1;
                } else {
                    cameraFacing = 0;
                }
                startPreview();
            }
        });

    }

    // 透明状态栏
    private void setStatusBarTransparent(Activity act) {
        // On API 21 and up the layout extends under a transparent status bar. On API 19 and 20 the
        // translucent-status flag is used. Below API 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = act.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = act.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Permission is checked on every resume. A granted result comes back through
     * onRequestPermissionsResult and onPermissionsGranted, which calls initCamera.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!AssassinPermission.hasPermissions(Manifest.permission.CAMERA)) {
            AssassinPermission.requestPermissions(this, getResources().getString(R.string.edit_profile_permission),
                    REQUEST_CAMERA_PERM, Manifest.permission.CAMERA);
        } else {
            initCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // cleanup can run twice, here and in onStop. The second run finds camera null, so
        // releaseCamera does nothing.
        cleanup();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (detectStrategy != null) {
            detectStrategy.reset();
        }
        cleanup();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
    }

    /**
     * The size is recorded before the null-surface check. Otherwise this applies the same
     * permission gate as onResume, so both paths may call initCamera; startPreview then reuses the
     * open camera.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        if (holder.getSurface() == null) {
            return;
        }

        if (!AssassinPermission.hasPermissions(Manifest.permission.CAMERA)) {
            AssassinPermission.requestPermissions(this, getResources().getString(R.string.edit_profile_permission),
                    REQUEST_CAMERA_PERM, Manifest.permission.CAMERA);
        } else {
            initCamera();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    public void onError(int error, Camera camera) {

    }

    /**
     * Returns the first camera whose facing matches cameraFacing (1 for back, 0 for front). If
     * none matches it falls back to camera 0, and it returns null when the device has no camera.
     * For example, with back camera 0, front camera 1 and cameraFacing 0, it opens camera 1. The
     * chosen index is stored in cameraId for calculateDisplayRotation. Camera.open may throw, and
     * startPreview catches that.
     */
    private Camera openCamera() {
        int numberOfCameras = Camera.getNumberOfCameras();

        if (numberOfCameras == 0) return null;
        int index = 0;
        while (index < numberOfCameras) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(index, cameraInfo);
            if (cameraFacing == 1 && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                break;
            if (cameraFacing == 0 && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                break;
            index++;
        }
        Camera cameraId;
        if (index < numberOfCameras) {
            cameraId = Camera.open(index);
            this.cameraId = index;
        } else {
            cameraId = Camera.open(0);
            this.cameraId = 0;
        }
        return cameraId;
    }

    /**
     * cleanup removed the holder callback on pause, so it is added again here before the preview
     * restarts.
     */
    protected void initCamera() {
        if (surfaceView != null && surfaceView.getHolder() != null) {
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
        }
        startPreview();
    }

    /**
     * Dropping the strategy reference makes the next preview frame fetch a new strategy module
     * from the SDK and configure it again.
     */
    protected void cleanup() {
        releaseCamera();
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
        if (detectStrategy != null) {
            detectStrategy = null;
        }

    }

    // 开启预览
    private void startPreview() {
        // A failed open is only logged and leaves camera null, so the method returns early and no
        // preview runs.
        if (camera == null) {
            try {
                camera = openCamera();
            } catch (RuntimeException re) {
                re.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (camera == null) {
            return;
        }

        // Parameters are cached per open camera; releaseCamera nulls them so a newly opened camera
        // reads its own.
        if (cameraParameters == null) {
            cameraParameters = camera.getParameters();
        }

        cameraParameters.setPictureFormat(ImageFormat.JPEG);
        int displayRotation = calculateDisplayRotation(this);
        camera.setDisplayOrientation(displayRotation);

        if (cameraFacing == 1) {
            pictureRotation = displayRotation + 180;
        } else {
            pictureRotation = displayRotation;
        }
        if (detectStrategy != null) {
            detectStrategy.setPreviewDegree(displayRotation);
        }

        Point optionSize = new Point(screenWidth, screenHeight);
        Point previewSize = CameraPreviewUtils.getBestPreview(cameraParameters,
                optionSize);
        previewWidth = previewSize.x;
        previewHeight = previewSize.y;

        // Width and height are swapped. For example, a 1280x720 preview gives a rectangle of
        // 0,0,720,1280.
        previewRect.set(0, 0, previewHeight, previewWidth);

        cameraParameters.setPreviewSize(previewWidth, previewHeight);

        // Continuous-video focus is set only for the back camera (cameraFacing 1).
        if (cameraFacing == 1) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(cameraParameters);

        // The display is attached before starting, and any running preview is stopped first, so
        // repeated calls from onResume and surfaceChanged restart it. On failure the camera is
        // released and nulled, so the next call opens it again.
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.stopPreview();
            camera.setErrorCallback(this);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (RuntimeException re) {
            re.printStackTrace();
            CameraUtils.releaseCamera(camera);
            camera = null;
        } catch (Exception e) {
            e.printStackTrace();
            CameraUtils.releaseCamera(camera);
            camera = null;
        }
    }

    // 释放并关闭摄像头
    private void releaseCamera() {
        if (camera != null) {
            try {
                cameraParameters = null;
                camera.setErrorCallback(null);
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException e)
            {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CameraUtils.releaseCamera(camera);
                camera = null;
            }
        }
    }

    // 计算摄像头角度
    private int calculateDisplayRotation(Context context) {
        int rotation = 0;
        switch (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
            default:
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 270;
                break;
        }

        // Fallback when the Gingerbread check fails: the negated display rotation kept in the
        // range 0 to 359.
        int displayRotation = (0 - rotation + 360) % 360;

        if (APIUtils.hasGingerbread()) {
            Camera.CameraInfo camInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, camInfo);
            int result;
            if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (camInfo.orientation + rotation) % 360;
                result = (360 - result) % 360;
            } else {
                result = (camInfo.orientation - rotation + 360) % 360;
            }
            displayRotation = result;
        }

        return displayRotation;
    }

    /**
     * Called for each preview frame. A showing scanning view blocks detection; once it reports it
     * is no longer scanning, the reference is cleared and the following frame is processed. The
     * strategy is created only after faceRoundView reports a positive round value, and its
     * detection rectangle is derived from the screen width and the preview size.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (detectionDone) {
            return;
        }

        if (scanningView != null) {
            if (!scanningView.isScanning()) {
                scanningView = null;
            }
            return;
        }

        if (detectStrategy == null) {
            Rect dd = null;
            if(faceRoundView != null && faceRoundView.getRound() > 0){
                detectStrategy = FaceSDKManager.getInstance().getDetectStrategyModule();
                detectStrategy.setPreviewDegree(pictureRotation);
                dd = FaceDetectRoundView.getPreviewDetectRect(screenWidth, previewHeight, previewWidth);
                detectStrategy.setDetectStrategyConfig(previewRect, dd, this);
            }
        }
        if (detectStrategy != null) {
            detectStrategy.detectStrategy(data, true);
        }
    }

    /**
     * A non-OK status sets a guidance title on the round view: no face found, move the phone
     * closer or farther, or turn or tilt the head. An empty title covers the other cases. On OK,
     * detectionDone is set before takePicture so later frames and results are dropped. The camera
     * toggle is disabled so the camera is not released during capture. The statistics hit is
     * recorded for every result that is not dropped.
     */
    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {

        if (detectionDone) {
            return;
        }

        if (status != FaceStatusEnum.OK) {
            if (status == FaceStatusEnum.Detect_NoFace) {
                faceRoundView.setTitleText("未检测到人脸");
            } else if (status == FaceStatusEnum.Detect_FacePointOut) {
                faceRoundView.setTitleText("");
            } else if (status == FaceStatusEnum.Detect_FaceZoomIn) {
                faceRoundView.setTitleText("手机拿近一点");
            } else if (status == FaceStatusEnum.Detect_FaceZoomOut) {
                faceRoundView.setTitleText("手机拿远一点");
            } else if (status == FaceStatusEnum.Detect_PitchOutOfRightMaxRange) {
                faceRoundView.setTitleText("建议略微向左转头");
            } else if (status == FaceStatusEnum.Detect_PitchOutOfLeftMaxRange) {
                faceRoundView.setTitleText("建议略微向右转头");
            } else if (status == FaceStatusEnum.Detect_PitchOutOfDownMaxRange) {
                faceRoundView.setTitleText("建议略微抬头");
            } else if (status == FaceStatusEnum.Detect_PitchOutOfUpMaxRange) {
                faceRoundView.setTitleText("建议略微低头");
            } else {
                faceRoundView.setTitleText("");
            }
        }
        updateFaceStatus(status, message);

        if (status == FaceStatusEnum.OK) {
            detectionDone = true;
            faceRoundView.setTitleText("");
            cameraReverseButton.setClickable(false);
            cameraReverseButton.setLongClickable(false);
            takePicture(base64ImageMap);
            loadingDialog.prepare().setLoadingText(getString(R.string.search_face_id_loading)).showLoading();
        }
        Ast.getInstance().faceHit("detect");
    }

    // 更新检测状态，同时设置指导图片
    private void updateFaceStatus(FaceStatusEnum status, String message) {
        switch (status) {
            case OK:
                faceRoundView.setWarning(false);
                break;
            case Detect_PitchOutOfUpMaxRange:
            case Detect_PitchOutOfDownMaxRange:
            case Detect_PitchOutOfLeftMaxRange:
            case Detect_PitchOutOfRightMaxRange:
                faceRoundView.setWarning(true);
                setResultImageVisible(false);
                break;
            default:
                faceRoundView.setWarning(true);
                setResultImageVisible(false);
                break;
        }
    }

    // 设置指导图片view的显影和位置
    private void setResultImageVisible(boolean visible) {
        Object tag = successImage.getTag();
        if (tag == null) {
            Rect rect = faceRoundView.getFaceRoundRect();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) successImage.getLayoutParams();
            params.setMargins(rect.centerX() - successImage.getWidth() / 2,
                    rect.top - successImage.getHeight() / 2, 0, 0);
            successImage.setLayoutParams(params);
            successImage.setTag("setlayout");
        }
        successImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The still is delivered to PictureSaveCallback. The camera toggle was disabled before this
     * call, so the camera stays open until the picture arrives.
     */
    private void takePicture(HashMap<String, String> base64ImageMap) {
        // 拍摄框内的图片
        camera.takePicture(null, null, new FindFaceIdFriendActivity.PictureSaveCallback());
    }

    @Override
    public void setPresenter(FaceIdContract.Presenter presenter) {

    }

    @Override
    public void onFaceIdUpdated(SetFaceIDModel faceIDModel) {

    }

    /**
     * A null model or an empty URL stops here. Otherwise the URL is kept for the add-friend action
     * and searched with the current user's uid.
     */
    @Override
    public void onFaceImageUploaded(SetFaceIDModel faceIDModel) {
        if (faceIDModel == null)
            return;

        if (!TextUtils.isEmpty(faceIDModel.url)) {
            faceRoundView.setTitleText("");
            searchResultUrl = faceIDModel.url;
            presenter.searchFace(faceIDModel.url, currentUser.uid);
        }
    }

    @Override
    public void showErrorAndFinish(String errorInfo) {
        ToastUtils.show(errorInfo);
        loadingDialog.dismissLoading();
        finish();
    }

    /**
     * The loading dialog is dismissed first. No result, no user info, or a match_uid of zero or
     * less ends here without a dialog; otherwise the friend relation of the match is checked.
     */
    @Override
    public void onFaceIdSearchResult(SetFaceIDModel faceIDModel) {
        loadingDialog.dismissLoading();
        if (faceIDModel == null || faceIDModel.UserInfo == null || faceIDModel.UserInfo.match_uid <= 0)
            return;
        presenter.checkFriend(faceIDModel.UserInfo.match_uid);
    }

    /**
     * A null user is passed when the search finds nobody.
     */
    @Override
    public void onNoMatchFound() {
        loadingDialog.dismissLoading();
        showRelationDialog((UserModel) null);
    }

    @Override
    public void onFriendCheckResult(FriendCheckModel friendCheckModel) {
        showRelationDialog(friendCheckModel.friend_user_info);
    }

    /**
     * Each call builds a new dialog and overwrites relationDialog.
     */
    private void showRelationDialog(UserModel user) {
        relationDialog = new FriendRelationDialog(this);
        relationDialog.build()
                .setUser(user)
                .bindUser()
                .show();
    }

    @Override
    public void onAddFriendResult(BaseModel baseModel) {
        // Only dm_error 0 counts as success.
        if (baseModel == null || baseModel.dm_error != 0) {
            return;
        }
        ToastUtils.show("");
    }

    /**
     * Runs the same camera start that onResume uses when permission is already held.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CAMERA_PERM) {
            initCamera();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Without the camera permission nothing in this screen can run, so the activity closes.
        if (requestCode == REQUEST_CAMERA_PERM) {
            finish();
        }
    }

    /**
     * Passes the raw results to AssassinPermission, which calls back onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AssassinPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Decodes the JPEG, then scales it to 30% and rotates it by -pictureRotation in a single
     * createBitmap. For example, a 4000x3000 capture with pictureRotation 270 becomes about
     * 900x1200. The bitmap is saved, and its path is then handed to the presenter for upload.
     */
    private final class PictureSaveCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
            // 旋转矩阵
            resultImageLayout.removeAllViews();
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.postScale(0.3f, 0.3f);
            matrix.postRotate(-pictureRotation);

            Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
                    matrix, true);

            bitmap.getWidth();
            bitmap.getHeight();

            setResult(RESULT_OK);

            facePicturePath = AppStorageDirs.getImageDir().getAbsolutePath() + "face_id.png";
            BitmapLoader.saveBitmap(facePicturePath, bitmap);
            presenter.uploadFaceImage(facePicturePath);
        }
    }

    /**
     * When the server reports that authentication is needed, an existing scanning view in this
     * activity is reused or a new one is created. While that view exists, onPreviewFrame skips
     * detection.
     */
    @Override
    public void onScanningInfo(FaceIDScanningViewModel viewModel) {

        if (viewModel.info.need_authentication) {
            scanningView = FaceIdScanningView.find(this);
            if (scanningView == null) {
                scanningView = new FaceIdScanningView(this);
            }
        }
    }

    /**
     * Delivered on the main thread. A null event or status 0 is ignored, status 1 closes the
     * activity, and any other status does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FaceIdEvent event) {
        if (event == null || event.status == 0) {
            return;
        }

        if (event.status == 1) {
            finish();
        }
    }

}
