/*
 * Runs a front-camera preview where the user takes one Face ID capture. Each shutter tap marks the
 * next preview frame to be passed to the face SDK's detect strategy, which reports back through
 * onDetectCompletion. A non-OK status only shows a hint toast and redraws the face circle, so the
 * user taps again. An OK status sets detectFinished, takes a JPEG picture, rotates it and saves
 * it; the presenter uploads the file, the returned url is sent back with the user id, and once a
 * face token arrives the url is stored on the current user and the screen closes. startPreview
 * opens the camera and releaseCamera frees it, driven by onResume, surfaceChanged, onPause and
 * onStop, with camera permission asked first under request code 100.
 */
package com.wellara.assassin.profile.activity;

import android.os.Bundle;
import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ralmevia.library.util.AppStorageDirs;
import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.model.FriendCheckModel;
import com.ralmevia.queen.base.BaseActivity;
import com.wellara.assassin.base.util.BitmapLoader;
import com.wellara.assassin.permission.AssassinPermission;
import com.wellara.assassin.profile.contract.FaceIdContract;
import com.wellara.assassin.profile.model.FaceIDScanningViewModel;
import com.wellara.assassin.profile.model.SetFaceIDModel;
import com.wellara.assassin.profile.presenter.FaceIdPresenter;
import com.wellara.assassin.profile.widget.FaceIDLoadingDialog.FaceIDLoadingDialog;
import com.wellara.assassin.profile.widget.ProfileFaceDetectRoundView;
import com.quavatro.ingkee.base.ui.util.DensityUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Implements the camera, surface, detection, permission and presenter-view callbacks itself, so
 * all of them share the fields below, including camera, detectStrategy and the two capture flags.
 */
