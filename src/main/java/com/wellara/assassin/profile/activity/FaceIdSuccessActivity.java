/*
 * Shows the current user's nickname and saved Face ID image, and the right title button opens
 * FaceIdConfirmActivity to capture a new one. The image loads in initViews and again on each
 * onResume, only when face_url is non-empty.
 */
package com.wellara.assassin.profile.activity;

import android.os.Bundle;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.user.UserManager;
import com.ralmevia.common.user.entity.UserModel;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseActivity;

public class FaceIdSuccessActivity extends BaseActivity {
    private UserModel userModel;

    private SimpleDraweeView avatarView;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    protected int getLayoutId() {
        return R.layout.profile_face_success_layout;
    }

    protected void initViews() {
        // Fetched only once; onResume reuses this object and shows whatever face_url it holds at
        // that time.
        userModel = UserManager.getInstance().getCurrentUser();
        avatarView = (SimpleDraweeView) findViewById(R.id.sdv_profile_face_id);
        titleText = (TextView) findViewById(R.id.tv_face_id_success);
        titleText.setText(userModel.nick + " 的 Face ID");
        initTitleBarView();
        mNavigationBarView.setTitle("Face ID");
        mNavigationBarView.setRightText("重新认证", 0);
        mNavigationBarView.setRightClickListener(v -> onRightButtonClick());

        if (!TextUtils.isEmpty(userModel.face_url)) {
            ImageLoader.loadImage(userModel.face_url, avatarView, R.mipmap.default_avatar,
                    240, 240);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(userModel.face_url)) {
            ImageLoader.loadImage(userModel.face_url, avatarView, R.mipmap.default_avatar,
                    240, 240);
        }
    }

    protected void initData() {

    }

    /**
     * Starts the capture screen without finishing this one, so returning here runs onResume and
     * reloads the image.
     */
    private void onRightButtonClick() {
        Intent intent = new Intent(this, FaceIdConfirmActivity.class);
        startActivity(intent);
    }
}
