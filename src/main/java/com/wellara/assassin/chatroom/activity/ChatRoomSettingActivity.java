/*
 * Edits an existing chat room's title and its public or private state, starting from the room id,
 * state and name passed in the launching intent. initViews fills the form from those extras and
 * copies the incoming state into publicState. Tapping either row moves the check icon and updates
 * publicState. Save checks the trimmed title and hands it to the presenter together with the room
 * id and publicState. When the presenter reports success through onSaveSuccess, the title and
 * state go back to the caller as a RESULT_OK result and the screen closes.
 */
package com.wellara.assassin.chatroom.activity;

import android.os.Bundle;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.util.StatusBarUtil2;
import com.wellara.assassin.chatroom.contract.ChatRoomContract2;
import com.wellara.assassin.chatroom.contract.presenter.ChatRoomSettingPresenter;

public class ChatRoomSettingActivity extends BaseActivity implements View.OnClickListener, ChatRoomContract2.View2{

    public static int MAX_TITLE_LENGTH = 100;

    private RelativeLayout publicLayout, privateLayout;
    private ImageView publicSelectIcon, privateSelectIcon, backButton;
    private EditText titleEdit;
    private TextView saveButton;
    private String liveId, roomName;
    /**
     * 0 means the public row is chosen and 1 the private row. initViews overwrites this start
     * value with roomState. If the room_state extra is absent, that value is -1, and it stays -1
     * until a row is tapped.
     */
    private int publicState = 1;
    private int roomState;
    private ChatRoomContract2.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    protected int getLayoutId() {
        return R.layout.chat_room_setting_layout;
    }

    protected void initViews() {
        setStatusBarStyle(this, true);
        initBaseViews();
        Space v = (Space) findViewById(R.id.place_view);
        // setStatusBarStyle lets content draw under the status bar. From API 23, the Space
        // placeholder is sized to the status bar height to push the rest of the layout below the
        // bar. The cast assumes the Space sits inside a RelativeLayout.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarHeight = StatusBarUtil2.getStatusBarHeight(this);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
            params.height = statusBarHeight;
            v.setLayoutParams(params);
        }
        liveId = getIntent().getStringExtra("liveid");
        roomState = getIntent().getIntExtra("room_state", -1);
        roomName = getIntent().getStringExtra("room_name");

        publicLayout = (RelativeLayout) findViewById(R.id.rl_chat_room_setting_public);
        privateLayout = (RelativeLayout) findViewById(R.id.rl_chat_room_setting_private);
        publicSelectIcon = (ImageView) findViewById(R.id.iv_select_public_room);
        privateSelectIcon = (ImageView) findViewById(R.id.iv_select_private_room);
        backButton = (ImageView) findViewById(R.id.iv_chat_room_setting_back);
        saveButton = (TextView) findViewById(R.id.tv_chat_room_save);
        titleEdit = (EditText) findViewById(R.id.edit_chat_room_setting);
        titleEdit.setText(roomName);
        // Places the cursor after the existing name. The room_name extra has to be present,
        // because getStringExtra returns null when it is missing and length() would then throw.
        titleEdit.setSelection(roomName.length());

        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        privateLayout.setOnClickListener(this);
        publicLayout.setOnClickListener(this);

        // Any roomState other than 0 or 1 leaves both icons as the layout defines them.
        publicState = roomState;
        if (roomState == 0) {
            publicSelectIcon.setBackgroundResource(R.drawable.icon_chat_room_setting_set);
            privateSelectIcon.setBackgroundResource(R.drawable.bg_chat_room_no_select);
        } else if (roomState == 1) {
            privateSelectIcon.setBackgroundResource(R.drawable.icon_chat_room_setting_set);
            publicSelectIcon.setBackgroundResource(R.drawable.bg_chat_room_no_select);
        }
    }

    protected void initData() {
        presenter = new ChatRoomSettingPresenter(this);
    }

    // Makes the status bar transparent (or translucent) and lets the content draw beneath it
    static void setStatusBarStyle(Activity activity, boolean fitWindow) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (fitWindow) {
            // Clearing the translucent flag and setting colour 0 gives a fully transparent bar.
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content extend beneath the bar while
            // insets stay constant.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(0);
            }
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            // With fitWindow false, the bar becomes translucent and any earlier system UI layout
            // flags are cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(0);
        }
        // Turning off fitsSystemWindows on the root content child stops it from padding itself for
        // the bar. requestApplyInsets re-dispatches insets so the change takes effect at once. The
        // child exists only because setContentView has already run.
        ViewGroup contentView = (ViewGroup) window.findViewById(android.R.id.content);
        View mChildOfContent = contentView.getChildAt(0);
        if (mChildOfContent != null) {
            ViewCompat.setFitsSystemWindows(mChildOfContent, false);
            ViewCompat.requestApplyInsets(mChildOfContent);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_chat_room_setting_back:
                onBackPressed();
                break;
            case R.id.tv_chat_room_save:
                String title = titleEdit.getText().toString().trim();
                // Titles are measured after trimming. For example, " a " becomes "a", with length
                // 1, so a warning is shown and nothing is saved.
                if (title.length() < 2) {
                    ToastUtils.show(getResources().getString(R.string.title_short_warning));
                    break;
                }
                // The result arrives asynchronously through onSaveSuccess, which is the only place
                // the screen returns its data.
                presenter.saveSetting(liveId, title, publicState);
                break;
            case R.id.rl_chat_room_setting_public:
                publicSelectIcon.setBackgroundResource(R.drawable.icon_chat_room_setting_set);
                privateSelectIcon.setBackgroundResource(R.drawable.bg_chat_room_no_select);
                publicState = 0;
                break;
            case R.id.rl_chat_room_setting_private:
                privateSelectIcon.setBackgroundResource(R.drawable.icon_chat_room_setting_set);
                publicSelectIcon.setBackgroundResource(R.drawable.bg_chat_room_no_select);
                publicState = 1;
                break;
        }
    }

    @Override
    public void onSaveSuccess() {
        ToastUtils.show(getResources().getString(R.string.setting_title_success));
        Intent intent = new Intent();
        // The title is read again from the field at success time, so text edited after tapping
        // save is what the caller receives.
        intent.putExtra("title", titleEdit.getText().toString().trim());
        intent.putExtra("pub_state", publicState);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The presenter is assigned directly in initData, so any presenter passed here is not stored.
     */
    @Override
    public void setPresenter(ChatRoomContract2.Presenter presenter) {

    }
}
