/*
 * Shows the outcome of a face check against the user's portrait and lets a user whose check failed
 * retry it. The result code and the face image path arrive as intent extras. A code of 1 shows the
 * success layout and any other value shows the fail layout, each with a delayed bounce and fade
 * animation. On retry, a dialog offers camera or album. Each of these is gated by a runtime
 * permission request, and a grant resumes the same step. The chosen image goes to
 * presenter.startVerify. uploadPhotoSuccess then passes the uploaded URL to checkVerifyResult, and
 * verifyResult stores the new code and redraws the page through bindData.
 */
package com.ralmevia.queen.profile.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.network.Network;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.fresco.FrescoImageLoader;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.QueenPermission;
import com.ralmevia.queen.base.SpringScaler;
import com.ralmevia.queen.base.callback.OnTakePhotoListener;
import com.ralmevia.queen.event.ProfileEvent;
import com.ralmevia.queen.pick_local_img.ImageFinishEntity;
import com.ralmevia.queen.pick_local_img.ImagePickerUtils;
import com.ralmevia.queen.pick_local_img.PickLocalImgLauncher;
import com.ralmevia.queen.pick_local_img.callback.ImgChooseCallback;
import com.ralmevia.queen.profile.ProfileContract;
import com.ralmevia.queen.profile.dialog.TakePhotoDialog;
import com.ralmevia.queen.profile.entity.VerifyResultEntity;
import com.ralmevia.queen.profile.presenter.ProfilePhotoPresenter;
import com.ralmevia.queen.profile.view.TakePhotoSelectorView;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.ralmevia.queen.util.PermissionUtils;
import com.ralmevia.track.codegen.TrackBjFaceResultAction;
import com.ralmevia.track.codegen.TrackBjFaceRetryClick;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.upload.UploadTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * Description: 验证头像结果后的页面
 */
public class FaceVerifyResultActivity extends BaseActivity implements View.OnClickListener, QueenPermission.PermissionCallbacks, ProfileContract.VerifyView {
  /**
   * Checked at the top of every method: when PatchProxy.proxy reports the call as supported, the
   * method returns at once and skips its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public static final String TAG = FaceVerifyResultActivity.class.getSimpleName();
  /**
   * Intent extra keys. VERIFY_RESULT carries an int result code. FACE_PATH carries the face image
   * shown in the fail layout, which savaMediaSuccess also hands to the presenter.
   */
  public static final String VERIFY_RESULT = "verify_result";
  public static final String FACE_PATH = "face_path";

  private ImageView closeBtn;
  private TextView titleView;

  private RelativeLayout successContent;
  private SimpleDraweeView successPortrait;
  private SimpleDraweeView verifySuccessImg;
  private View successCoverView;

  private RelativeLayout failContent;
  private SimpleDraweeView failFace;
  private SimpleDraweeView failPortrait;
  private SimpleDraweeView verifyFailImg;
  private View failCoverView;

  private TextView desText;
  private Button bottomBtn;
  /**
   * Holds the most recent chooser dialog so that the album choice, cancel and the start of an
   * upload can dismiss it. Each retry replaces it.
   */
  TakePhotoDialog takePhotoDialog;
  private CompositeSubscription subscriptions = new CompositeSubscription();