public class FaceIdConfirmActivity extends BaseActivity implements Camera.ErrorCallback,
        Camera.PreviewCallback, SurfaceHolder.Callback, IDetectStrategyCallback,
        AssassinPermission.PermissionCallbacks, FaceIdContract.View2 {
    protected View rootView;
    protected FrameLayout surfaceLayout;
    protected SurfaceView surfaceView;
    protected SurfaceHolder surfaceHolder;

    protected ImageView successImage;
    protected LinearLayout resultImageLayout;

    protected FaceConfig faceConfig;
    /**
     * Created lazily on the first frame after a tap and set to null in releaseCamera, so after a
     * resume a new strategy is built with the current displayDegree.
     */
    protected IDetectStrategy detectStrategy;
    protected Camera camera;
    /**
     * Holds the preview size with width and height swapped, and is handed to the detect strategy
     * as its preview area.
     */
    private Rect previewRect = new Rect();

    /**
     * Read from the camera only once and reused by every later startPreview, even after the camera
     * has been released and reopened.
     */
    protected Camera.Parameters cameraParameters;
    /**
     * Set by openFrontCamera and read by calculateDisplayOrientation, so the camera must be opened
     * before the orientation is computed.
     */
    protected int cameraId;
    protected int previewWidth;
    protected int previewHeight;
    /**
     * Clockwise degrees passed to setDisplayOrientation; the detect strategy gets it, and the
     * captured picture is rotated back by it.
     */
    protected int displayDegree;
    /**
     * Filled from DisplayMetrics in initViews; these sizes drive the surface size, the best
     * preview size and the detect rectangle.
     */
    protected int screenWidth = 0;
    protected int screenHeight = 0;
    protected int surfaceWidth = 0;
    protected int surfaceHeight = 0;
    protected HashMap<String, String> extras = new HashMap<String, String>();
    protected boolean surfaceReady = false;
    /**
     * Volatile because onDetectCompletion sets it and onPreviewFrame reads it; it is never
     * cleared, so once true all later frames and results are ignored.
     */
    protected volatile boolean detectFinished = false;
    /**
     * Holds the saved local file path after capture, then is overwritten with the uploaded url,
     * which onFaceIdSaved copies onto the user.
     */
    private String faceImagePath;

    /**
     * Set by the shutter button and cleared by onPreviewFrame, so each tap hands at most one frame
     * to detection, however many taps come before that frame.
     */
    private Boolean captureRequested = false;
    private UserModel userModel;

    private ImageView shutterButton;
    private TextView nameText;

    private FaceIdContract.Presenter presenter;
    private FaceIDLoadingDialog loadingDialog;

    private ProfileFaceDetectRoundView roundView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
    }



    protected int getLayoutId() {
        return R.layout.profile_face_confirm_layout;
    }

    /**
     * Builds the shutter button and camera SurfaceView in code and adds them to the layout; the
     * surface callback registered here leads to surfaceChanged, which starts the preview.
     */
    protected void initViews() {
        // These locals hide the fields of the same name and are used only for the shutter button
        // margin; the fields are filled from DisplayMetrics further down.
        int screenHeight = 0;
        int screenWidth = 0;
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        loadingDialog = new FaceIDLoadingDialog(this);
        initTitleBarView();
        mNavigationBarView.setTitle("Face ID");
        userModel = UserManager.getInstance().getCurrentUser();
        nameText = (TextView) findViewById(R.id.tv_face_id_confirm_name);

        shutterButton = new ImageView(this);
        shutterButton.setImageResource(R.drawable.icon_face_id_shutter);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(this, 80.0f), DensityUtils.dp2px(this, 80.0f));

        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Half the height left after 600dp: at density 3 on a 2000px-tall screen, (2000 - 1800) /
        // 2 = 100px; a screen shorter than 600dp gives a negative margin.
        layoutParams.bottomMargin = (screenHeight - DensityUtils.dp2px(this, 600.0f)) / 2;

        shutterButton.setLayoutParams(layoutParams);

        nameText.setText(userModel.nick);

        presenter = new FaceIdPresenter(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;

        faceConfig = FaceSDKManager.getInstance().getFaceConfig();
        rootView = findViewById(R.id.detect_root_layout);

        (((RelativeLayout) findViewById(R.id.detect_root_layout))).addView(shutterButton);

        roundView = (ProfileFaceDetectRoundView) rootView.findViewById(R.id.detect_face_round);

        surfaceLayout = (FrameLayout) rootView.findViewById(R.id.detect_surface_layout);
        successImage = (ImageView) rootView.findViewById(R.id.detect_success_image);
        resultImageLayout = (LinearLayout) rootView.findViewById(R.id.detect_result_image_layout);

        surfaceView = new SurfaceView(this);
        surfaceHolder = surfaceView.getHolder();
        // The surface takes its size from the layout params set below rather than a fixed buffer
        // size.
        surfaceHolder.setSizeFromLayout();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // The preview gets 75% of the screen in each direction, centred horizontally: a 1080x2000
        // screen gives 810x1500.
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout
                .LayoutParams((int) (this.screenWidth * 0.75f),
                (int) (this.screenHeight * 0.75f), Gravity.CENTER_HORIZONTAL);
        // The negative top margin pulls the preview up by 72.5dp inside surfaceLayout.
        layoutParams1.topMargin = -DensityUtils.dp2px(this, 72.5f);

        surfaceView.setLayoutParams(layoutParams1);

        this.surfaceLayout.addView(surfaceView);

        // 点击快门后，下一帧预览数据才送去检测
        shutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only raises the flag; detection runs on the next preview frame in
                // onPreviewFrame.
                captureRequested = true;
            }
        });
    }

    protected void initData() {
    }

    @Override
    public void onRequestFinished() {

    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The strategy is reset before releaseCamera drops the reference to it.
        if (detectStrategy != null) {
            detectStrategy.reset();
        }

        releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without camera permission the request goes out with code 100, and the answer arrives in
        // onPermissionsGranted or onPermissionsDenied.
        if (!AssassinPermission.hasPermissions(Manifest.permission.CAMERA)) {
            AssassinPermission.requestPermissions(this, this.getResources().getString(R.string.edit_profile_permission), 100, Manifest.permission.CAMERA);
        } else {
            startPreview();
        }

    }

    /**
     * Callbacks are detached before stopPreview so no more frames or errors reach this activity.
     */
    protected void releaseCamera() {
        if (camera != null) {
            try {
                camera.setErrorCallback(null);
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block releases and clears the camera even if stopping it threw.
                CameraUtils.releaseCamera(camera);
                camera = null;
            }
        }

        if (surfaceHolder != null) {
            // startPreview adds this callback back, and the strategy dropped below is rebuilt on
            // the next tap.
            surfaceHolder.removeCallback(this);
        }
        if (detectStrategy != null) {
            detectStrategy = null;
        }
    }

    /**
     * Called from both onResume and surfaceChanged; the camera null check keeps a second call from
     * opening it again, but orientation, preview size and callbacks are applied again each time.
     */
    protected void startPreview() {


        if (this.surfaceView != null && this.surfaceView.getHolder() != null) {
            // Puts back the surface callback that releaseCamera removed.
            this.surfaceHolder = this.surfaceView.getHolder();
            this.surfaceHolder.addCallback(this);
        }

        if (camera == null) {
            try {
                camera = openFrontCamera();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // No camera exists or opening it failed; the screen stays without a preview.
        if (camera == null) {
            return;
        }

        if (cameraParameters == null) {
            cameraParameters = camera.getParameters();
        }

        // 设置拍照图片格式
        cameraParameters.setPictureFormat(ImageFormat.JPEG);

        // 设置屏幕旋转角度
        int screenDegree = calculateDisplayOrientation(this);
        camera.setDisplayOrientation(screenDegree);
        displayDegree = screenDegree;
        // An existing strategy is updated here; a new one takes displayDegree when onPreviewFrame
        // creates it.
        if (detectStrategy != null) {
            detectStrategy.setPreviewDegree(screenDegree);
        }

        Point p = CameraPreviewUtils.getBestPreview(cameraParameters, new Point(screenWidth, screenHeight));
        previewWidth = p.x;
        previewHeight = p.y;
        // The rect swaps the size: a 1280x720 preview gives previewRect (0, 0, 720, 1280).
        previewRect.set(0, 0, previewHeight, previewWidth);
        cameraParameters.setPreviewSize(previewWidth, previewHeight);
        camera.setParameters(cameraParameters);
        try {
            camera.setPreviewDisplay(this.surfaceHolder);
            // Stopping first lets a repeat call restart the preview with the callbacks set fresh.
            camera.stopPreview();
            camera.setErrorCallback(this);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (RuntimeException e) {
            e.printStackTrace();
            // On failure the camera is released and cleared, so no frames arrive and the next
            // startPreview opens it again.
            CameraUtils.releaseCamera(camera);
            camera = null;
        } catch (Exception e) {
            e.printStackTrace();
            CameraUtils.releaseCamera(camera);
            camera = null;
        }

        if (extras != null) {
            extras.clear();
        }
    }

    /**
     * Returns the first front-facing camera, falls back to index 0 when none faces front, and
     * returns null when there is no camera; Camera.open may throw, which startPreview catches.
     */
    private Camera openFrontCamera() {
        int cameraNum = Camera.getNumberOfCameras();
        if (cameraNum == 0) {
            return null;
        }

        int index = 0;
        while (index < cameraNum) {
            CameraInfo cameraInfo = new CameraInfo();
            Camera.getCameraInfo(index, cameraInfo);
            if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                break;
            }
            index++;
        }

        Camera camera = null;
        if (index < cameraNum) {
            camera = Camera.open(index);
            this.cameraId = index;
        } else {
            camera = Camera.open(0);
            this.cameraId = 0;
        }

        return camera;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        if (holder.getSurface() == null) {
            return;
        }

        if (!AssassinPermission.hasPermissions(Manifest.permission.CAMERA)) {
            AssassinPermission.requestPermissions(this, this.getResources().getString(R.string.edit_profile_permission), 100, Manifest.permission.CAMERA);
        } else {
            startPreview();
        }
    }

    /**
     * Turns display rotation into degrees and combines it with the sensor orientation of cameraId,
     * mirroring for the front camera: sensor 270 at ROTATION_0 gives (270 + 0) % 360 = 270, then
     * (360 - 270) % 360 = 90; a back sensor of 90 at ROTATION_90 gives (90 - 90 + 360) % 360 = 0.
     */
    private int calculateDisplayOrientation(Context context) {
        int degrees = 0;
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0: {
                degrees = 0;
                break;
            }
            case Surface.ROTATION_90: {
                degrees = 90;
                break;
            }
            case Surface.ROTATION_180: {
                degrees = 180;
                break;
            }
            case Surface.ROTATION_270: {
                degrees = 270;
                break;
            }
        }
        // This value is kept only when APIUtils.hasGingerbread() is false.
        int result = (0 - degrees + 360) % 360;
        if (APIUtils.hasGingerbread()) {
            CameraInfo cameraInfo = new CameraInfo();
            Camera.getCameraInfo(this.cameraId, cameraInfo);
            if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                result = (cameraInfo.orientation + degrees) % 360;
                result = (360 - result) % 360;
            } else {
                result = (cameraInfo.orientation - degrees + 360) % 360;
            }
        }

        return result;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.surfaceReady = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (detectFinished) {
            return;
        }
        if (captureRequested) {
        captureRequested = false;
            // The strategy is built only once the face circle has a radius above zero; otherwise
            // this tap's frame is dropped and the user must tap again.
            if (detectStrategy == null && (this.roundView != null && this.roundView.getRound() > 0.0f)) {
                detectStrategy = FaceSDKManager.getInstance().getDetectStrategyModule();
                detectStrategy.setPreviewDegree(displayDegree);
                Rect rect = FaceDetectRoundView.getPreviewDetectRect(this.screenWidth,
                        this.previewHeight, this.previewWidth);
                detectStrategy.setDetectStrategyConfig(previewRect, rect, this);
            }

            if (detectStrategy != null) {
                // The result comes back through onDetectCompletion.
                detectStrategy.detectStrategy(data, false);
            }
        }
    }

    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message,
                                   HashMap<String, String> base64ImageMap) {

        if (detectFinished) {
            return;
        }

        showDetectStatus(status, message);

        if (status != FaceStatusEnum.OK) {
            if (status == FaceStatusEnum.Detect_NoFace) {
                ToastUtils.show("未检测到人脸");
            } else if (status == FaceStatusEnum.Detect_FacePointOut) {
                ToastUtils.show("把脸移入框内");
            } else if (status == FaceStatusEnum.Detect_FaceZoomIn) {
                ToastUtils.show("手机拿近一点");
            } else if (status == FaceStatusEnum.Detect_FaceZoomOut) {
                ToastUtils.show("手机拿远一点");
            } else if (status == FaceStatusEnum.Detect_PitchOutOfRightMaxRange) {
                ToastUtils.show("建议略微向左转头");
            } else if (status == FaceStatusEnum.Detect_PitchOutOfLeftMaxRange) {
                ToastUtils.show("建议略微向右转头");
            } else if (status == FaceStatusEnum.Detect_PitchOutOfDownMaxRange) {
                ToastUtils.show("建议略微抬头");
            } else if (status == FaceStatusEnum.Detect_PitchOutOfUpMaxRange) {
                ToastUtils.show("建议略微低头");
            } else {
                ToastUtils.show("脸部有遮挡");
            }
        }

        if (status == FaceStatusEnum.OK) {
            // Set before the capture so frames still arriving and any later OK result cannot start
            // a second capture.
            detectFinished = true;
            // 摄像头截图
            capturePicture(base64ImageMap);
            // The loading dialog stays up until onFaceIdSaved dismisses it.
            loadingDialog.prepare().setLoadingText(getString(R.string.make_face_id_loading)).showLoading();
        }

        // 采集数据打点
        Ast.getInstance().faceHit("detect");
    }

    /**
     * OK turns off the round view's draw state; every other status, pitch or not, turns it on and
     * hides the success icon, so this method never shows the icon.
     */
    private void showDetectStatus(FaceStatusEnum status, String message) {
        switch (status) {
            case OK:
                this.roundView.setDrawState(false);
                break;
            case Detect_PitchOutOfUpMaxRange:
            case Detect_PitchOutOfDownMaxRange:
            case Detect_PitchOutOfLeftMaxRange:
            case Detect_PitchOutOfRightMaxRange:
                this.roundView.setDrawState(true);
                setFaceTipVisible(false);
                break;
            default:
                this.roundView.setDrawState(true);
                setFaceTipVisible(false);
                break;
        }
    }

    /**
     * The tag marks the icon as already placed, so it moves only once: a face rect centred at x
     * 540 with top 300 and a 60x60 icon gives margins 510 and 270.
     */
    private void setFaceTipVisible(boolean visible) {
        // 首次调用时把"检测完成"图标移到人脸框顶部中央
        Object tag = this.successImage.getTag();
        if (tag == null) {
            Rect faceRect = this.roundView.getFaceRoundRect();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.successImage.getLayoutParams();
            params.setMargins(faceRect.centerX() - (this.successImage.getWidth() / 2), faceRect.top
                    - (this.successImage.getHeight() / 2), 0, 0);
            this.successImage.setLayoutParams(params);
            this.successImage.setTag("setlayout");
        }
        this.successImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onError(int error, Camera camera) {
    }

    private void capturePicture(HashMap<String, String> base64ImageMap) {
        // Passes only a JPEG callback, with no shutter or raw callback; the picture arrives in
        // PictureCallback.
        camera.takePicture(null, null, new PictureCallback());
    }


    @Override
    public void onFaceIdUploaded(SetFaceIDModel model) {
        if (model == null) {
            return;
        }


        if (!TextUtils.isEmpty(model.url)) {
            faceImagePath = model.url;
            presenter.setFaceId(model.url, userModel.uid);

            return;
        }


    }

    @Override
    public void onFaceIdFailed(SetFaceIDModel model) {

    }

    @Override
    public void onUploadFailed(String failedMessage) {
        if (!TextUtils.isEmpty(failedMessage)) {
            ToastUtils.show(failedMessage);
        }
        finish();
    }

    @Override
    public void onModelLoaded(BaseModel model) {

    }

    @Override
    public void onFriendCheckLoaded(FriendCheckModel model) {

    }

    @Override
    public void onScanningLoaded(FaceIDScanningViewModel viewModel) {

    }

    @Override
    public void onFaceIdSaved(SetFaceIDModel model) {
        if (model == null) {
            return;
        }

        if (!TextUtils.isEmpty(model.face_token)) {
            loadingDialog.dismissLoading();
            userModel.face_url = faceImagePath;

            // 保存face id
            UserManager.getInstance().updateUser(userModel);
            ToastUtils.show("设置Face ID成功");
            finish();
            return;
        }
    }

    @Override
    public void setPresenter(FaceIdContract.Presenter presenter) {
        this.presenter = presenter;

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Code 100 matches the request made in onResume and surfaceChanged.
        if (requestCode == 100) {
            startPreview();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 100) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // AssassinPermission turns the raw result into onPermissionsGranted or
        // onPermissionsDenied.
        AssassinPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    // 相机的回调函数
    private final class PictureCallback implements Camera.PictureCallback {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Decodes the JPEG, rotates it back by displayDegree, saves it under the image
            // directory and hands the path to the presenter, whose result arrives in
            // onFaceIdUploaded or onUploadFailed.
            Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
            resultImageLayout.removeAllViews();


            Matrix m = new Matrix();
            m.reset();
            m.postScale(1f, 1f);
            // Scale 1 keeps the size; with displayDegree 90 the bitmap turns 90 degrees
            // counter-clockwise.
            m.postRotate(-displayDegree);

            Bitmap laseBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
            // RESULT_OK is set as soon as the picture is taken, before the upload result is known.
            FaceIdConfirmActivity.this.setResult(RESULT_OK);
            String path = AppStorageDirs.getImageDir().getAbsolutePath() + "face_id.png";
            BitmapLoader.saveBitmap(path, laseBitmap);


            faceImagePath = path;

            presenter.uploadFaceImage(path);
        }

    }

}
