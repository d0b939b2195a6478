/*
 * Settings screen linking the blacklist, the privacy and about web pages, a feedback chat, and
 * logout. onCreate sets the layout, and initViews binds the five rows with this activity as their
 * click listener; onClick then dispatches on the view id. Logout goes through a confirmation
 * dialog whose positive button signs out through UserManager, posts a LogoutEvent on EventBus, and
 * closes this screen.
 */
package com.wellara.assassin.profile.activity;

import android.os.Bundle;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.ralmevia.common.user.UserManager;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseActivity;
import com.wellara.assassin.im.activity.FriendListActivity;
import com.wellara.assassin.mainpage.event.LogoutEvent;
import com.ralmevia.queen.base.UrlOpener;

import org.greenrobot.eventbus.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class MySettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 黑名单
     */
    private RelativeLayout blacklistLayout;

    /**
     * 意见反馈
     */
    private RelativeLayout feedbackLayout;

    /**
     * 关于我们
     */
    private RelativeLayout aboutUsLayout;

    /**
     * 隐私协议
     */
    private RelativeLayout protocolLayout;

    /**
     * 退出按钮
     */
    private TextView logoutText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    protected int getLayoutId() {
        return R.layout.activity_my_setting_layout;
    }

    protected void initData() {

    }

    protected void initViews() {
        // Called before mNavigationBarView is used on the next lines.
        initTitleBarView();
        mNavigationBarView.setBack(R.drawable.login_top_back);
        mNavigationBarView.setTitle("设置");

        blacklistLayout = findViewById(R.id.rl_my_setting_blacklist);
        protocolLayout = findViewById(R.id.rl_my_setting_protocol);       //隐私协议
        aboutUsLayout = findViewById(R.id.rl_my_setting_about_us);          //关于我们
        feedbackLayout = findViewById(R.id.rl_my_setting_feedback);        //意见反馈
        logoutText = findViewById(R.id.tv_setting_logout);                  //退出登陆

        blacklistLayout.setOnClickListener(this);
        protocolLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        logoutText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_my_setting_blacklist:
                Intent intent = new Intent(this, FriendListActivity.class);
                // The blacklist reuses the friend list screen, switched over by the isBlack extra.
                intent.putExtra("isBlack", true);
                startActivity(intent);
                break;
            case R.id.rl_my_setting_protocol:
                // The page address is looked up by key in ServiceInfoManager, passed through
                // UrlBuilder, and opened with an empty title; the about row below does the same
                // with its own key.
                UrlOpener.openUrl(this, UrlBuilder.getInstance().build(ServiceInfoManager.getInstance().getUrl("H5_PRIVACY_HTML")), "");
                break;
            case R.id.rl_my_setting_about_us:
                UrlOpener.openUrl(this, UrlBuilder.getInstance().build(ServiceInfoManager.getInstance().getUrl("H5_ABOUT_HTML")), "");
                break;
            case R.id.rl_my_setting_feedback:
                // Feedback opens a private IM conversation with a fixed target id, titled with the
                // official_robot string.
                RongIM.getInstance().startConversation(MySettingActivity.this, Conversation.ConversationType.PRIVATE, "100000",
                        getResources().getString(R.string.official_robot));
                break;
            case R.id.tv_setting_logout:
                showLogoutDialog();
                break;
            default:
                break;
        }

    }

    /**
     * 退出登陆dialog
     */
    private void showLogoutDialog() {
        // The positive button signs out, dismisses the dialog, posts the LogoutEvent, then
        // finishes the activity; the negative button only dismisses.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.make_sure_logout)).setMessage(getString(R
                .string.logout_explain)).setPositiveButton("退出登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                UserManager.getInstance().logout();
                //关闭对话框
                dialog.dismiss();
                EventBus.getDefault().post(new LogoutEvent());

                //关闭当前页
                finish();
            }
        }).setNegativeButton(R.string.cancel_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        alertDialog.show();
        // Button colours are set after show(), because AlertDialog creates its buttons only when
        // it is shown.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.inke_color_1007));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.inke_color_127));
    }

}
