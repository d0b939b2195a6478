/*
 * Dialog showing two counts from the PickShareConfigEntity it is given, daily_share_add_cnt and
 * invitation_add_cnt, with a confirm button. The constructor builds the views and calls bindData,
 * which fills both counts and subscribes to a user info fetch that picks the title and hint text
 * by the user's gender. dismiss cancels that fetch. The confirm button hands the dialog to the
 * ConfirmListener, or dismisses the dialog when no listener is set. Touches outside the inner
 * container also dismiss it.
 */
package com.wellara.assassin.pick_card.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.wellara.assassin.R;
import com.wellara.assassin.pick_card.entity.PickShareConfigEntity;
import com.ralmevia.queen.profile.ProfileUserInfoLoader;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Function: 分享获取卡片次数
 */
public class ShareNoTimeTodayDialog extends AppCompatDialog implements View.OnClickListener {
    protected TextView titleView;
    protected TextView actionHint;
    protected TextView inviteCountView;
    protected TextView shareCountView;
    protected TextView shareContent;
    protected TextView inviteContent;
    protected Button confirmButton;
    protected ConfirmListener confirmListener;
    private Subscription userSubscription;
    private PickShareConfigEntity shareConfig;

    public ShareNoTimeTodayDialog(Context context, @NonNull PickShareConfigEntity shareCount) {
        super(context, R.style.DialogWithOutAnimationWithBG);
        // Dialog布局
        this.setContentView(R.layout.no_time_tpday_layout);

        View outContainer = this.findViewById(R.id.out_container);
        View innerContainer = this.findViewById(R.id.inner_container);

        outContainer.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });

        // Any touch handled by the outer container dismisses the dialog; returning false leaves
        // the event unconsumed.
        outContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissSafely();
                return false;
            }
        });

        // Consumes every touch on the content so it is not handled further up.
        innerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //不分发点击事件
                return true;
            }
        });
        titleView = findViewById(R.id.tv_title);
        actionHint = findViewById(R.id.pick_content);
        shareContent = findViewById(R.id.share_content);
        inviteContent = findViewById(R.id.invite_content);
        confirmButton = findViewById(R.id.btn_confirm);
        shareCountView = findViewById(R.id.share_cnt);
        inviteCountView = findViewById(R.id.invite_cnt);

        confirmButton.setOnClickListener(this);
        this.shareConfig = shareCount;

        bindData();
    }

    private void bindData() {
        if (shareConfig != null) {
            shareCountView.setText(String.valueOf(shareConfig.daily_share_add_cnt));
            inviteCountView.setText(String.valueOf(shareConfig.invitation_add_cnt));
        }
        // When the user arrives, doOnNext sets the texts: female users get one title and hint
        // pair, everyone else gets the other, and a null user leaves the layout's text. The
        // Subscription is kept so dismiss can cancel it.
        userSubscription = ProfileUserInfoLoader.fetchUserInfo().doOnNext(new Action1<UserInfoEntity>() {
            @Override
            public void call(UserInfoEntity userInfoEntity) {
                onUserLoaded(userInfoEntity);
            }

            public void onUserLoaded(UserInfoEntity entity) {
                if (entity != null) {
                    if (entity.isFemale()) {
                        titleView.setText("翻牌卡已用完");
                        actionHint.setText("翻牌一人");
                    } else  {
                        titleView.setText("小纸条已用完");
                        actionHint.setText("发送小纸条");
                    }
                }
            }
        }).subscribe(new DefaultSubscriber("ShareNoTimeTodayDialog"));
    }

    public void setOnConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * The show and dismiss wrappers print exceptions instead of throwing them.
     */
    public void showSafely() {
        try {
            this.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissSafely() {
        try {
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unsubscribes after dismissing, so a late user result no longer changes this dialog's views.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (userSubscription != null) {
            userSubscription.unsubscribe();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is wired to this listener; any other id is ignored.
        if (v.getId() != R.id.btn_confirm) return;
        // When a listener is set, dismissing the dialog is left to the listener.
        if (this.confirmListener != null) {
            this.confirmListener.onConfirm(this);
        } else {
            this.dismiss();
        }
    }

    public interface ConfirmListener {
        void onConfirm(Dialog dialog);
    }
}
