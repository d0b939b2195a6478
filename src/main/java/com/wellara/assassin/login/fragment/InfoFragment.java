/*
 * Final login step, where the user picks a portrait, a nickname and a gender. Submission stays
 * disabled until all three are set, and the nickname is checked for punctuation when submit is
 * tapped. A portrait comes either from the camera through the presenter or from a local picker.
 * The picked image goes through permission handling, onActivityResult and PhotoPickUtil, and comes
 * back as a PhotoPickEvent. That event triggers an upload, and LoginActivity returns the resulting
 * URL through setPortrait. The fragment registers itself with LoginActivity and EventBus while it
 * exists.
 */
package com.wellara.assassin.login.fragment;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.network.Network;
import com.ralmevia.common.user.entity.UserModel;
import com.ralmevia.common.util.ImageLoader;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.library.util.KeyboardUtils;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseFragment;
import com.wellara.assassin.login.LoginActivity;
import com.wellara.assassin.login.view.InkeEditText;
import com.wellara.assassin.permission.AssassinPermission;
import com.ralmevia.queen.util.TypefaceCache;
import com.wellara.photopicker.dialog.ChoosePortraitDialog;
import com.wellara.photopicker.dialog.PickLocalImageDialog;
import com.wellara.photopicker.event.PhotoPickEvent;
import com.wellara.photopicker.util.PhotoPickUtil;
import com.quavatro.ingkee.base.utils.AppContext;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页信息设置
 */

public class InfoFragment extends BaseFragment {

    private UserModel userModel;

