/*
 * Runs a face verification screen: it opens the front camera, shows its preview in a TextureView
 * and, when the user taps start, shows a scanning line and waits 3 seconds. It then grabs the
 * preview frame as a bitmap, compresses and saves it, and hands the file path to the presenter.
 * The presenter answers through this class's VerifyView callbacks: an upload success schedules a
 * result query one second later, and the final result or a failure either opens the result screen
 * or returns to the idle state. Timers and the save chain share one CompositeSubscription, which
 * stopAll clears along with the animations; onStop also releases the camera, and onResume reopens
 * it when a surface and camera permission exist. Every method first asks PatchProxy whether a
 * loaded patch handles the call, and runs its own body only when isSupported is false.
 */
package com.ralmevia.queen.profile.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.fresco.FrescoImageLoader;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.QueenPermission;
import com.ralmevia.queen.base.dialog.DialogTwoButton;
import com.ralmevia.queen.event.ProfileEvent;
import com.ralmevia.queen.profile.ProfileContract;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.ralmevia.queen.profile.entity.VerifyResultEntity;
import com.ralmevia.queen.profile.presenter.ProfilePhotoPresenter;
import com.ralmevia.queen.storage.StoragePaths;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.BitmapUtil2;
import com.ralmevia.queen.util.PermissionUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.track.codegen.TrackBjFaceExitClick;
import com.ralmevia.track.codegen.TrackBjFaceStartClick;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.upload.UploadTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as its own click listener, permission callback target and presenter view, so the presenter
 * built in the constructor drives the verify flow by calling back into this same instance.
 */
public class FaceVerifiedActivity extends BaseActivity implements View.OnClickListener, QueenPermission.PermissionCallbacks, ProfileContract.VerifyView {
    /**
     * Hook read by PatchProxy for this class; while no patch is set, each proxy call reports
     * isSupported as false and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag used when the photo upload fails.
     */
    public static final String TAG = FaceVerifiedActivity.class.getSimpleName();
    
    /**
     * Ties the camera to the TextureView's surface lifecycle: the preview starts once the surface
     * exists, and the camera is released when the surface goes away.
     */
    private final class SurfaceTextureListenerImpl implements TextureView.SurfaceTextureListener {
        public static ChangeQuickRedirect patchRedirect;

        SurfaceTextureListenerImpl() {
        }

