/*
 * Hosts the chat room screen. On creation it sets its layout, makes the status bar transparent
 * with dark icons, and sends command 3 to the player service. It then adds the chat room fragment,
 * passing on the intent's room info and source, and asks for microphone access if it is missing.
 * On a final destroy it sends command 4 to the same service.
 */
package com.wellara.assassin.chatroom;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseActivity;
import com.wellara.assassin.chatroom.contract.model.ChatRoomInfoModel;
import com.wellara.assassin.permission.AssassinPermission;
import com.wellara.assassin.playerservice.PlayerService;
import com.quavatro.ingkee.base.utils.AppContext;

import java.util.List;

public class ChatRoomActivity extends BaseActivity implements AssassinPermission.PermissionCallbacks {


    /**
     * Checked and, if missing, requested on every call to initData.
     */
    public static String[] audioPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
    };


    protected void initWindow() {
        // 设置状态栏文字颜色及图标为深色
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // The fullscreen layout flag lets content draw under the transparent status bar; below
            // API 23 both calls are skipped and the default bar stays.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData, because the fragment is added into
        // R.id.contentFrame, which this layout has to contain.
        setContentView(getLayoutId());
        initWindow();
        initData();
    }

    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    protected void initData() {
        startPlayerService();
        // A recreated activity gets its chat fragment back from the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null)
            addChatRoomFragment();
        if(!AssassinPermission.hasPermissions(audioPermissions))
            AssassinPermission.requestPermissions(this,AppContext.getString(R.string.apply_for_permission),100,audioPermissions);
    }

    private void startPlayerService() {
        Intent service = new Intent(this, PlayerService.class);
        // start command
        service.putExtra("CMD", 3);
        // Start and stop both go through startService; only the CMD extra tells them apart.
        startService(service);
    }

    private void stopPlayerService() {
        Intent service = new Intent(this, PlayerService.class);
        // stop command
        service.putExtra("CMD", 4);
        startService(service);
    }

    private void addChatRoomFragment() {
        ChatRoomFragment fragment = new ChatRoomFragment();
        Bundle extras = new Bundle();
        if (getIntent() != null) {
            // If the intent lacks these extras, the fragment gets null for ROOM_INFO and SOURCE.
            extras.putParcelable("ROOM_INFO", (ChatRoomInfoModel) getIntent().getParcelableExtra("ROOM_INFO"));
            extras.putString("SOURCE", getIntent().getStringExtra("SOURCE"));
        }
        fragment.setArguments(extras);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.contentFrame, fragment);
        // commit schedules the transaction, so the fragment is attached later, not within this
        // call.
        ft.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared service is stopped when the room closes, not when a configuration change
        // recreates the activity.
        if (!isChangingConfigurations())
            stopPlayerService();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}//end of class
