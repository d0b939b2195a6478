/*
 * Lets the signed-in user view and edit a profile: it shows portrait, nickname, age, zodiac and
 * gender from the user cached in QueenUserManager, and replaces the portrait. Tapping the portrait
 * opens a dialog whose listener starts either the camera or the local picker, each behind a
 * permission request that resumes in onPermissionsGranted. The image path comes back through
 * onActivityResult to handleImagePath, which shows a local preview and asks the presenter to
 * upload it. The upload callbacks drive the progress overlay, then addMedia saves the new
 * portrait, and savaMediaSuccess writes it to the cached user and posts ProfileUpdateEvent, which
 * this activity receives to redraw. The activity is registered on EventBus from onCreate until
 * onDestroy.
 */
package com.ralmevia.queen.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralmevia.common.network.Network;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.fresco.FrescoImageLoader;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.QueenPermission;
import com.ralmevia.queen.base.callback.OnTakePhotoListener;
import com.ralmevia.queen.base.util.StatusBarUtil2;
import com.ralmevia.queen.event.ProfileEvent;
import com.ralmevia.queen.pick_local_img.ImageFinishEntity;
import com.ralmevia.queen.pick_local_img.ImagePickerUtils;
import com.ralmevia.queen.pick_local_img.PickLocalImgLauncher;
import com.ralmevia.queen.pick_local_img.callback.ImgChooseCallback;
import com.ralmevia.queen.profile.activity.MyInterestActivity;
import com.ralmevia.queen.profile.activity.PersonalInfoActivity;
import com.ralmevia.queen.profile.dialog.TakePhotoDialog;
import com.ralmevia.queen.profile.model.ProfileChoice;
import com.ralmevia.queen.profile.model.ProfileUpdateEvent;
import com.ralmevia.queen.profile.presenter.ProfileEditPresenter;
import com.ralmevia.queen.profile.view.TakePhotoSelectorView;
import com.ralmevia.queen.profile.widget.SimpleWheelView;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.ralmevia.queen.util.PermissionUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.queen.util.TypefaceCache;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.network.upload.UploadTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProfileEditActivity extends BaseActivity implements View.OnClickListener, QueenPermission.PermissionCallbacks, ProfileContract.MediaView {
    /**
     * Each method first passes its arguments and an id to PatchProxy.proxy and returns at once
     * when isSupported reports that a Robust patch ran in its place.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Request codes for activities started from here; onActivityResult redraws user info for SIGN,
     * NICK, SCHOOL and HAUNT, and routes INTEREST separately.
     */
    public static final int REQUEST_CODE_SIGN = 100;
    public static final int REQUEST_CODE_NICK = 101;
    public static final int REQUEST_CODE_SCHOOL = 102;
    public static final int REQUEST_CODE_INTEREST = 103;
    public static final int REQUEST_CODE_HAUNT = 104;

    private SimpleDraweeView portraitView;
    private FrameLayout portraitLayout;

    private CardView progressCard;
    private View progressView;
    private TextView progressValue;

    private ProfileContract.ProfileMediaPresenter presenter;

    private RelativeLayout nickEditLayout;
    private TextView nickNameView;

    private LinearLayout genderLayout;
    private TextView ageView;
    private TextView zodiacView;
    private ImageView genderIcon;

    private Typeface typeface;
    /**
     * The photo source dialog currently shown, or null before the first portrait tap;
     * showPhotoDialog replaces it on each tap.
     */
    TakePhotoDialog takePhotoDialog;

    /**
     * Receives the choice made in the photo selector: camera, local picker or cancel.
     */
    private OnTakePhotoListener takePhotoListener = new OnTakePhotoListener() {
        @Override
        public void onTakePhoto() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3418, new Class[0], Void.class).isSupported) {
                return;
            }
            // pickFromAlbum opens the camera, not the album; the dialog stays open here and is
            // closed by handleImagePath once an image arrives.
            pickFromAlbum();
        }

        @Override
        public void onSelectFromAlbum() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3419, new Class[0], Void.class).isSupported) {
                return;
            }
            // The dialog is closed before any permission prompt so the system dialog is not
            // stacked over it.
            if (takePhotoDialog != null) {
                takePhotoDialog.dismiss();
            }
            // The picker is launched directly when storage permissions are held, or when the
            // filter finds none still missing.
            if (!QueenPermission.hasPermissions(PermissionUtils.storagePermissions)) {

                String[] strings = PermissionUtils.filterUngrantedPermissions(ProfileEditActivity.this, PermissionUtils.storagePermissions);
                if (strings != null && strings.length > 0) {
                    // Code 101 ties this request to onPermissionsGranted, which then opens the
                    // picker.
                    QueenPermission.requestPermissions(ProfileEditActivity.this, AppContextHolder.getString(R.string.apply_for_permission), 101, strings);
                    return;
                }
            }
            // The picker returns under 1098 with a PIC_FINISH_INFO extra; onActivityResult handles
            // both 1098 and requestCodePickImage.
            PickLocalImgLauncher.startPickerFromActivity(ProfileEditActivity.this, 1098, ProfileConstants.requestCodePickImage);
        }

        @Override
        public void onCancel() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3420, new Class[0], Void.class).isSupported) {
                return;
            }
            // Dismisses only a dialog that is still showing, so a cancel after another path closed
            // it does nothing.
            if (takePhotoDialog != null && takePhotoDialog.isShowing()) {
                takePhotoDialog.dismiss();
            }
        }
    };

    private SimpleWheelView.OnSimpleWheelSelectListener heightSelectedListener = new SimpleWheelView.OnSimpleWheelSelectListener() {
        @Override
        public void onValueSelected(int index) {
            if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 3712, new Class[]{Integer.class}, Void.class).isSupported) {
                return;
            }
            if (presenter != null) {
                presenter.updateHeight(index);
            }
        }
    };

    private SimpleWheelView.OnSimpleWheelSelectListener weightSelectedListener = new SimpleWheelView.OnSimpleWheelSelectListener() {
        @Override
        public void onValueSelected(int index) {
            if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 3423, new Class[]{Integer.class}, Void.class).isSupported) {
                return;
            }
            if (presenter != null) {
                presenter.updateWeight(index);
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3909, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_edit_layout);

        // The presenter is created first so the media callbacks below always find it non-null.
        presenter = new ProfileEditPresenter(this);
        initTitleBarView();
        // initViews must run before refreshAll, because refreshAll writes into the views that
        // initViews looks up.
        initViews();

        refreshAll();

        // EventBus throws when the same subscriber is registered twice, so registration is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This class has no subscriber for ProfileEvent, so this post only reaches other
        // subscribers.
        EventBus.getDefault().post(new ProfileEvent());

        StatusBarUtil2.setStatusBarColor(this, Color.parseColor("#F7F7F7"));
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3910, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3911, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Matches the registration in onCreate so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3912, new Class[0], Void.class).isSupported) {
            return;
        }
        // Back does not call super; it ends the activity through setupStatusBar, which only calls
        // finish.
        setupStatusBar();
    }

    private void setupStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3913, new Class[0], Void.class).isSupported) {
            return;
        }
        finish();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3914, new Class[0], Void.class).isSupported) {
            return;
        }

        this.typeface = TypefaceCache.getInstance().loadDefaultTypeface(getAssets());

        mNavigationBarView.setTitle(AppContextHolder.getString(R.string.p_profile_title));
        // With the title bar's back arrow hidden, the right button and system back are the ways to
        // leave this screen.
        mNavigationBarView.getTitle_back().setVisibility(View.GONE);
        // The right button ends the activity the same way back does.
        mNavigationBarView.setRightButton(() -> setupStatusBar(), "\u5b8c\u6210");
        mNavigationBarView.setBgColor(Color.parseColor("#F7F7F7"));

        // portrait, age_tv and zodiac_tv come from com.wellara.assassin.R, not this module's R. The
        // layout must contain these ids.
        portraitView = (SimpleDraweeView) this.findViewById(com.wellara.assassin.R.id.portrait);
        this.portraitLayout = (FrameLayout) findViewById(R.id.portrait_layout);
        // Portrait taps reach onClick, which opens the photo source dialog.
        this.portraitLayout.setOnClickListener(this);

        this.progressCard = (CardView) findViewById(R.id.progress_layout);
        this.progressView = findViewById(R.id.progress_view);
        this.progressValue = (TextView) findViewById(R.id.progress_value);

        this.nickEditLayout = (RelativeLayout) findViewById(R.id.nick_edit_layout);
        this.nickEditLayout.setOnClickListener(this);

        this.nickNameView = (TextView) findViewById(R.id.nick_name);

        this.genderLayout = (LinearLayout) findViewById(R.id.gender_layout);
        this.ageView = (TextView) findViewById(com.wellara.assassin.R.id.age_tv);
        this.zodiacView = (TextView) findViewById(com.wellara.assassin.R.id.zodiac_tv);
        this.genderIcon = (ImageView) findViewById(R.id.gender_img);

    }

    private void uploadPortrait(String locationImagePath) {
        if (PatchProxy.proxy(new Object[]{locationImagePath}, this, changeQuickRedirect, false, 3915, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        presenter.addMedia(locationImagePath);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3916, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Clicks that ClickUtils.isCommonClick rejects are dropped before any action starts.
        if (!ClickUtils.isCommonClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.nick_edit_layout:
                // edit personal info
                Intent intent = new Intent(this, PersonalInfoActivity.class);
                // The launched activity gets the extra "from" set to 1, and its OK result triggers
                // refreshUserInfo.
                intent.putExtra("from", 1);
                startActivityForResult(intent, REQUEST_CODE_NICK);
                break;
            case R.id.portrait_layout:
                // change portrait
                showPhotoDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3917, new Class[]{Integer.class, Integer.class, Intent.class}, Void.class).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result from any child activity, camera or picker leaves the screen
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_NICK:
            case REQUEST_CODE_SCHOOL:
                // These editors change the cached user, so the text and gender views are re-read
                // from QueenUserManager.
                refreshUserInfo();
                break;
            case REQUEST_CODE_SIGN:
            case REQUEST_CODE_HAUNT: {
                refreshUserInfo();
                break;
            }
            case REQUEST_CODE_INTEREST: {
                checkUserInfo();
                break;
            }
            case ProfileConstants.requestCodePickImage:
                // The camera image is read from ImagePickerUtils.getImagePath() through
                // pickImageDelayed on a main-looper Handler; its path callback feeds
                // handleImagePath, and onImgChosen without a path is ignored.
                ImagePickerUtils.pickImageDelayed(this, ImagePickerUtils.getImagePath(),
                        new Handler(Looper.getMainLooper()), 3, requestCode, new ImgChooseCallback() {
                            @Override
                            public void onImgChosenWithPath(String imgPath, int requestCode) {
                                if (PatchProxy.proxy(new Object[]{imgPath, new Integer(requestCode)}, this, changeQuickRedirect, false, 3673, new Class[]{String.class, Integer.class}, Void.class).isSupported) {
                                    return;
                                }
                                handleImagePath(imgPath);
                            }

                            @Override
                            public void onImgChosen(int requestCode) {
                            }

                        });
                break;
            // A picker result is used only when its intent carries a non-null PIC_FINISH_INFO
            // parcel, whose path goes to handleImagePath.
            case 1098:
                if (data != null && data.hasExtra("PIC_FINISH_INFO")) {
                    ImageFinishEntity localIntentReflect = data.getParcelableExtra("PIC_FINISH_INFO");
                    if (localIntentReflect != null) {
                        handleImagePath(localIntentReflect.path);
                    }
                }
                break;
            default:
                break;
        }

    }

    private void refreshAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3918, new Class[0], Void.class).isSupported) {
            return;
        }
        loadPortrait();
        refreshUserInfo();
        checkUserInfo();
    }

    private void loadPortrait() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3919, new Class[0], Void.class).isSupported) {
            return;
        }
        UserInfoEntity userInfo = QueenUserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        // Restores the portrait stored in the cache; handleImagePath, upload errors and save
        // failures all rely on this to show the saved portrait.
        ImageLoadUtils.loadMediumPic(userInfo.portrait, portraitView, 0);
    }

    @SuppressLint("SetTextI18n")
    private void refreshUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3920, new Class[0], Void.class).isSupported) {
            return;
        }
        UserInfoEntity userInfo = QueenUserManager.getInstance().getUserInfo();
        // With no cached user the views keep whatever they last showed.
        if (userInfo == null) {
            return;
        }
        this.nickNameView.setText(userInfo.nick);

        // The empty string makes the int a String; setText(int) would treat the age as a resource
        // id.
        this.ageView.setText(userInfo.age + "");
        this.zodiacView.setText(userInfo.zodiac);
        // The gender layout's background must be a GradientDrawable or this cast throws; its color
        // is changed in place and set back.
        GradientDrawable gradientDrawable = (GradientDrawable) this.genderLayout.getBackground();
        // Gender 0 gets the female icon and pink; any other value, including unknown ones, gets
        // the male icon and blue.
        if (userInfo.gender == 0) {
            this.genderIcon.setImageResource(R.drawable.topic_female_icon);
            gradientDrawable.setColor(Color.parseColor("#FBA0BF"));
            this.genderLayout.setBackground(gradientDrawable);
        } else {
            this.genderIcon.setImageResource(R.drawable.topic_male_icon);
            gradientDrawable.setColor(Color.parseColor("#5584FB"));
            this.genderLayout.setBackground(gradientDrawable);
        }
    }

    private void checkUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3921, new Class[0], Void.class).isSupported) {
            return;
        }
        UserInfoEntity userInfo = QueenUserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }

    }

    @Subscribe
    public void onEventMainThread(ProfileChoice choice) {
        if (PatchProxy.proxy(new Object[]{choice}, this, changeQuickRedirect, false, 3922, new Class[]{ProfileChoice.class}, Void.class).isSupported) {
            return;
        }
        // Only the text and gender views are redrawn; the portrait is not reloaded for this event.
        refreshUserInfo();
    }

    @Override
    public void showInterestDialog(ArrayList<String> localHobbyList, UserInfoEntity.HobbyEntity defaultHobby) {
        if (PatchProxy.proxy(new Object[]{localHobbyList, defaultHobby}, this, changeQuickRedirect, false, 3923, new Class[]{ArrayList.class, UserInfoEntity.HobbyEntity.class}, Void.class).isSupported) {
            return;
        }
        // Opens the interest editor with the hobby list and current hobby; its OK result returns
        // under REQUEST_CODE_INTEREST.
        Intent intent = new Intent(this, MyInterestActivity.class);

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("defaultItemModels", localHobbyList);
        bundle.putParcelable("hobby", defaultHobby);
        intent.putExtras(bundle);

        startActivityForResult(intent, REQUEST_CODE_INTEREST);
    }

    @Override
    public void saveMediaFail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3924, new Class[0], Void.class).isSupported) {
            return;
        }
        // The local preview set by handleImagePath is replaced by the stored portrait when saving
        // fails.
        loadPortrait();
    }

    @Override
    public void savaMediaSuccess(String newPortrait) {
        if (PatchProxy.proxy(new Object[]{newPortrait}, this, changeQuickRedirect, false, 3925, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // The new portrait is written into the cached user and saved back through updateUserInfo.
        UserInfoEntity userInfo = QueenUserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            userInfo.portrait = newPortrait;
        }
        QueenUserManager.getInstance().updateUserInfo(userInfo);
        // This activity also receives ProfileUpdateEvent and runs refreshAll, which reloads the
        // portrait from the updated cache.
        EventBus.getDefault().post(new ProfileUpdateEvent());
    }

    @Override
    public void uploadPhotoSuccess(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 3926, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // The uploaded path is passed to the presenter's addMedia; savaMediaSuccess or
        // saveMediaFail follow from that step.
        uploadPortrait(path);
        progressCard.setVisibility(View.GONE);
    }

    @Override
    public void uploadPhotoError(UploadTask uploadTask, String errorMSG, Exception ex) {
        if (PatchProxy.proxy(new Object[]{uploadTask, errorMSG, ex}, this, changeQuickRedirect, false, 3927, new Class[]{UploadTask.class, String.class, Exception.class}, Void.class).isSupported) {
            return;
        }
        // The progress overlay is hidden and the stored portrait replaces the local preview.
        progressCard.setVisibility(View.GONE);
        loadPortrait();
        ToastUtils.showToast(errorMSG);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void uploadPhotoProgress(float progress) {
        if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 3928, new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }
        // Progress is taken as a fraction from 0 to 1; the overlay is shown on every update until
        // success or error hides it.
        progressCard.setVisibility(View.VISIBLE);
        // The percent is truncated: 0.25 shows "25%", and 0.999 shows "99%".
        this.progressValue.setText((int) (progress * 100) + "%");
        // The cover shrinks as the upload advances: at 0.25 its height is 0.75 of 120dp in pixels,
        // at 1.0 it is zero.
        int targetHeight = (int) ((1.0f - progress) * ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 120.0F));
        // The progress view's parent must be a FrameLayout, or this cast throws.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.progressView.getLayoutParams();
        layoutParams.height = targetHeight;
        this.progressView.setLayoutParams(layoutParams);
    }

    private void showPhotoDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3929, new Class[0], Void.class).isSupported) {
            return;
        }

        // An open dialog is closed first so a second tap never leaves two dialogs on screen.
        if (takePhotoDialog != null && takePhotoDialog.isShowing()) {
            takePhotoDialog.dismiss();
        }

        TakePhotoSelectorView selectPhotoView = new TakePhotoSelectorView(this);
        selectPhotoView.setOnTakePhotoListener(takePhotoListener);
        // A fresh dialog and selector view are built on every tap, and the field then points to
        // the new one.
        takePhotoDialog = new TakePhotoDialog(ProfileEditActivity.this);
        takePhotoDialog.setContentView(selectPhotoView);
        takePhotoDialog.show();
    }

    private void pickFromAlbum() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3930, new Class[0], Void.class).isSupported) {
            return;
        }
        // The camera is started directly when its permissions are held or the filter finds none
        // still missing.
        if (!QueenPermission.checkPermissions(PermissionUtils.cameraPermissionList)) {
            String[] ungrantedPermissions = PermissionUtils.filterUngrantedPermissions(this, PermissionUtils.cameraPermissionList);
            if (ungrantedPermissions != null && ungrantedPermissions.length > 0) {
                // Code 100 ties this request to onPermissionsGranted, which calls pickFromAlbum
                // again.
                QueenPermission.requestPermissions(this, AppContextHolder.getString(R.string.apply_for_permission), 100, ungrantedPermissions);
                return;
            }
        }
        // The camera result returns under requestCodePickImage and is read in onActivityResult.
        ImagePickerUtils.startCameraForResult(ProfileEditActivity.this, ProfileConstants.requestCodePickImage);
    }


    private void handleImagePath(String imgPath) {
        if (PatchProxy.proxy(new Object[]{imgPath}, this, changeQuickRedirect, false, 3931, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // An empty or null path is dropped silently, with no toast and with the dialog left as it
        // is.
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }
        // The network and file checks run before the preview, so a failure leaves the old portrait
        // and the dialog showing.
        if (!Network.isNetWorkAvailable(this)) {
            ToastUtils.showToast(AppContextHolder.getString(R.string.network_no_avaliable_check));
            return;
        }

        File imageFile = new File(imgPath);
        if (!imageFile.exists()) {
            ToastUtils.showToast("\u56fe\u7247\u4e0d\u5b58\u5728");
            return;
        }

        // The local file is shown at once so the user sees the new image while it uploads.
        FrescoImageLoader.loadLocalFileIfChanged(portraitView, imgPath, ImageRequest.CacheChoice.DEFAULT);
        // Progress, success and error for this upload come back through uploadPhotoProgress,
        // uploadPhotoSuccess and uploadPhotoError.
        presenter.uploadMedia(imgPath);

        // The dialog closes only after an image has passed all checks and its upload has started.
        if (takePhotoDialog != null && takePhotoDialog.isShowing()) {
            takePhotoDialog.dismiss();
        }
    }

    @Subscribe
    public void onEventMainThread(ProfileUpdateEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3932, new Class[]{ProfileUpdateEvent.class}, Void.class).isSupported) {
            return;
        }
        // Reloads portrait and user info from the cache, including after this activity's own
        // savaMediaSuccess.
        refreshAll();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, 3933, new Class[]{Integer.class, List.class}, Void.class).isSupported) {
            return;
        }
        // Example: tapping the album option without storage permission requests code 101; once
        // granted, the picker starts here with 1098.
        if (requestCode == 100) {
            pickFromAlbum();
        } else if (requestCode == 101) {
            PickLocalImgLauncher.startPickerFromActivity(ProfileEditActivity.this, 1098, ProfileConstants.requestCodePickImage);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, 3934, new Class[]{Integer.class, List.class}, Void.class).isSupported) {
            return;
        }
        // Any denial, for camera or storage, gives the same toast and starts nothing.
        ToastUtils.showToast("\u8bf7\u8d4b\u4e88\u6743\u9650");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 3935, new Class[]{Integer.class, String[].class, int[].class}, Void.class).isSupported) {
            return;
        }
        // Forwards the system result to QueenPermission, which is passed this activity as the
        // callback for the granted and denied methods.
        QueenPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void updateHeightSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3936, new Class[0], Void.class).isSupported) {
            return;
        }
        // The presenter reports success only; the views are re-read from the cached user.
        refreshUserInfo();
    }

    @Override
    public void updateWeightSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3937, new Class[0], Void.class).isSupported) {
            return;
        }
        refreshUserInfo();
    }

    private void ignoreFlag(boolean flag) {
    }
}
