/*
 * Bottom-anchored dialog shown after a call, displaying the peer's avatar, nickname and call
 * length, a count line, and an add-friend button whose look depends on a relation state.
 * setCallInfo must supply the listener, relation state, peer id, call id, duration and call type
 * before the dialog resumes, because onResume loads data for that peer and tracks the end-of-call
 * visit with those values. Two presenters loaded in onResume answer through onLeftCountLoaded and
 * onUserInfoLoaded, and the friend presenter answers through onAddFriendSuccess. The close button
 * and back key report onClose to the listener, the continue button reports onContinue, and all
 * presenters are released in onDestroy.
 */
package com.wellara.assassin.voice_connection.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.fresco.FrescoImageLoader;
import com.ralmevia.track.codegen.TrackBjMatchphoneEndVisit;
import com.wellara.assassin.R;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.wellara.assassin.profile.entity.UserEntity;
import com.ralmevia.queen.relation.FriendContract;
import com.ralmevia.queen.relation.presenter.FriendPresenterImpl;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.voice_connection.Base1V1DialogFragment;
import com.ralmevia.queen.voice_connection.VoiceConnectionContract;
import com.ralmevia.queen.voice_connection.DialogManager;
import com.wellara.assassin.voice_connection.entity.MatchLeftCountRspEntity;
import com.ralmevia.queen.voice_connection.presenter.MatchCountPresenter;
import com.ralmevia.queen.voice_connection.presenter.UserInfoPresenter;

import java.util.Locale;

public class ReportOverDialog extends Base1V1DialogFragment implements View.OnClickListener, FriendContract.RelationListener, VoiceConnectionContract.AppraiseResultView, VoiceConnectionContract.UserInfoView {

    private SimpleDraweeView portraitView;
    private TextView nickView;
    private TextView durationView;
    /**
     * Used for the user-info load, the add-friend request, profile navigation and the track event.
     */
    private int peerId;
    /**
     * Relation code from the caller; bindUserInfo maps it to avatar and button state, and values
     * of 3 or more also make the avatar open the profile.
     */
    private int relationState;
    private FriendPresenterImpl friendManager = new FriendPresenterImpl();
    private Button addFriendButton;
    private TextView mateNumView;
    private ReportOverListener listener;
    private VoiceConnectionContract.CallTagPresenter callPresenter = new MatchCountPresenter(this);
    private VoiceConnectionContract.PeerStatusPresenter leftCountPresenter = new UserInfoPresenter(this);
    /**
     * Seconds, as formatDuration reads it; a negative value hides the duration text, while zero
     * shows 00:00.
     */
    private int duration;
    private long callId;
    private int callType;

    public static ReportOverDialog newInstance() {
        return new ReportOverDialog();
    }