        /**
         * Stores the surface so that onPermissionsGranted and onResume can start the preview later
         * if the camera was not yet open when the surface arrived; startPreview does nothing while
         * camera is null.
         */
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
            if (!PatchProxy.proxy(new Object[]{surfaceTexture, new Integer(i), new Integer(i2)}, this, patchRedirect, false, 3626, new Class[]{SurfaceTexture.class, Integer.class, Integer.class}, Void.class).isSupported) {
                FaceVerifiedActivity.this.surfaceTexture = surfaceTexture;
                FaceVerifiedActivity.this.startPreview(surfaceTexture);
            }
        }

        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
        }

        /**
         * Unhooks the listener and releases the camera; returning true tells the TextureView it
         * may release the SurfaceTexture itself, after which nothing more is drawn into it.
         */
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{surfaceTexture}, this, patchRedirect, false, 3627, new Class[]{SurfaceTexture.class}, Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            if (FaceVerifiedActivity.this.textureView != null) {
                FaceVerifiedActivity.this.textureView.setSurfaceTextureListener(null);
            }
            FaceVerifiedActivity.this.releaseCamera();
            return true;
        }

        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }
    
    private Button startButton;
    private View progressView;
    /**
     * Last surface reported available, kept so that a camera opened later, after a permission
     * grant or on resume, can attach to it.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Set only inside configureCamera, and re-read from the camera after the preview starts.
     */
    private Camera.Parameters cameraParams;
    private TextureView textureView;
    private SimpleDraweeView faceImage;
    private ImageView closeButton;
    private View whiteBorder;
    /**
     * Becomes true once startPreview succeeds in configureCamera; releaseCamera calls stopPreview
     * only when it is true.
     */
    private boolean previewing;
    private View scannerLine;
    private ObjectAnimator progressAnimator;
    /**
     * Holds the capture timer, the save-and-show chain and the verify-query timer, so that stopAll
     * can cancel whichever step is pending in one call.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private SimpleDraweeView faceGuide;
    private TextView guideText;
    /**
     * Created in the constructor with this activity as its view; startVerify and uploadVerifyPhoto
     * are the only calls made on it apart from release.
     */
    private ProfileContract.VerifyPresenter presenter;
    private ObjectAnimator scanAnimator;
    /**
     * Null until openCamera finds a front camera, and null again after releaseCamera; every camera
     * step checks it first.
     */
    private Camera camera;

    public FaceVerifiedActivity() {
        this.presenter = new ProfilePhotoPresenter(this);
    }

    /**
     * Views are bound and the surface listener is registered before the camera is opened.
     * Whichever comes second, the surface or the camera, the preview starts from
     * onSurfaceTextureAvailable or from onPermissionsGranted.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3589,
                new Class[]{Bundle.class}, Void.class).isSupported) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_face_verified);
            setupStatusBar();
            checkPermissions();
        }
    }

    /**
     * Binds every view, routes the close button, face guide and start button to onClick, installs
     * the surface listener and then draws the idle state.
     */
    private void setupStatusBar() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3590, new Class[0], Void.class).isSupported) {
            this.textureView = (TextureView) findViewById(R.id.texture_view);
            // The close button's id comes from a different R class than the other views; onClick
            // matches on that same id.
            this.closeButton = (ImageView) findViewById(com.wellara.assassin.R.id.close_btn);
            this.closeButton.setOnClickListener(this);
            this.whiteBorder = findViewById(R.id.white_border);
            this.progressView = findViewById(R.id.progress);
            this.faceGuide = (SimpleDraweeView) findViewById(R.id.face_guide);
            this.faceGuide.setOnClickListener(this);
            this.scannerLine = findViewById(R.id.scanner_line);
            this.guideText = (TextView) findViewById(R.id.guide_des_tv);
            this.startButton = (Button) findViewById(R.id.start_btn);
            this.startButton.setOnClickListener(this);
            this.faceImage = (SimpleDraweeView) findViewById(R.id.face_image);
            this.textureView.setSurfaceTextureListener(new SurfaceTextureListenerImpl());
            showInitialState();
        }
    }

    /**
     * Idle look: the border gets a solid color, the scan line and progress spinner are hidden, and
     * the start button, face guide and guide text are shown. The border's background must be a
     * GradientDrawable, or the cast throws. resetUi reuses this after errors and on resume.
     */
    private void showInitialState() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3591, new Class[0], Void.class).isSupported) {
            ((GradientDrawable) this.whiteBorder.getBackground()).setColor(getResources().getColor(R.color.main_color_13));
            this.scannerLine.setVisibility(View.GONE);
            this.startButton.setVisibility(View.VISIBLE);
            this.faceGuide.setVisibility(View.VISIBLE);
            this.progressView.setVisibility(View.GONE);
            this.whiteBorder.setVisibility(View.VISIBLE);
            this.guideText.setText(AppContextHolder.getString(R.string.p_face_guide_des));
        }
    }

    /**
     * Opens the camera at once when CAMERA is already granted or when no camera permission is left
     * ungranted; otherwise it asks for the missing ones with request code 100 and waits for
     * onPermissionsGranted or onPermissionsDenied.
     */
    private void checkPermissions() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3592, new Class[0], Void.class).isSupported) {
            if (!QueenPermission.hasPermission(Manifest.permission.CAMERA)) {
                String[] deniedPermissions = PermissionUtils.filterUngrantedPermissions(this, PermissionUtils.cameraPermissions);
                if (deniedPermissions != null && deniedPermissions.length > 0) {
                    QueenPermission.requestPermissions(this, AppContextHolder.getString(R.string.apply_for_permission), 100, deniedPermissions);
                    return;
                }
            }
            openCamera();
        }
    }

    /**
     * Walks every camera id and opens into camera each one that faces front. If reading the camera
     * info or opening the camera throws, it shows a toast, logs the error and finishes the
     * activity.
     */
    private void openCamera() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3593, new Class[0], Void.class).isSupported) {
            int i = 0;
            while (i < Camera.getNumberOfCameras()) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                try {
                    Camera.getCameraInfo(i, cameraInfo);
                    // Facing value 1 is Camera.CameraInfo.CAMERA_FACING_FRONT; on a device with no
                    // front camera, camera stays null and no preview ever starts.
                    if (cameraInfo.facing == 1) {
                        this.camera = Camera.open(i);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast("请开启相机权限");
                    e.printStackTrace();
                    finish();
                }
                i++;
            }
        }
    }

    /**
     * Attaches the camera to the given surface, then configures and starts it. A failure to attach
     * is only logged, and configureCamera still runs. With no camera open, the call does nothing.
     */
    private void startPreview(SurfaceTexture surface) {
        if (!PatchProxy.proxy(new Object[]{surface}, this, changeQuickRedirect, false, 3594, new Class[]{SurfaceTexture.class},
                Void.class).isSupported) {
            if (this.camera != null) {
                try {
                    this.camera.setPreviewTexture(surface);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (RuntimeException e2) {
                    e2.printStackTrace();
                }
                configureCamera();
            }
        }
    }

    /**
     * After the grant, opens the camera and, if the surface came up while the request was pending,
     * starts the preview right away. The listener already fired for that surface, so it will not
     * start the preview itself.
     */
    public void onPermissionsGranted(int requestCode, List<String> list) {
        if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), list}, this, changeQuickRedirect, false, 3595,
                new Class[]{Integer.class, List.class}, Void.class).isSupported) {
            openCamera();
            if (this.surfaceTexture != null) {
                startPreview(this.surfaceTexture);
            }
        }
    }

    /**
     * Any denial shows a toast and closes the screen, since the flow cannot go on without the
     * camera.
     */
    public void onPermissionsDenied(int requestCode, List<String> list) {
        if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), list}, this, changeQuickRedirect, false, 3596,
                new Class[]{Integer.class, List.class}, Void.class).isSupported) {
            ToastUtils.showToast("请开启相机权限");
            finish();
        }
    }

    /**
     * Hands the raw result to QueenPermission, passing this activity as the callbacks target that
     * holds onPermissionsGranted and onPermissionsDenied.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 3597,
                new Class[]{Integer.class, String[].class, int[].class}, Void.class).isSupported) {
            return;
        }
        QueenPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Acts only when ClickUtils.isCommonClick accepts the view. The close button asks for
     * confirmation before leaving; the face guide and the start button both log a start click and
     * begin recording.
     */
    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3598, new Class[]{View.class}, Void.class).isSupported && ClickUtils.isCommonClick(v)) {
            switch (v.getId()) {
                case com.wellara.assassin.R.id.close_btn:
                    showGiveUpDialog();
                    return;
                case R.id.face_guide:
                case R.id.start_btn:
                    TrackUtils.track(new TrackBjFaceStartClick());
                    startRecording();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Shows the scan line and keeps the animator in scanAnimator, so that showFaceImage and
     * stopAll can cancel it.
     */
    private void startScanAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3599, new Class[0], Void.class).isSupported) {
            this.scannerLine.setVisibility(View.VISIBLE);
            // The scan line moves 300 dp down and then jumps back to the top, repeating until it
            // is cancelled.
            this.scanAnimator = ObjectAnimator.ofFloat(this.scannerLine, View.TRANSLATION_Y, new float[]{0.0f, ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 300.0f)});
            // One 300 dp sweep takes 2000 ms, so the 3000 ms capture delay covers one and a half
            // sweeps before the frame is taken.
            this.scanAnimator.setDuration(2000);
            this.scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
            this.scanAnimator.setRepeatMode(ValueAnimator.RESTART);
            this.scanAnimator.start();
        }
    }

    /**
     * Shows the spinner while the photo is being verified; the animator is kept so that stopAll
     * can cancel it.
     */
    private void startProgressAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3600, new Class[0], Void.class).isSupported) {
            this.progressView.setVisibility(View.VISIBLE);
            // The progress view spins 0 to 360 degrees every 2000 ms until stopAll cancels it.
            this.progressAnimator = ObjectAnimator.ofFloat(this.progressView, View.ROTATION, new float[]{0.0f, 360.0f});
            this.progressAnimator.setDuration(2000);
            this.progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
            this.progressAnimator.setRepeatMode(ValueAnimator.RESTART);
            this.progressAnimator.start();
        }
    }

    /**
     * Switches to the recording look: hides the start controls, shows the recording guide text and
     * makes the border translucent so the preview shows through. It then starts the scan line and
     * arms the 3 second capture timer.
     */
    private void startRecording() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3601, new Class[0], Void.class).isSupported) {
            this.startButton.setVisibility(View.GONE);
            this.faceGuide.setVisibility(View.GONE);
            this.guideText.setText(AppContextHolder.getString(R.string.p_face_record));
            ((GradientDrawable) this.whiteBorder.getBackground()).setColor(getResources().getColor(R.color.translucent));
            startScanAnimation();
            scheduleCapture();
        }
    }

    /**
     * Runs onScanTimeout on the main thread 3000 ms from now. The timer joins subscriptions, so
     * stopAll, from onStop or an error, cancels the capture if the user leaves first.
     */
    private void scheduleCapture() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3602, new Class[0], Void.class).isSupported) {
            this.subscriptions.add(AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                public void call() {
                    FaceVerifiedActivity.this.onScanTimeout();
                }
            }, 3000, TimeUnit.MILLISECONDS));
        }
    }

    /**
     * Timer target that runs on the main thread, where captureAndUpload must run because it reads
     * the TextureView.
     */
    private void onScanTimeout() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3625, new Class[0], Void.class).isSupported) {
            captureAndUpload();
        }
    }

    /**
     * Captures the current preview frame and sends it for verification. The file name is t_face
     * followed by the current time in milliseconds. The image directory is created if it is
     * missing, and any file with the same name is deleted first.
     */
    private void captureAndUpload() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3603, new Class[0], Void.class).isSupported) {
            String name = "t_face" + System.currentTimeMillis() + ".png";
            File fileDir = StoragePaths.imageDir();
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            final File imgFile = new File(StoragePaths.imageDir(), name);
            final String imagePath = imgFile.getPath();
            if (imgFile.exists()) {
                imgFile.delete();
            }
            // TextureView.getBitmap must be called on the UI thread, so the frame is taken here,
            // before the chain moves to a background thread.
            final Bitmap img = this.textureView.getBitmap();
            // The single emitted value only carries the chain, and neither step reads it.
            // Compression and the file write run on the computation scheduler, then display and
            // the presenter call switch back to the main thread. If the save throws, the error
            // goes to the subscriber and showFaceImage is skipped.
            this.subscriptions.add(Observable.just("").observeOn(Schedulers.computation()).doOnNext(new Action1<String>() {
                public void call(String str) {
                    FaceVerifiedActivity.this.saveBitmap(img, imgFile, str);
                }
            }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<String>() {
                public void call(String str) {
                    FaceVerifiedActivity.this.showFaceImage(imagePath, str);
                }
            }).subscribe(new DefaultSubscriber("uploadImg")));
        }
    }

    /**
     * Runs off the main thread. It compresses first, so the written file comes from the re-decoded
     * JPEG data that is capped at 1024 KB.
     */
    private void saveBitmap(Bitmap img, File imgFile, String str) {
        if (!PatchProxy.proxy(new Object[]{img, imgFile, str}, this, changeQuickRedirect, false, 3624, new Class[]{Bitmap.class, File.class, String.class}, Void.class).isSupported) {
            BitmapUtil2.saveBitmap(imgFile, compressBitmap(img));
        }
    }

    private void showFaceImage(String imagePath, String str) {
        if (!PatchProxy.proxy(new Object[]{imagePath, str}, this, changeQuickRedirect, false, 3623, new Class[]{String.class, String.class}, Void.class).isSupported) {
            if (this.scanAnimator != null && this.scanAnimator.isRunning()) {
                this.scanAnimator.cancel();
            }
            this.scannerLine.setVisibility(View.GONE);
            this.whiteBorder.setVisibility(View.GONE);
            startProgressAnimation();
            this.faceImage.setVisibility(View.VISIBLE);
            FrescoImageLoader.loadImage(this.faceImage, "file://" + imagePath, ImageRequest.CacheChoice.DEFAULT);
            submitPhoto(imagePath);
        }
    }

    /**
     * Encodes the bitmap as JPEG and, when the data is over 1024 KB, re-encodes it at falling
     * quality, then decodes the result into a new Bitmap. If decoding runs out of memory, the
     * original bitmap is returned unchanged.
     */
    private Bitmap compressBitmap(Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 3604,
                new Class[]{Bitmap.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Lower the JPEG quality step by step until the data is at most 1 MB
        while (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        try {
            return BitmapFactory.decodeStream(isBm, null, null);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            return bitmap;
        }
    }

    /**
     * Hands the saved file's local path to the presenter to begin verification.
     */
    private void submitPhoto(String photoPath) {
        if (!PatchProxy.proxy(new Object[]{photoPath}, this, changeQuickRedirect, false, 3605, new Class[]{String.class},
                Void.class).isSupported) {
            this.presenter.startVerify(photoPath);
        }
    }

    /**
     * Waits 1000 ms on the main thread before asking for the verify result of the uploaded image
     * URL. The timer is in subscriptions, so stopAll cancels a pending query.
     */
    private void scheduleVerify(final String imgUrl) {
        if (!PatchProxy.proxy(new Object[]{imgUrl}, this, changeQuickRedirect, false, 3606, new Class[]{String.class},
                Void.class).isSupported) {
            this.subscriptions.add(AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                public void call() {
                    FaceVerifiedActivity.this.queryVerifyResult(imgUrl);
                }
            }, 1000, TimeUnit.MILLISECONDS));
        }
    }

    /**
     * Passes the uploaded image URL to the presenter; the flow goes on when verifyResult or
     * verifyFail is called.
     */
    private void queryVerifyResult(final String imgUrl) {
        if (!PatchProxy.proxy(new Object[]{imgUrl}, this, changeQuickRedirect, false, 3622, new Class[]{String.class},
                Void.class).isSupported) {
            this.presenter.uploadVerifyPhoto(imgUrl);
        }
    }

    /**
     * Confirmation dialog shared by the close button and the back key. Both buttons log an exit
     * click, with result 1 for staying and 0 for leaving; only the right button finishes the
     * activity.
     */
    private void showGiveUpDialog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3607, new Class[0], Void.class).isSupported) {
            DialogTwoButton dialogTwo = new DialogTwoButton(this);
            dialogTwo.setTitle(AppContextHolder.getString(R.string.p_giveup_title));
            dialogTwo.setContent(AppContextHolder.getString(R.string.p_giveup_content));
            dialogTwo.setLeftText(AppContextHolder.getString(R.string.p_cancel));
            dialogTwo.setRightText(AppContextHolder.getString(R.string.p_giveup_confirm));
            dialogTwo.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onLeftClick(DialogTwoButton dialog) {
                    if (!PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 3519, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                        TrackBjFaceExitClick trackBjFaceExitClick = new TrackBjFaceExitClick();
                        trackBjFaceExitClick.result = "1";
                        TrackUtils.track(trackBjFaceExitClick);
                        dialog.dismiss();
                    }
                }

                @Override
                public void onRightClick(DialogTwoButton dialog) {
                    if (!PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 3520, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                        TrackBjFaceExitClick trackBjFaceExitClick = new TrackBjFaceExitClick();
                        trackBjFaceExitClick.result = "0";
                        TrackUtils.track(trackBjFaceExitClick);
                        dialog.dismiss();
                        FaceVerifiedActivity.this.finish();
                    }
                }
            });
            dialogTwo.show();
        }
    }

    /**
     * Intentionally empty; this screen takes no action on this VerifyView callback.
     */
    public void savaMediaSuccess(String str) {
    }

    /**
     * Receives the uploaded image URL and queues the delayed verify query for it.
     */
    public void uploadPhotoSuccess(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3608, new Class[]{String.class},
                Void.class).isSupported) {
            scheduleVerify(str);
        }
    }

    /**
     * Upload failure: logs the detail, shows a retry toast, cancels pending work and animations,
     * releases the presenter and returns to the idle state so the user can start again.
     */
    public void uploadPhotoError(UploadTask uploadTask, String str, Exception exception) {
        if (!PatchProxy.proxy(new Object[]{uploadTask, str, exception}, this, changeQuickRedirect, false, 3609,
                new Class[]{UploadTask.class, String.class, Exception.class}, Void.class).isSupported) {
            Logger.error(TAG, "uploadPhotoError" + str);
            ToastUtils.showToast("操作异常，请重试");
            stopAll();
            resetUi();
        }
    }

    /**
     * A null entity is ignored. A result of 1 first posts a ProfileEvent on the default EventBus.
     * Any non-null result opens the result screen with its result code and message, then closes
     * this one.
     */
    public void verifyResult(VerifyResultEntity entity, String message) {
        if (!PatchProxy.proxy(new Object[]{entity, message}, this, changeQuickRedirect, false, 3610,
                new Class[]{VerifyResultEntity.class, String.class}, Void.class).isSupported && entity != null) {
            if (1 == entity.result) {
                EventBus.getDefault().post(new ProfileEvent());
            }
            ProfileNavigator.startFaceVerifyResult(this, entity.result, message);
            finish();
        }
    }

    /**
     * Verification error: shows the message as given, then cancels and resets the same way as an
     * upload failure.
     */
    public void verifyFail(String errorMsg) {
        if (!PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 3611, new Class[]{String.class},
                Void.class).isSupported) {
            ToastUtils.showToast(errorMsg);
            stopAll();
            resetUi();
        }
    }

    /**
     * Reads the parameters, sets picture format 256 and auto focus, and rotates the preview 90
     * degrees. The preview size is matched with the view's height and width swapped, because the
     * rotated preview's width runs along the view's height. If choosing or applying the size
     * throws, for example when the chosen size is null, the parameters are read afresh and only
     * the picture format is applied.
     */
    private void configureCamera() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3612, new Class[0], Void.class).isSupported) {
            if (this.camera != null) {
                try {
                    this.cameraParams = this.camera.getParameters();
                    this.cameraParams.setPictureFormat(256);
                    this.camera.setDisplayOrientation(90);
                    this.cameraParams.setFocusMode("auto");
                    try {
                        Camera.Size size = chooseOptimalPreviewSize(this.cameraParams.getSupportedPreviewSizes(), this.textureView.getHeight(), this.textureView.getWidth());
                        this.cameraParams.setPreviewSize(size.width, size.height);
                        this.camera.setParameters(this.cameraParams);
                    } catch (Exception e) {
                        this.cameraParams = this.camera.getParameters();
                        this.cameraParams.setPictureFormat(256);
                        this.camera.setParameters(this.cameraParams);
                    }
                    // Any RuntimeException from here or above is logged and leaves previewing
                    // false, so releaseCamera skips stopPreview.
                    this.camera.startPreview();
                    this.previewing = true;
                    // Re-read so that cameraParams holds the values the camera reports after the
                    // preview starts.
                    this.cameraParams = this.camera.getParameters();
                } catch (RuntimeException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears any preview callback, stops the preview if it was started, releases the camera and
     * nulls the field so that onResume knows to reopen it. It is called from onStop and from
     * surface destruction; after the first call, the null check makes later calls do nothing.
     */
    private void releaseCamera() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3613, new Class[0], Void.class).isSupported) {
            try {
                if (this.camera != null) {
                    this.camera.setPreviewCallback(null);
                    if (this.previewing) {
                        this.camera.stopPreview();
                    }
                    this.camera.release();
                    this.camera = null;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back goes through the same give-up dialog instead of finishing directly.
     */
    public void onBackPressed() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3614, new Class[0], Void.class).isSupported) {
            showGiveUpDialog();
        }
    }

    /**
     * Every resume resets the idle look. When the camera was released but a surface is still
     * recorded and camera permission is held, the camera is reopened and attached to that surface.
     */
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3615, new Class[0], Void.class).isSupported) {
            super.onResume();
            resetUi();
            if (this.camera == null && this.surfaceTexture != null && QueenPermission.hasPermission(Manifest.permission.CAMERA)) {
                openCamera();
                startPreview(this.surfaceTexture);
            }
        }
    }

    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3616, new Class[0], Void.class).isSupported) {
            super.onPause();
        }
    }

    /**
     * Leaving the screen cancels pending capture and verify steps and both animations, then
     * releases the camera.
     */
    public void onStop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3617, new Class[0], Void.class).isSupported) {
            super.onStop();
            stopAll();
            releaseCamera();
        }
    }

    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3618, new Class[0], Void.class).isSupported) {
            super.onDestroy();
        }
    }

    /**
     * Same as showInitialState; called after errors and on every resume.
     */
    private void resetUi() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3619, new Class[0], Void.class).isSupported) {
            showInitialState();
        }
    }

    /**
     * Tears down an attempt: hides the scan line and captured image, releases the presenter,
     * cancels every pending timer and save chain, and stops both animators. Unlike unsubscribe,
     * clear leaves subscriptions able to accept new work, so a later attempt can still schedule
     * its timers.
     */
    private void stopAll() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3620, new Class[0], Void.class).isSupported) {
            this.scannerLine.setVisibility(View.GONE);
            this.faceImage.setVisibility(View.GONE);
            if (this.presenter != null) {
                this.presenter.release();
            }
            if (this.subscriptions != null) {
                this.subscriptions.clear();
            }
            if (this.progressAnimator != null && this.progressAnimator.isRunning()) {
                this.progressAnimator.cancel();
            }
            if (this.scanAnimator != null && this.scanAnimator.isRunning()) {
                this.scanAnimator.cancel();
            }
        }
    }

    // Prefers sizes within 0.1 of the target aspect ratio; otherwise takes the closest height
    private Camera.Size chooseOptimalPreviewSize(List<Camera.Size> choices, int width, int height) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{choices, new Integer(width), new Integer(height)}, this,
                changeQuickRedirect, false, 3621, new Class[]{List.class, Integer.class, Integer.class},
                Camera.Size.class);
        if (result.isSupported) {
            return (Camera.Size) result.result;
        }
        // Width and height arrive already swapped by configureCamera. For example, a 1080x1920
        // view gives width 1920 and height 1080, so the target ratio is 1.78. Then 1920x1080 (same
        // ratio, height off by 0) beats 1280x720 (same ratio, off by 360), and 640x480 (ratio
        // 1.33) fails the first pass.
        double targetRatio = ((double) width) / ((double) height);
        // A null list returns null, which makes the caller's size access throw and take its
        // fallback path.
        if (choices == null) {
            return null;
        }
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        double minDiffHeight = Double.MAX_VALUE;
        for (Camera.Size size : choices) {
            // On a tie the earlier size stays, since only a strictly smaller height gap replaces
            // it.
            if (Math.abs((((double) size.width) / ((double) size.height)) - targetRatio) <= 0.1d && Math.abs(size.height - height) < minDiffHeight) {
                optimalSize = size;
                minDiffHeight = Math.abs(size.height - height);
            }
        }
        // With no size within 0.1 of the ratio, the size whose height is closest wins, whatever
        // its shape. A view not yet laid out, 0 by 0, gives a NaN ratio that matches nothing
        // above, so this picks the smallest height.
        if (optimalSize == null) {
            for (Camera.Size size2 : choices) {
                if (Math.abs(size2.height - height) < minDiff) {
                    optimalSize = size2;
                    minDiff = Math.abs(size2.height - height);
                }
            }
        }
        return optimalSize;
    }
}
