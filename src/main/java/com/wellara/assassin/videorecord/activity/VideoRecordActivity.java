/*
 * Hosts the video recording screen. A VideoRecordView does the recording; this activity gives it
 * the launch extras, ties its callbacks to a back button and relays runtime permission results.
 * The system result goes to AssassinPermission, which calls onPermissionsGranted or
 * onPermissionsDenied here, and both pass the request code and permissions to the view with a
 * granted flag. Resume and pause are passed on to the view. The activity registers itself with
 * VideoRecordManager in initData and clears that registration in both finish and onDestroy.
 */
package com.wellara.assassin.videorecord.activity;

import android.os.Bundle;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.util.StatusBarUtil2;
import com.wellara.assassin.permission.AssassinPermission;
import com.wellara.assassin.videorecord.manager.VideoRecordManager;
import com.wellara.assassin.videorecord.view.VideoRecordView;
import com.quavatro.ingkee.base.utils.AppContext;

import java.util.List;

public class VideoRecordActivity extends BaseActivity implements AssassinPermission.PermissionCallbacks {

    private ImageView backButton;
    private VideoRecordView recordView;

    protected void initViews() {
        recordView = (VideoRecordView) findViewById(R.id.video_record);
        // This callback and the icon-hide listener both set the back button's visibility: it shows
        // when permission is granted or the icons are not hidden, so whichever fires last decides.
        recordView.setPermissionCallback(new VideoRecordView.PermissionCallback() {
            @Override
            public void onPermissionStateChanged(boolean hasPermission) {
                //权限同意 显示后退键，否则隐藏
                backButton.setVisibility(hasPermission ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCloseClicked() {
                finish();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        initStatusBar();

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only on API 23 and above, where the window draws under the transparent status bar, is
        // the button pushed down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FrameLayout.LayoutParams llParams = (FrameLayout.LayoutParams) backButton.getLayoutParams();
            llParams.topMargin = llParams.topMargin + StatusBarUtil2.getStatusBarHeight(AppContext.getContext());
            backButton.setLayoutParams(llParams);
        }

        recordView.setIconHideListener(new VideoRecordView.IconHideListener() {
            @Override
            public void onIconVisibilityChanged(boolean hasIconHide) {
                backButton.setVisibility(hasIconHide ? View.GONE : View.VISIBLE);
            }
        });
    }

    protected void initData() {
        String from = null;
        String targetId = null;
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra("intent_from");
            targetId = intent.getStringExtra("target_id");
            // Source, target id and preview visibility are set only when a launch intent exists.
            recordView.setFrom(from);
            recordView.setTargetId(targetId);
            recordView.setPreviewVisible(true);
        }
        // Registration happens even when there is no intent.
        VideoRecordManager.getInstance().setActivity(this);
    }

    @Override
    public void initWindowEnterAnim() {
        overridePendingTransition(R.anim.empyt_anim, R.anim.empyt_anim);
    }

    @Override
    public void initWindowExitAnim() {
        overridePendingTransition(R.anim.empyt_anim, R.anim.empyt_anim);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        recordView.onPermissionsResult(requestCode, perms, true);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        recordView.onPermissionsResult(requestCode, perms, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The framework result goes to AssassinPermission with this activity as the callback
        // target.
        AssassinPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        recordView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        recordView.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    protected int getLayoutId() {
        return R.layout.activity_video_record;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoRecordManager.getInstance().setActivity(null);
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared here and again in onDestroy, so the manager drops the activity as soon as it
        // starts finishing rather than at destruction.
        VideoRecordManager.getInstance().setActivity(null);
    }

    /**
     * The screen draws under a transparent status bar of its own.
     */
    @Override
    public boolean commonStatusBar() {
        return false;
    }
}