    public void setCallInfo(ReportOverListener listener, int relationState, int peerId, long callId, int duration, int callType) {
        this.listener = listener;
        this.relationState = relationState;
        this.peerId = peerId;
        this.callId = callId;
        this.duration = duration;
        this.callType = callType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.dialog);
        // Registering before any add-friend tap lets the friend presenter deliver
        // onAddFriendSuccess to this dialog.
        friendManager.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The key listener is installed while the view is created, so every key event on the
        // dialog goes to onDialogKey.
        getDialog().setOnKeyListener(this::onDialogKey);
        return inflater.inflate(R.layout.report_over_dialog, container, false);
    }

    /**
     * back键监听
     */
    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is consumed by returning true and only forwarded to the listener as onClose; the
        // dialog is not dismissed here, so closing on back is up to the listener.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != listener) {
                listener.onClose();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView iv_close = (ImageView) view.findViewById(R.id.title_close);
        nickView = (TextView) view.findViewById(R.id.title_user);
        durationView = (TextView) view.findViewById(R.id.call_time);
        portraitView = (SimpleDraweeView) view.findViewById(R.id.call_user_portrait);
        addFriendButton = (Button) view.findViewById(R.id.call_add_friend);
        Button reportContinue = (Button) view.findViewById(R.id.report_over_continue);
        mateNumView = (TextView) view.findViewById(R.id.report_over_mate_num);
        iv_close.setOnClickListener(this);
        addFriendButton.setOnClickListener(this);
        reportContinue.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(getContext()) - 30);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both loads and the end-of-call track event run on every resume, so returning to the
        // dialog reloads the count and the peer's info.
        callPresenter.load();
        leftCountPresenter.load(peerId);
        trackEndVisit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_close:
                if (null != listener) {
                    listener.onClose();
                }
                dismissSafely();
                // Only the close path also calls quit on the DialogManager; continue just notifies
                // and dismisses.
                DialogManager.getInstance().quit();
                break;
            case R.id.call_add_friend:
                // Only sends the request; the button changes once onAddFriendSuccess arrives.
                friendManager.addFriend(peerId);
                break;
            case R.id.report_over_continue:
                if (listener != null)
                    listener.onContinue();
                dismissSafely();
                break;
            case R.id.call_user_portrait:
                // Reachable only after bindUserInfo attached this listener to the avatar, which
                // needs relation state 3 or more.
                ProfileNavigator.startFlutterProfile(getContext(), peerId, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String t) {

    }

    private void bindUserInfo(UserInfoEntity user, int relationState) {
        // For example, 125 seconds shows 02:05.
        durationView.setText(formatDuration(duration));
        durationView.setVisibility(duration < 0 ? View.INVISIBLE : View.VISIBLE);
        switch (relationState) {
            // anonymous peer: only a placeholder avatar by gender
            case 0:
            case 1:
                // Gender 0 picks the female placeholder, any other value the male one; the
                // nickname and the add-friend button keep their layout state.
                if (user.gender == 0) FrescoImageLoader.setResourceImage(portraitView, R.drawable.link1v1_anonymous_female);
                else FrescoImageLoader.setResourceImage(portraitView, R.drawable.link_anonymous_male);
                break;
            case 2:
            case 3:
            case 5:
                // States 2, 3 and 5 show the real avatar and an enabled add-friend button but
                // leave the nickname unset.
                ImageLoader.load(user.portrait, portraitView, R.drawable.default_head);
                addFriendButton.setText("加好友");
                addFriendButton.setBackgroundResource(R.drawable.call_add_friend_click);
                addFriendButton.setEnabled(true);
                addFriendButton.setTextColor(getResources().getColor(R.color.color_27E3DD));
                break;
            case 4:
                // States 4 and 6 both show nickname and avatar with a disabled button; they differ
                // only in the label.
                nickView.setText(user.nick);
                ImageLoader.load(user.portrait, portraitView, R.drawable.default_head);
                addFriendButton.setText("已添加");
                addFriendButton.setBackgroundResource(R.drawable.call_add_friend_unclick);
                addFriendButton.setEnabled(false);
                break;
            case 6:
                nickView.setText(user.nick);
                ImageLoader.load(user.portrait, portraitView, R.drawable.default_head);
                addFriendButton.setText("互为好友");
                addFriendButton.setBackgroundResource(R.drawable.call_add_friend_unclick);
                addFriendButton.setEnabled(false);
                break;
        }
        if (relationState >= 3) {
            portraitView.setOnClickListener(this);
        }
    }

    /**
     * Splits a seconds count into fields: under 60 gives 00:ss, under 3600 gives mm:ss, otherwise
     * hh:mm:ss. For 3725 that is 3725/3600 = 1, 3725%3600/60 = 2 and 3725%60 = 5, giving 01:02:05.
     * Zero or negative input returns 00:00.
     */
    private String formatDuration(int time) {
        String result = "00:00";
        if (time <= 0) {
            return result;
        } else if (time < 60) {
            result = String.format(Locale.getDefault(), "00:%02d", time % 60);
        } else if (time < 60 * 60) {
            result = String.format(Locale.getDefault(), "%02d:%02d", time / 60, time % 60);
        } else {
            result = String.format(Locale.getDefault(), "%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60);
        }
        return result;
    }

    @Override
    public void onUserInfoLoaded(@NonNull UserEntity userEntity) {
        // Binding is skipped when the info part is missing; the relation state set by setCallInfo
        // decides the layout.
        if (userEntity.info != null)
             bindUserInfo(userEntity.info, relationState);
    }

    private void trackEndVisit() {
        TrackBjMatchphoneEndVisit track = new TrackBjMatchphoneEndVisit();
        // All four values come from setCallInfo and are sent as strings.
        track.type = String.valueOf(callType);
        track.call_id = String.valueOf(callId);
        track.call_duration = String.valueOf(duration);
        track.peer_id = String.valueOf(peerId);
        TrackUtils.track(track);
    }

    @Override
    public void onAddFriendSuccess() {
        // Gives the same text, background and disabled state as relation state 4 in bindUserInfo,
        // so a fresh add looks like an already added peer.
        addFriendButton.setText("已添加");
        addFriendButton.setBackgroundResource(R.drawable.call_add_friend_unclick);
        addFriendButton.setEnabled(false);
    }

    @Override
    public void onLeftCountLoaded(@NonNull MatchLeftCountRspEntity entity) {
        // The count is put into the mate_num string resource only when the response carries data;
        // otherwise the text is left as it was.
        if (entity.data != null)
            mateNumView.setText(String.format(getString(R.string.mate_num), entity.data.count));
    }

    public interface ReportOverListener {
        void onContinue();

        void onClose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the three presenters created with the fragment, including the friend presenter
        // registered in onCreate.
        friendManager.release();
        callPresenter.release();
        leftCountPresenter.release();
    }
}
