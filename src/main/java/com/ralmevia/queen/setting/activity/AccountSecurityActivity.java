/*
 * Lets the signed-in user close their account in three steps. A tap on the logout row opens a
 * bottom sheet of reasons, picking a reason opens a confirm dialog, and confirming sends that
 * reason to the server. The bottomSheetDialog field is shared between the method that builds the
 * sheet and the sheet's callbacks. On a successful reply the local session is cleared, tracking
 * config is refreshed and a fresh task starts at the login screen; any other reply only shows the
 * server's error message.
 */
package com.ralmevia.queen.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.QueenAutoTrackManager;
import com.ralmevia.queen.base.dialog.DialogTwoButton;
import com.ralmevia.queen.login.LoginNetManager;
import com.wellara.assassin.login.activity.LoginActivity;
import com.ralmevia.queen.setting.widget.LoginOutHintView;
import com.quavatro.ingkee.autotrack.AutoTrackManager;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 账号与安全页面，提供注销账号入口
 */
public class AccountSecurityActivity extends BaseActivity {
    /**
     * Checked by PatchProxy.proxy at the top of each method: when that call reports isSupported,
     * the method returns before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Replaced with a new dialog on every tap of the logout row; the sheet callbacks read this
     * field, not a local, so they always act on the most recently built sheet.
     */
    private BottomSheetDialog bottomSheetDialog;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 4336, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }

        super.onCreate(bundle);
        setContentView(R.layout.activity_account_security);

        // The only listener wired on this screen; each tap calls setupStatusBar, which builds and
        // shows a fresh reason sheet.
        findViewById(R.id.account_logout)
                .setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4327, new Class[]{View.class}, Void.class).isSupported) {
                            return;
                        }

                        setupStatusBar();
                    }
                });
    }

    private void setupStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4337, new Class[0], Void.class).isSupported) {
            return;
        }
        // A new dialog and hint view are created on every call, so no reason list or selection
        // carries over from an earlier tap.
        bottomSheetDialog = new BottomSheetDialog(this);
        LoginOutHintView loginOutHintView = new LoginOutHintView(this);
        loginOutHintView.setClickListener(new LoginOutHintView.ItemClick() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReasonClick(@NotNull String reason) {
                if (PatchProxy.proxy(new Object[]{reason}, this, changeQuickRedirect, false, 4317, new Class[]{String.class}, Void.class).isSupported) {
                    return;
                }

                // A reason moves on to confirmation only while the sheet is still showing, so a
                // click that arrives after the sheet was dismissed opens no confirm dialog.
                if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                    showLogoutConfirm(reason);
                }
            }

            @Override
            public void onCancel() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4318, new Class[0], Void.class).isSupported) {
                    return;
                }

                if (bottomSheetDialog != null && bottomSheetDialog.isShowing())
                    bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setContentView(loginOutHintView);
        // Clears the background of the sheet's design_bottom_sheet container so the hint view's
        // own look shows through; the container is only in the window after setContentView, so
        // this must follow it.
        bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        bottomSheetDialog.show();

    }

    /**
     * The chosen reason is captured by the right-button listener and passed unchanged to
     * deactivateAccount; nothing is sent until that button is pressed.
     */
    private void showLogoutConfirm(String reason) {
        if (PatchProxy.proxy(new Object[]{reason}, this, changeQuickRedirect, false, 4338, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }

        DialogTwoButton dialogTwoButton = new DialogTwoButton(this);
        dialogTwoButton.setTitle("请确认注销操作");
        dialogTwoButton.setContent("账号一经注销无法恢复！聊天记录、动态、资料将永久清除，增值服务权益作废，自动订阅服务关闭需自行解约。");
        dialogTwoButton.setLeftText("暂不");
        dialogTwoButton.setRightText("注销");
        // The left "not now" text uses the primary colour and the right "deactivate" text dark
        // black.
        dialogTwoButton.setLeftTextColor(getResources().getColor(R.color.colorPrimary2));
        dialogTwoButton
                .setRightTextColor(getResources().getColor(R.color.dark_black));
        dialogTwoButton.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLeftClick(DialogTwoButton dialogTwoButton) {
                if (PatchProxy.proxy(new Object[]{dialogTwoButton}, this, changeQuickRedirect, false, 4325, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                    return;
                }

                dialogTwoButton.dismiss();
            }

            @Override
            public void onRightClick(DialogTwoButton dialogTwoButton) {
                if (PatchProxy.proxy(new Object[]{dialogTwoButton}, this, changeQuickRedirect, false, 4326, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                    return;
                }

                // The dialog is dismissed before the request starts and does not wait for the
                // reply.
                dialogTwoButton.dismiss();
                deactivateAccount(reason);
            }
        });
        dialogTwoButton.show();

    }

    private void deactivateAccount(String reason) {
        if (PatchProxy.proxy(new Object[]{reason}, this, changeQuickRedirect, false, 4339, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }

        // The reply is switched to the main thread before doOnNext, because handleDeactivateResult
        // shows toasts and starts an activity; it runs only for emitted replies, so a failed
        // request never reaches it and ends at the DefaultSubscriber tagged deActive.
        LoginNetManager
                .deactivateUser(reason)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(rqd -> handleDeactivateResult(rqd))
                .subscribe(new DefaultSubscriber("deActive"));
    }

    private void handleDeactivateResult(RspQueenDefault rqd) {
        if (PatchProxy.proxy(new Object[]{rqd}, this, changeQuickRedirect, false, 4340, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }

        // Success needs both the success flag and a non-null result entity; a reply with the flag
        // set but a null entity falls through to the toast branch.
        if (rqd.isSuccess() && rqd.getResultEntity() != null) {
            // The session is cleared before the tracking config is refreshed and before the login
            // screen opens.
            QueenUserManager.getInstance().logout();
            AutoTrackManager.getInstance().refreshAutoTrackConfig(QueenAutoTrackManager.Companion.getInstance().getAutoTrackConfig());
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("login_from", 1);
            // NEW_TASK together with CLEAR_TASK drops every activity in the current task, this one
            // included, so Back cannot return to screens of the closed account.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            ToastUtils.showToast(rqd.errorMessage);
        }
    }
}