  /**
   * The presenter gets this activity as its view, so its results come back through the callbacks
   * at the end of the class. It is released in onDestroy.
   */
  private ProfileContract.VerifyPresenter presenter = new ProfilePhotoPresenter(this);
  private String facePath;
  /**
   * Every branch in this class treats 1 as success. The default 0 (extra absent) and any other
   * value take the fail path.
   */
  private int verifyResultCode;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3565, new Class[]{Bundle.class}, Void.class).isSupported)
      return;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_face_verify_result);
    // With no intent, verifyResultCode stays 0 and facePath stays null, so bindData shows the fail
    // layout.
    if (getIntent() != null) {
      verifyResultCode = getIntent().getIntExtra(VERIFY_RESULT, 0);
      facePath = getIntent().getStringExtra(FACE_PATH);
    }
    // Views must be looked up before bindData, which writes to them straight away.
    setupStatusBar();
    bindData();
  }

  /**
   * Only finds the views used later and registers this activity as the click listener of the close
   * and bottom buttons.
   */
  private void setupStatusBar() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3566, new Class[0], Void.class).isSupported)
      return;
    closeBtn = (ImageView)findViewById(R.id.close_btn);
    closeBtn.setOnClickListener(this);
    titleView = (TextView)findViewById(R.id.title);
    successContent = (RelativeLayout)findViewById(R.id.success_content);
    successPortrait = (SimpleDraweeView)findViewById(R.id.success_portrait);
    verifySuccessImg = (SimpleDraweeView)findViewById(R.id.verify_success_img);
    successCoverView = findViewById(R.id.success_cover_view);
    failContent = (RelativeLayout)findViewById(R.id.fail_content);
    failFace = (SimpleDraweeView)findViewById(R.id.fail_face);
    failPortrait = (SimpleDraweeView)findViewById(R.id.fail_portrait);
    verifyFailImg = (SimpleDraweeView)findViewById(R.id.verify_fail_img);
    failCoverView = findViewById(R.id.fail_cover_view);
    desText = (TextView)findViewById(R.id.des_tv);
    bottomBtn = (Button)findViewById(R.id.bottom_btn);
    bottomBtn.setOnClickListener(this);
  }

  /**
   * Renders the page from verifyResultCode. It runs from onCreate and again from verifyResult, so
   * each call resets both layouts' visibility, texts and images and schedules a new animation.
   * Each picture view first gets the bundled default drawable before the scaled picture is
   * requested, so it still has an image when user info is null.
   */
  private void bindData() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3567, new Class[0], Void.class).isSupported)
      return;
    if (verifyResultCode == 1) {
      FrescoImageLoader.setResourceImage(successPortrait, R.drawable.default_icon);
      titleView.setText(AppContextHolder.getString(R.string.p_verify_congratulation));
      desText.setText(AppContextHolder.getString(R.string.p_verify_success_des));
      bottomBtn.setText(AppContextHolder.getString(R.string.p_verify_success));
      successContent.setVisibility(View.VISIBLE);
      failContent.setVisibility(View.GONE);
      if (QueenUserManager.getInstance().getUserInfo() != null) {
        ImageLoadUtils.loadScaledPic(QueenUserManager.getInstance().getUserInfo().portrait, successPortrait);
      }
      FrescoImageLoader.setResourceImage(verifySuccessImg, R.drawable.verify_success);
      // The badge keeps the visibility the layout gives it until showSuccessAnimation runs 400 ms
      // later and sets it VISIBLE.
      verifySuccessImg.postDelayed(() -> showSuccessAnimation(), 400);
    } else {
      titleView.setText(AppContextHolder.getString(R.string.p_verify_sorry));
      desText.setText(AppContextHolder.getString(R.string.p_verify_fail_des));
      bottomBtn.setText(AppContextHolder.getString(R.string.p_verify_change));
      successContent.setVisibility(View.GONE);
      failContent.setVisibility(View.VISIBLE);
      FrescoImageLoader.setResourceImage(failFace, R.drawable.default_icon);
      // The fail layout puts the checked face image beside the current portrait. facePath comes
      // only from the intent, and a retry does not change it.
      ImageLoadUtils.loadScaledPic(facePath, failFace);
      FrescoImageLoader.setResourceImage(failPortrait, R.drawable.default_icon);
      if (QueenUserManager.getInstance().getUserInfo() != null) {
        ImageLoadUtils.loadScaledPic(QueenUserManager.getInstance().getUserInfo().portrait, failPortrait);
      }
      FrescoImageLoader.setResourceImage(verifyFailImg, R.drawable.verify_fail);
      verifyFailImg.postDelayed(() -> showFailAnimation(), 400);
    }
    // Reports the code as a string, e.g. "1" or "0". This happens on every bind, so a retry that
    // rebinds reports again.
    TrackBjFaceResultAction trackBjFaceResultAction = new TrackBjFaceResultAction();
    trackBjFaceResultAction.result = String.valueOf(verifyResultCode);
    TrackUtils.track(trackBjFaceResultAction);
  }

  /**
   * Makes the success badge visible, bounces it with SpringScaler and fades the cover view from
   * alpha 0 to 1 over 200 ms. showFailAnimation does the same with the fail views.
   */
  private void showSuccessAnimation() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3584, new Class[0], Void.class).isSupported)
      return;
    verifySuccessImg.setVisibility(View.VISIBLE);
    SpringScaler.bounceScaleView(verifySuccessImg, 10.0, 25.0, 1.6, 1);
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(200);
    animatorSet.playTogether(ObjectAnimator.ofFloat(successCoverView, View.ALPHA, 0, 1));
    animatorSet.start();
  }

  private void showFailAnimation() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3583, new Class[0], Void.class).isSupported)
      return;
    verifyFailImg.setVisibility(View.VISIBLE);
    SpringScaler.bounceScaleView(verifyFailImg, 10.0, 25.0, 1.6, 1);
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(200);
    animatorSet.playTogether(ObjectAnimator.ofFloat(failCoverView, View.ALPHA, 0, 1));
    animatorSet.start();
  }

  @Override public void onClick(View view) {
    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3568, new Class[]{View.class}, Void.class).isSupported)
      return;
    // Taps that ClickUtils.isCommonClick rejects are dropped before any action.
    if (!ClickUtils.isCommonClick(view)) {
      return;
    }
    switch (view.getId()) {
      case R.id.close_btn:
        finish();
        break;
      case R.id.bottom_btn:
        // The bottom button follows the current code. On success it just closes the page. On
        // failure it opens the chooser and logs a retry click.
        if (verifyResultCode == 1) {
          finish();
        } else {
          showTakePhotoDialog();
          TrackUtils.track(new TrackBjFaceRetryClick());
        }
        break;
      default:
        break;
    }
  }

  /**
   * Dismisses a dialog that is still showing before building a fresh one, so repeated taps do not
   * stack choosers. Each new dialog gets a new selector view wired to takePhotoListener.
   */
  private void showTakePhotoDialog() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3569, new Class[0], Void.class).isSupported)
      return;
    if (takePhotoDialog != null && takePhotoDialog.isShowing()) {
      takePhotoDialog.dismiss();
    }
    takePhotoDialog = new TakePhotoDialog(this);
    TakePhotoSelectorView photoSelectorView = new TakePhotoSelectorView(this);
    photoSelectorView.setOnTakePhotoListener(takePhotoListener);
    takePhotoDialog.setContentView(photoSelectorView);
    takePhotoDialog.show();
  }

  /**
   * 拍照回调监听器
   */
  private OnTakePhotoListener takePhotoListener = new OnTakePhotoListener() {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Leaves the dialog open. uploadFacePhoto dismisses it later, once a camera image is ready.
    @Override public void onTakePhoto() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3544, new Class[0], Void.class).isSupported)
        return;
      //拍照
      openImagePicker();
    }

    // Closes the dialog first, then requests only the storage permissions still missing, under
    // code 101, so onPermissionsGranted can open the album picker afterwards.
    @Override public void onSelectFromAlbum() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3545, new Class[0], Void.class).isSupported)
        return;
      //从相册中选择
      if (takePhotoDialog != null) {
        takePhotoDialog.dismiss();
      }
      if (!(QueenPermission.hasPermissions(PermissionUtils.storagePermissions))) {
        String[] grantedPermissions = PermissionUtils.filterUngrantedPermissions(FaceVerifyResultActivity.this, PermissionUtils.storagePermissions);
        // When the filtered array is null or empty, no request is made and the picker opens
        // directly. Its request code 1099 is matched in onActivityResult.
        if (grantedPermissions != null && grantedPermissions.length > 0) {
          QueenPermission.requestPermissions(FaceVerifyResultActivity.this, AppContextHolder.getString(R.string.apply_for_permission),
              101,
              grantedPermissions);
          return;
        }
      }
      PickLocalImgLauncher.startPickerFromActivity(FaceVerifyResultActivity.this, 1099, 1001);
    }

    @Override public void onCancel() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3546, new Class[0], Void.class).isSupported)
        return;
      //取消拍摄
      if (takePhotoDialog != null && takePhotoDialog.isShowing()) {
        takePhotoDialog.dismiss();
      }
    }
  };

  /**
   * Follows the same pattern as the album path, but for camera permissions under code 100. Once
   * nothing is requested, the camera starts with request code 1002, whose result onActivityResult
   * turns into an upload.
   */
  private void openImagePicker() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3570, new Class[0], Void.class).isSupported)
      return;
    if (!(QueenPermission.hasCameraPermissions(PermissionUtils.cameraPermissionList))) {
      String[] grantedPermissions = PermissionUtils.filterUngrantedPermissions(this, PermissionUtils.cameraPermissionList);
      if (grantedPermissions != null && grantedPermissions.length > 0) {
        QueenPermission.requestPermissions(this, AppContextHolder.getString(R.string.apply_for_permission), 100, grantedPermissions);
        return;
      }
    }
    ImagePickerUtils.startCameraForResult(this, 1002);
  }

  /**
   * Checks before verification. An empty path, no network or a missing file each stop here, with
   * at most a toast, and the dialog stays open. Only a path that passes all three checks closes
   * the dialog and reaches presenter.startVerify.
   */
  private void uploadFacePhoto(String path) {
    if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 3571, new Class[]{String.class}, Void.class).isSupported)
      return;
    if (TextUtils.isEmpty(path)) {
      return;
    }
    if (!Network.isNetWorkAvailable(this)) {
      ToastUtils.showToast(AppContextHolder.getString(R.string.network_no_avaliable_check));
      return;
    }
    if (!new File(path).exists()) {
      ToastUtils.showToast("图片不存在");
      return;
    }
    if (takePhotoDialog != null && takePhotoDialog.isShowing()) {
      takePhotoDialog.dismiss();
    }
    presenter.startVerify(path);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 3572, new Class[]{Integer.class, Integer.class, Intent.class}, Void.class).isSupported)
      return;
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled or failed result is ignored for every request code.
    if (resultCode != RESULT_OK) {
      return;
    }
    if (requestCode == 1002) {
      // The camera output is read from ImagePickerUtils.getImagePath() through a main-looper
      // Handler. Only onImgChosenWithPath acts, passing the final path to uploadFacePhoto;
      // onImgChosen is empty.
      ImagePickerUtils.pickImageDelayed(this, ImagePickerUtils.getImagePath(),
          new Handler(Looper.getMainLooper()), 3,
          requestCode, new ImgChooseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public void onImgChosen(int requestCode) {
            }

            @Override public void onImgChosenWithPath(String imagePath, int requestCode) {
              if (PatchProxy.proxy(new Object[]{imagePath, requestCode}, this, changeQuickRedirect, false, 3521, new Class[]{String.class, Integer.class}, Void.class).isSupported)
                return;
              uploadFacePhoto(imagePath);
            }
          });
    } else if (requestCode == 1099) {
      // The album branch checks the network here and again in uploadFacePhoto. Without a
      // connection the picked image is dropped after a toast.
      if (!Network.isNetWorkAvailable(this)) {
        ToastUtils.showToast(AppContextHolder.getString(R.string.network_no_avaliable_check));
        return;
      }
      // The picker returns its choice as an ImageFinishEntity under PIC_FINISH_INFO. A missing
      // extra or a null entity does nothing.
      if (data != null && data.hasExtra("PIC_FINISH_INFO")) {
        ImageFinishEntity imgFinish = data.getParcelableExtra("PIC_FINISH_INFO");
        if (imgFinish != null) {
          uploadFacePhoto(imgFinish.path);
        }
      }
    }
  }

  /**
   * Resumes the step that asked for permission. Code 100 re-enters openImagePicker, which checks
   * the camera permissions again before starting the camera. Code 101 opens the album picker
   * directly.
   */
  @Override public void onPermissionsGranted(int requestCode, List<String> perms) {
    if (PatchProxy.proxy(new Object[]{requestCode, perms}, this, changeQuickRedirect, false, 3573, new Class[]{Integer.class, List.class}, Void.class).isSupported)
      return;
    if (requestCode == 100) {
      openImagePicker();
    } else if (requestCode == 101) {
      PickLocalImgLauncher.startPickerFromActivity(this, 1099, 1001);
    }
  }

  @Override public void onPermissionsDenied(int requestCode, List<String> perms) {
    if (PatchProxy.proxy(new Object[]{requestCode, perms}, this, changeQuickRedirect, false, 3574, new Class[]{Integer.class, List.class}, Void.class).isSupported)
      return;
    // Any denial, for either request code, ends the flow with this toast.
    ToastUtils.showToast("请赋予权限");
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    if (PatchProxy.proxy(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, 3575, new Class[]{Integer.class, String[].class, int[].class}, Void.class).isSupported)
      return;
    // Hands the system results to QueenPermission with this activity as the callback target, which
    // is how the grant and deny handlers above are reached.
    QueenPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override public void onDestroy() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3576, new Class[0], Void.class).isSupported)
      return;
    super.onDestroy();
    if (subscriptions != null) {
      subscriptions.clear();
    }
    if (presenter != null) {
      presenter.release();
    }
  }

  /**
   * The URL returned by the upload, not the local path, is what goes to checkVerifyResult.
   */
  private void uploadPortrait(String path) {
    if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 3577, new Class[]{String.class}, Void.class).isSupported)
      return;
    presenter.checkVerifyResult(path);
  }

  @Override public void uploadPhotoSuccess(String urlPath) {
    if (PatchProxy.proxy(new Object[]{urlPath}, this, changeQuickRedirect, false, 3578, new Class[]{String.class}, Void.class).isSupported)
      return;
    uploadPortrait(urlPath);
  }

  /**
   * Only logs the error text and shows a toast. The code and layout stay unchanged, so the user
   * can retry from the same page.
   */
  @Override public void uploadPhotoError(UploadTask qiNiuUploadTask, String error, Exception e) {
    if (PatchProxy.proxy(new Object[]{qiNiuUploadTask, error, e}, this, changeQuickRedirect, false, 3579, new Class[]{UploadTask.class, String.class, Exception.class}, Void.class).isSupported)
      return;
    Logger.log(TAG, "uploadPhotoError" + error);
    ToastUtils.showToast("头像上传失败");
  }

  /**
   * A result of 1 also posts a ProfileEvent on the default EventBus. In every case the new result
   * replaces verifyResultCode and bindData redraws. For example, a retry returning 1 swaps the
   * fail layout for the success layout and plays the success animation.
   */
  @Override public void verifyResult(VerifyResultEntity entity, String desc) {
    if (PatchProxy.proxy(new Object[]{entity, desc}, this, changeQuickRedirect, false, 3580, new Class[]{VerifyResultEntity.class, String.class}, Void.class).isSupported)
      return;
    if (1 == entity.result) {
      EventBus.getDefault().post(new ProfileEvent());
    }
    verifyResultCode = entity.result;
    bindData();
  }

  /**
   * Shows the presenter's description as a toast. The code and layout stay as they were.
   */
  @Override public void verifyFail(String desc) {
    if (PatchProxy.proxy(new Object[]{desc}, this, changeQuickRedirect, false, 3581, new Class[]{String.class}, Void.class).isSupported)
      return;
    ToastUtils.showToast(desc);
  }

  /**
   * Posts a ProfileEvent and stores the new portrait on the cached user info, then saves it
   * through updateUserInfo. After that it asks the presenter to upload facePath from the intent.
   */
  @Override public void savaMediaSuccess(String portrait) {
    if (PatchProxy.proxy(new Object[]{portrait}, this, changeQuickRedirect, false, 3582, new Class[]{String.class}, Void.class).isSupported)
      return;
    EventBus.getDefault().post(new ProfileEvent());
    UserInfoEntity userInfoEntity = QueenUserManager.getInstance().getUserInfo();
    if (userInfoEntity != null) {
      userInfoEntity.portrait = portrait;
    }
    QueenUserManager.getInstance().updateUserInfo(userInfoEntity);
    presenter.uploadVerifyPhoto(facePath);
  }
}
