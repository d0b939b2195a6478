/*
 * Settings screen for the signed-in user. onCreate inflates the layout, reports a page-view event
 * and wires the rows to handlers, most of them through the shared onClick switch. The screen shows
 * the user's uid, which a long press copies, and the login phone number or a prompt to bind one.
 * It hides the change-password row for weixin, qq and phone logins. Network check fetches a remote
 * config and either launches a diagnosis or toasts an error on the main thread. Each resume
 * refreshes the phone row and starts a log upload, and onPause releases that upload.
 */
package com.ralmevia.queen.setting.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.LoginResultEntity;
import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.library.util.AppStorageDirs;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.QueenAutoTrackManager;
import com.ralmevia.queen.base.UrlOpener;
import com.ralmevia.queen.base.appconfig.AppConfigManager;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.login.LoginNavigator;
import com.ralmevia.queen.login.activity.LoginPreActivity;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.ralmevia.queen.setting.SettingContract;
import com.ralmevia.queen.setting.entity.SettingEntity;
import com.ralmevia.queen.setting.SettingUiManager;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.user.netcheck.CheckNetworkLauncher;
import com.ralmevia.queen.user.netcheck.NetworkDiagnoseConfig;
import com.ralmevia.track.codegen.TrackBjBasicQuit;
import com.ralmevia.track.codegen.TrackBjSettingPage;
import com.quavatro.ingkee.autotrack.AutoTrackManager;
import com.quavatro.ingkee.base.utils.ResourceHelper;
import com.quavatro.ingkee.json.JsonUtils;
import com.quavatro.ingkee.log.upload.manager.IKLogUploadManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, SettingContract.SettingView {

    /**
     * Robust redirect slot. When it is set, PatchProxy.proxy can hand a method to the redirect and
     * the guarded method returns early; otherwise the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private RelativeLayout feedbackLayout;

    private RelativeLayout youngModelLayout;

    private QueenTitleBar titleBar;

    private RelativeLayout userHelpLayout;

    private Button loginOutButton;

    private TextView versionText;

    private TextView phoneNumText;

    private View telContainer;

    private View bindArrow;

    /**
     * Cleared in onDestroy, so any subscription held here ends with the activity.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // If a Robust redirect reports that it handled this call, the body below is skipped; the
        // same guard opens most methods in these classes.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4341, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting);
        this.setupStatusBar();
        // The page-view event is tracked once per creation, not on every resume.
        TrackUtils.track(new TrackBjSettingPage());
    }

    /**
     * Binds every view of the settings layout, not only the title bar. It sets the click
     * listeners, fills in the version and uid text and decides whether the change-password row
     * shows. It must run after setContentView, because every lookup goes through findViewById.
     */
    private void setupStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4342, new Class[0], Void.class).isSupported) {
            return;
        }
        // The title bar id comes from another module's R class, not this app's.
        this.titleBar = ((QueenTitleBar)this.findViewById(com.wellara.assassin.R.id.title_bar));
        this.youngModelLayout = (RelativeLayout)this.findViewById(R.id.young_model);
        this.bindArrow = this.findViewById(R.id.bing_arrow);
        this.youngModelLayout.setOnClickListener(this);
        this.titleBar.setBackgroundColor(this.getResources().getColor(R.color.white));
        this.loginOutButton = (Button)this.findViewById(R.id.login_out);
        this.loginOutButton.setOnClickListener(this);
        this.versionText = (TextView)this.findViewById(R.id.version);
        View netCheckLayout = this.findViewById(R.id.net_check);
        // The version label is the s_version string resource formatted with a fixed version
        // string, not one read at runtime.
        this.versionText.setText(String.format(ResourceHelper.getString(R.string.s_version), new Object[]{"1.6.80"}));
        this.feedbackLayout = (RelativeLayout)this.findViewById(R.id.feedback_layout);
        this.initSayHi();
        View changePw = this.findViewById(R.id.change_pw);
        netCheckLayout.setOnClickListener(this);
        this.feedbackLayout.setOnClickListener(this);
        this.findViewById(R.id.account_security).setOnClickListener(this);
        // Change-password gets its own lambda instead of this activity's onClick, so it skips the
        // ClickUtils filter applied there.
        changePw.setOnClickListener(clickedView -> this.onChangePwClick(clickedView));
        this.phoneNumText = (TextView) this.findViewById(R.id.phone_num);
        this.telContainer = this.findViewById(R.id.tel_container);
        this.userHelpLayout = (RelativeLayout)this.findViewById(R.id.user_help);
        this.userHelpLayout.setOnClickListener(this);
        TextView userIdText = (TextView) findViewById(R.id.bujiu_num);
        // String.valueOf turns the numeric uid into text, so a uid of 0 shows as "0".
        userIdText.setText(String.valueOf(QueenUserManager.getInstance().getUid()));
        LoginResultEntity entity = QueenUserManager.ins().getLoginResult();
        // Taken with the check below, change-password is hidden for the weixin, qq and phone login
        // modes. It stays visible for any other mode and when there is no login result.
        if (entity != null) {
            if (TextUtils.equals("weixin", entity.login_mode) || TextUtils.equals("qq", entity.login_mode)) {
                changePw.setVisibility(View.GONE);
            }
        }
        if (entity != null && TextUtils.equals("phone", entity.login_mode)) {
            changePw.setVisibility(View.GONE);
        }
        // Returning true from the long-press listener marks the press as handled.
        userIdText.setOnLongClickListener(longClickedView -> copyTextToClipboard(userIdText, longClickedView));
    }

    private void onChangePwClick(View clickedView) {
        if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 4355, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Starts the code-verification flow with an empty first argument, the stored dial code and
        // phone number, and the mode "modify".
        LoginNavigator.startVerifyMsgCode(this, "", QueenUserManager.getInstance().getLoginDialCode(), QueenUserManager.getInstance().getLoginPhoneNum(), "modify");
    }

    /**
     * Copies the text view's text as both the clip label and its content. The confirmation toast
     * shows and true is returned even when no clipboard manager is available.
     */
    private static boolean copyTextToClipboard(TextView textView, View longClickedView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{textView, longClickedView}, null, changeQuickRedirect, true, 4354, new Class[]{TextView.class, View.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
            ClipboardManager clipboardManager = (ClipboardManager) longClickedView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText(textView.getText().toString(), textView.getText().toString());
            // 将ClipData内容放到系统剪贴板里。
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(mClipData);
            }
            ToastUtils.showToast("22号已复制到粘贴板");
            return true;
    }

    /**
     * Makes the say-hi row and its title visible and routes row clicks to onClick.
     */
    private void initSayHi() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4343, new Class[0], Void.class).isSupported) {
            return;
        }
        View sayHiLayout = this.findViewById(R.id.say_hi);
        this.findViewById(R.id.say_hi_title).setVisibility(View.VISIBLE);
        sayHiLayout.setVisibility(View.VISIBLE);
        sayHiLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View clickedView) {
        if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 4344, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Clicks that ClickUtils.isCommonClick rejects are dropped before any dispatch.
        if (!ClickUtils.isCommonClick(clickedView)) {
            return;
        }
        // A view id not listed below falls through without any action.
        switch (clickedView.getId()) {
            case R.id.account_security:
                this.startActivity(new Intent(this, AccountSecurityActivity.class));
                return;
            case R.id.feedback_layout:
                // The feedback page URL is looked up under the FEEDBACK_H5 key, and its title
                // comes from the m_feed string.
                UrlOpener.openUrl(this, ServiceInfoManager.getInstance().getUrl("FEEDBACK_H5"), ResourceHelper.getString(R.string.m_feed));
                return;
            case R.id.login_out: {
                // The quit event reads the uid before logout() runs. The auto-track config is
                // refreshed only after logout, then the login start screen opens.
                final TrackBjBasicQuit loginOutEvent = new TrackBjBasicQuit();
                loginOutEvent.uid = String.valueOf(QueenUserManager.ins().getUid());
                TrackUtils.track(loginOutEvent);
                QueenUserManager.getInstance().logout();
                AutoTrackManager.getInstance().refreshAutoTrackConfig(QueenAutoTrackManager.Companion.getInstance().getAutoTrackConfig());
                final Intent intent = new Intent(this, LoginPreActivity.class);
                // new task + clear task, so the logged-out screens can't be returned to
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.startActivity(intent);
                return;
            }
            case R.id.net_check: {
                this.fetchNetworkConfig();
                return;
            }
            case R.id.say_hi: {
                // Opens the say-hi edit page with the argument "0".
                SettingUiManager.INSTANCE.openSayHiEditPage(this, "0");
                return;
            }
            case R.id.user_help: {
                this.startActivity(new Intent(this, HelpActivity.class));
                return;
            }
            case R.id.young_model: {
                this.startActivity(new Intent(this, YoungModelActivity.class));
                return;
            }
        }
    }

    private void fetchNetworkConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4345, new Class[0], Void.class).isSupported) {
            return;
        }
        // Requests the network_diagnose_config_android config with a null default; the callback
        // hands the JSON to onNetworkConfigLoaded.
        AppConfigManager.fetchConfigWithDefault("network_diagnose_config_android", null, (AppConfigManager.ConfigResultCallback) configJson -> this.onNetworkConfigLoaded(configJson));
    }

    /**
     * An empty JSON string and a parse that yields null both end in showNetworkError. Only a
     * parsed NetworkDiagnoseConfig launches the diagnosis, with this activity as its context.
     */
    private void onNetworkConfigLoaded(String configJson) {

        if (PatchProxy.proxy(new Object[]{configJson}, this, changeQuickRedirect, false, 4353, new Class[]{String.class}, Void.class).isSupported) {
                return;
            }
            if (!TextUtils.isEmpty(configJson)) {
                NetworkDiagnoseConfig networkDiagnoseConfig = JsonUtils.fromJson(configJson, NetworkDiagnoseConfig.class);
                if (networkDiagnoseConfig != null) {
                    new CheckNetworkLauncher().launch(this, networkDiagnoseConfig);
                } else {
                    showNetworkError();
                }
            } else {
                showNetworkError();
            }
    }

    private void showNetworkError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4346, new Class[0], Void.class).isSupported) {
                return;
            }
            // the config callback may arrive off the main thread
            AndroidSchedulers.mainThread().createWorker().schedule(() -> showNetworkErrorToast());
    }

    /**
     * Shows the network-failure toast; showNetworkError schedules it on the main-thread worker.
     */
    private static void showNetworkErrorToast() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4352, new Class[0], Void.class).isSupported) {
                return;
            }
            ToastUtils.showToast("网络连接失败，请重试");
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4347, new Class[0], Void.class).isSupported) {
                return;
            }
        super.onResume();
        this.clearState();
        // With a stored phone number, the row shows it, is disabled and hides the arrow. Without
        // one, it shows the bind prompt and arrow and opens phone binding on click. Because this
        // runs on every resume, the row updates after the user returns from binding. A disabled
        // row does not fire the listener set earlier.
        if (!TextUtils.isEmpty(QueenUserManager.getInstance().getLoginPhoneNum())) {
            this.telContainer.setEnabled(false);
            this.phoneNumText.setText(QueenUserManager.getInstance().getLoginPhoneNum());
            this.bindArrow.setVisibility(View.GONE);
        } else {
            this.bindArrow.setVisibility(View.VISIBLE);
            this.telContainer.setEnabled(true);
            this.phoneNumText.setText("去绑定");
            this.telContainer.setOnClickListener(view -> this.onTelContainerClick(view));
        }
            // Two log directories under the app files root are uploaded with the app tag and the
            // uid as text on each resume.
            final String recordFilePath = AppStorageDirs.getAppFilesRoot() + "/recorder_log/" + "Queen";
            final String inkesdkPath = AppStorageDirs.getAppFilesRoot() + "/inkesdk";
            final ArrayList<String> logFileList = new ArrayList<>();
            logFileList.add(recordFilePath);
            logFileList.add(inkesdkPath);
            IKLogUploadManager.getInstance().upload(this, "Queen", "" + QueenUserManager.getInstance().getUid(), logFileList);
    }

    private void onTelContainerClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4351, new Class[]{View.class}, Void.class).isSupported) {
                return;
            }
        ProfileNavigator.startBindPhone(this);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4348, new Class[0], Void.class).isSupported) {
                return;
            }
        super.onPause();
        // Releases the uploader started in onResume, so uploads are paired with visible periods of
        // the screen.
        IKLogUploadManager.getInstance().release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 4349, new Class[]{Integer.class, Integer.class, Intent.class}, Void.class).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI, which needs them to complete the share and
        // third-party login flows it starts.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4350, new Class[0], Void.class).isSupported) {
                return;
            }
        super.onDestroy();
        this.subscriptions.clear();
    }

    private void clearState() {
    }

    @Override
    public void finishThis(final int gender) {
    }

    /**
     * The checkbox and seek-bar callbacks required by the listener interfaces have empty bodies.
     */
    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int n, final boolean b) {
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void refresh(final SettingEntity settingEntity) {
        // Both a null entity and a non-null one leave the screen unchanged.
        if (settingEntity == null) {
            return;
        }
    }
}