    private TextView titleText;
    private TextView subInfoText;
    private TextView genderTitle;
    private SimpleDraweeView avatarView;
    private InkeEditText nickEdit;
    private ImageView maleIcon;
    private ImageView femaleIcon;
    private TextView submitButton;
    public LoginActivity activity;
    /**
     * A character class of ASCII and full-width punctuation. A single match anywhere in the
     * nickname blocks submission; for example, "ab#c" is rejected and "abc" is accepted.
     */
    String namePattern = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        initData();
        return view;
    }



    protected int getLayoutId() {
        return R.layout.fragment_info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new model is made for each fragment instance; its sex starts at 0, which isInfoValid
        // treats as unset.
        userModel = new UserModel();
        // The host must be LoginActivity; any other host fails at this cast.
        activity = (LoginActivity) getActivity();
        // Registering as current fragment makes LoginActivity forward portrait uploads, permission
        // results and activity results here.
        activity.setCurrentFragment(this);
        EventBus.getDefault().register(this);
        // Clearing the listener stops PhoneFragment's keyboard handler from moving that fragment's
        // button while this step is shown.
        activity.setKeyboardListener(null);
    }

    protected void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the reference stops LoginActivity from forwarding results to a destroyed
        // fragment. The EventBus registration made in onCreate is also undone here.
        activity.setCurrentFragment(null);
        EventBus.getDefault().unregister(this);
    }

    protected void initViews(View view) {
        avatarView = (SimpleDraweeView) view.findViewById(R.id.frag_info_img_head);
        nickEdit = (InkeEditText) view.findViewById(R.id.frag_info_edit_nick);
        maleIcon = (ImageView) view.findViewById(R.id.frag_info_text_male);
        femaleIcon = (ImageView) view.findViewById(R.id.frag_info_text_female);
        submitButton = (TextView) view.findViewById(R.id.frag_info_text_boom);
        titleText = (TextView) view.findViewById(R.id.frag_info_text_info);
        subInfoText = (TextView) view.findViewById(R.id.frag_info_text_sub_info);
        genderTitle = (TextView) view.findViewById(R.id.login_info_gender_title);
        nickEdit.addTextChangedListener(nickWatcher);

        maleIcon.setOnClickListener(clickListener);
        femaleIcon.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);

        Typeface fangzhengTypeface = TypefaceCache.getInstance().loadTypeface(getActivity().getAssets(), "fangzheng_cuyuan.ttf");
        Typeface pingFangTypeface = TypefaceCache.getInstance().loadTypeface(getContext().getAssets(), "PingFang-SC-Regular.ttf");
        titleText.setTypeface(fangzhengTypeface);
        subInfoText.setTypeface(fangzhengTypeface);
        submitButton.setTypeface(fangzhengTypeface);
        nickEdit.setTypeface(pingFangTypeface);

        genderTitle.setTypeface(pingFangTypeface);

        ImageLoader.load("", avatarView, R.drawable.frag_info_camera, 85, 85);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.frag_info_text_boom) {
                // The punctuation check runs on the trimmed text, while userModel keeps the
                // nickname exactly as typed in the watcher.
                String nickString = nickEdit.getText().toString().trim();
                Matcher matcher = Pattern.compile(namePattern).matcher(nickString);
                if (matcher.find()) {
                    ToastUtils.show(getResources().getString(R.string.name_pattern_warning));
                } else {
                    submitInfo();
                }

            } else if (v.getId() == R.id.frag_info_text_male) {
                // Tapping the gender that is already selected does nothing. Otherwise the two
                // icons are kept mutually exclusive, with male stored as 2 and female as 1.
                if (maleIcon.isSelected()) {
                    return;
                }
                userModel.sex = 2;
                maleIcon.setSelected(true);
                femaleIcon.setSelected(false);
                updateSubmitState();
            } else if (v.getId() == R.id.frag_info_text_female) {
                if (femaleIcon.isSelected()) {
                    return;
                }
                userModel.sex = 1;
                femaleIcon.setSelected(true);
                maleIcon.setSelected(false);
                updateSubmitState();
            } else if (v.getId() == R.id.frag_info_img_head) {
                showPortraitChooser();
            }
        }
    };

    private TextWatcher nickWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the text disables submit and clears the nick in userModel. Validity is
            // checked again once text is entered.
            if (s.toString().length() > 0) {
                userModel.nick = s.toString();
                updateSubmitState();
            } else {
                userModel.nick = "";
                submitButton.setEnabled(false);
            }
        }
    };

    private void submitInfo() {
        // The presenter receives the whole model, and its result returns through LoginActivity's
        // view callbacks.
        activity.getPresenter().submitUserInfo(userModel);
        KeyboardUtils.hideSoftInput(getActivity());
    }

    public void setPortrait(String portrait) {
        // Called by LoginActivity with the uploaded URL; the submit state is rechecked because the
        // portrait is one of the three required fields.
        userModel.portrait = portrait;
        ImageLoader.load(portrait, avatarView, R.drawable.frag_info_camera, 85, 85);
        updateSubmitState();
    }

    private void updateSubmitState() {
        submitButton.setEnabled(isInfoValid());
    }

    private boolean isInfoValid() {
        // Requires a non-empty portrait, a non-empty nickname and a non-zero sex; if any is
        // missing, submit stays disabled.
        return !TextUtils.isEmpty(userModel.portrait) && !TextUtils.isEmpty(userModel.nick) && userModel.sex != 0;
    }

    private void showPortraitChooser() {
        final ChoosePortraitDialog dialog = new ChoosePortraitDialog(getActivity(), R.style.MyDialog);
        dialog.setCancelable(true);
        dialog.setTakePhotoText(R.string.take_photo_title);
        dialog.setAlbumText(R.string.select_from_galley_title);
        dialog.setCancelText(R.string.cancel_title);
        dialog.setTakePhotoListener(new ChoosePortraitDialog.TakePhotoListener() {
            @Override
            public void onTakePhotoSelected() {
                // Each choice dismisses the dialog after passing on the request; taking a photo is
                // left entirely to the presenter.
                activity.getPresenter().takePhoto(getActivity());
                dialog.dismiss();
            }
        });

        dialog.setAlbumListener(new ChoosePortraitDialog.AlbumListener() {
            @Override
            public void onAlbumSelected() {
                openLocalImagePicker();
                dialog.dismiss();
            }
        });

        dialog.setCancelListener(new ChoosePortraitDialog.CancelListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    private void openLocalImagePicker() {
        if (!AssassinPermission.hasPermissions(PhotoPickUtil.STORAGE_PERMISSIONS)) {
            // Request code 1002 is matched in handlePermissionResult, which reopens the picker
            // once access is granted.
            AssassinPermission.requestPermissions(getActivity(), getResources().getString(R.string.edit_profile_permission),
                    1002, PhotoPickUtil.STORAGE_PERMISSIONS);
        } else {
            PickLocalImageDialog dialog = new PickLocalImageDialog(getActivity());
            // Request type 2035 is the code that onActivityResult checks for when the picked image
            // comes back.
            dialog.setRequestType(2035);
            dialog.show();
        }
    }

    public void handlePermissionResult(int requestCode, List<String> perms, boolean granted) {
        // The permissions are checked again even when granted is true, so the code continues only
        // when every storage permission is held.
        if (!granted || !AssassinPermission.hasPermissions(PhotoPickUtil.STORAGE_PERMISSIONS)) {
            return;
        }

        if (requestCode == 1001) {
            activity.getPresenter().takePhoto(getActivity());
        } else if (requestCode == 1002) {
            openLocalImagePicker();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2035 && resultCode == Activity.RESULT_OK) {
            File tempImage = PhotoPickUtil.getTempImageFile();
            if (tempImage != null) {
                // Type 3 tags the processed image, so onEventMainThread accepts only events from
                // this flow; results are delivered on the main looper.
                PhotoPickUtil.processPickedImage(getActivity(), PhotoPickUtil.getTempImageFile(), new Handler(Looper.getMainLooper()), 3);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhotoPickEvent event) {
        // Events with no path or with another type are ignored, since other pickers post the same
        // event class.
        if (event == null || TextUtils.isEmpty(event.path) || event.type != 3) {
            return;
        }

        // The network and the file are checked before uploading, and each failure shows its own
        // toast and stops.
        if (!Network.isNetworkAvailable(getActivity())) {
            ToastUtils.show(AppContext.getString(R.string.global_default_network_error));
            return;
        }
        File portrait = new File(event.path);
        if (!portrait.exists()) {
            ToastUtils.show(AppContext.getString(R.string.userhome_pic_noexsists));
            return;
        }
        // The upload result comes back through LoginActivity.onPortraitUploaded and then
        // setPortrait.
        activity.getPresenter().uploadPortrait(event.path);
    }
}
