/*
 * A dialog that shows two counts from a PickShareConfigEntity and a title and action line chosen
 * by the current user's gender, loaded through ProfileUserInfoLoader. The constructor wires the
 * close button, the outside-tap close and the confirm button, then calls refreshContent, which
 * fills the counts and starts the user-info subscription. dismiss closes the dialog and
 * unsubscribes that subscription. Confirm hands the dialog to a ConfirmCallback set with
 * setOnConfirmListener, or simply closes it when none is set.
 */
package com.ralmevia.queen.pick_card.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.pick_card.entity.PickShareConfigEntity;
import com.ralmevia.queen.profile.ProfileUserInfoLoader;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Subscription;
import rx.functions.Action1;

public class ShareNoTimeTodayDialog extends AppCompatDialog implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    protected TextView titleView;
    protected ConfirmCallback confirmCallback;
    /**
     * Kept so dismiss can unsubscribe the user-info request started in refreshContent.
     */
    private Subscription subscription;
    private PickShareConfigEntity shareConfig;
    protected TextView shareCountView;
    protected TextView inviteCountView;
    protected TextView pickContentView;
    protected TextView shareContentView;
    protected TextView inviteContentView;
    protected Button confirmButton;

    /**
     * The views are wired before shareConfig is stored, and refreshContent is called only after it
     * is stored, because refreshContent reads it.
     */
    public ShareNoTimeTodayDialog(Context ctx, @NonNull PickShareConfigEntity shareConfig) {
        super(ctx, R.style.DialogWithOutAnimationWithBG);
        setContentView(R.layout.no_time_tpday_layout);
        final View outContainer = findViewById(com.wellara.assassin.R.id.out_container);
        final View innerContainer = findViewById(com.wellara.assassin.R.id.inner_container);
        outContainer.findViewById(com.wellara.assassin.R.id.close).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4034, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                dismissSafely();
            }
        });
        // Any touch reaching the outer container closes the dialog. Returning false leaves the
        // event unconsumed.
        outContainer.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, patchRedirect, false, 4036, new Class[]{View.class, MotionEvent.class}, Boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                dismissSafely();
                return false;
            }
        });
        // Touches inside the inner container are consumed here, so they never fall through to the
        // outer container's listener that would close the dialog.
        innerContainer.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                return true;    // Consume event to avoid click dialog "outside window"
            }
        });
        titleView = (TextView) findViewById(R.id.tv_title);
        pickContentView = (TextView) findViewById(R.id.pick_content);
        shareContentView = (TextView) findViewById(R.id.share_content);
        inviteContentView = (TextView) findViewById(R.id.invite_content);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        shareCountView = (TextView) findViewById(R.id.share_cnt);
        inviteCountView = (TextView) findViewById(R.id.invite_cnt);
        confirmButton.setOnClickListener(this);
        this.shareConfig = shareConfig;
        refreshContent();
    }

    private void refreshContent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4012, new Class[0], Void.class).isSupported) {
            return;
        }
        // The counts are written only when a config exists; otherwise the layout's own text stays.
        if (shareConfig != null) {
            // init share count and invite count
            shareCountView.setText(String.valueOf(shareConfig.daily_share_add_cnt));
            inviteCountView.setText(String.valueOf(shareConfig.invitation_add_cnt));
        }
        // 根据性别设置文案
        subscription = ProfileUserInfoLoader.fetchUserInfo()
                .doOnNext(new Action1() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void call(Object ret) {
                        updateTitles((UserInfoEntity) ret);
                    }

                    // Runs for each user-info result before the DefaultSubscriber sees it; a null
                    // info leaves the layout's texts untouched.
                    public void updateTitles(UserInfoEntity info) {
                        if(PatchProxy.proxy(new Object[]{info}, this, patchRedirect, false, 4050, new Class[]{UserInfoEntity.class}, Void.class).isSupported) {
                            return;
                        }
                        if (info != null) {
                            // Female users get one title and action pair, and all other users get
                            // the other pair.
                            if (info.isFemale()) {
                                titleView.setText("翻牌卡已用完");
                                pickContentView.setText("翻牌一人");
                            } else {
                                titleView.setText("小纸条已用完");
                                pickContentView.setText("发送小纸条");
                            }
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("ShareNoTimeTodayDialog"));
    }

    /**
     * The listener replaces any earlier one; null restores the plain close-on-confirm behaviour.
     */
    public void setOnConfirmListener(ConfirmCallback listener) {
        confirmCallback = listener;
    }

    public void showSafely() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4013, new Class[0], Void.class).isSupported) {
            return;
        }
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissSafely() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4014, new Class[0], Void.class).isSupported) {
            return;
        }
        // Exceptions from dismiss, such as when the window is already detached, are printed and
        // swallowed.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4015, new Class[0], Void.class).isSupported) {
            return;
        }
        // The subscription is cancelled after closing, so a user-info result arriving later no
        // longer reaches the title views.
        super.dismiss();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4016, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        int vid = v.getId();
        // Only the confirm button is handled. With a callback, the dialog stays open unless the
        // callback closes the Dialog it is given.
        if (vid == R.id.btn_confirm) {
            if (confirmCallback != null) {
                confirmCallback.onConfirm(this);
            } else {
                dismiss();
            }
        }
    }

    public interface ConfirmCallback {
        void onConfirm(Dialog dialog);
    }
}
