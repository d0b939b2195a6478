/*
 * Shows the sheet that follows a one-to-one voice call, from the peer's profile to appraisal, the
 * result, and the next step. The caller passes the listener, status codes, ids and duration
 * through setCallInfo before the dialog resumes. onResume then uses peerId to load the peer's
 * info, and bindUserInfo draws name, portraits, duration and add-friend buttons from callStatus.
 * Tapping happy or unhappy swaps in the appraisal panel, loads tags into a two-column grid and
 * lets the user pick up to three. A successful submit switches to the result panel through
 * showCallOverState. Rematch, continue-chat and close notify the listener, then ask DialogManager
 * to clear the dialog.
 */
package com.wellara.assassin.voice_connection.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.fresco.FrescoImageLoader;
import com.ralmevia.track.codegen.TrackBjMatchphoneAssessClick;
import com.ralmevia.track.codegen.TrackBjMatchphoneChatClick;
import com.ralmevia.track.codegen.TrackBjMatchphoneEndVisit;
import com.ralmevia.track.codegen.TrackBjMatchphoneRematchClick;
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
import com.wellara.assassin.voice_connection.adapter.CallOverAppraiseAdapter;
import com.wellara.assassin.voice_connection.entity.AppraiseTagEntity;
import com.wellara.assassin.voice_connection.entity.ClerkEntity;
import com.wellara.assassin.voice_connection.entity.MatchLeftCountRspEntity;
import com.ralmevia.queen.voice_connection.presenter.AppraisePresenter;
import com.ralmevia.queen.voice_connection.presenter.MatchCountPresenter;
import com.ralmevia.queen.voice_connection.presenter.UserInfoPresenter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the view for the appraisal, peer-info, friend and match-count presenters, and as the
 * report dialog's listener. Each click target registers this class as its OnClickListener, and
 * onClick tells them apart by view id.
 */
public class CallOverDialog extends Base1V1DialogFragment implements
        View.OnClickListener,
        FriendContract.RelationListener,
        VoiceConnectionContract.AppraiseTagView,
        VoiceConnectionContract.AppraiseResultView,
        VoiceConnectionContract.UserInfoView,
        ReportDialog.ReportListener {

    /**
     * All four presenters are built in the constructor and released in onDestroy. tagPresenter is
     * a MatchCountPresenter whose results arrive in onMatchCountLoaded.
     */
    private VoiceConnectionContract.AppraisePresenter appraisePresenter;
    private VoiceConnectionContract.PeerStatusPresenter peerStatusPresenter;
    private FriendPresenterImpl friendPresenter;
    private VoiceConnectionContract.CallTagPresenter tagPresenter;

    private TextView userNameView;
    private TextView callTimeView;
    private LinearLayout reportLayout;

    private CallOverListener listener;
    private CallOverAppraiseAdapter appraiseAdapter;

    /**
     * Status code from setCallInfo that drives bindUserInfo and showCallOverState. 0 and 1 get
     * anonymous placeholder portraits. 2, 3 and 5 allow adding a friend, 4 shows already added and
     * 6 shows mutual friends. Values of 3 and up also make the portraits clickable and pick the
     * two-button layout. disableAddFriend moves 3 to 4 and 5 to 6.
     */
    private int callStatus;
    private int peerId;
    private long callId;

    private RelativeLayout appraiseLayout, resultLayout, appraiseSection;
    private LinearLayout callLayout;
    private LinearLayout topLayout, buttonLayout, twoButtonLayout;
    private TextView thankText, overText;
    private ImageView happyHead1;
    private ImageView happyHead2;
    private TextView mateNum1, mateNum2;
    /**
     * Cleared and rebuilt from selectedTagIds on each submit click.
     */
    private StringBuffer selectedTags = new StringBuffer();
    /**
     * Maps each selected tag id to itself, so containsValue and remove-by-key in toggleAppraiseTag
     * agree. Iteration is HashMap order, so the submitted tag order is not the tap order.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Integer> selectedTagIds = new HashMap<>();

    /**
     * 0 until a choice is made, 1 after happy, 2 after unhappy. It is sent with the submission and
     * the assess-click event, and passed as appraiseType to showCallOverState.
     */
    private int appraiseState;
    /**
     * Treated as seconds by formatDuration; a negative value makes bindUserInfo hide the time
     * view.
     */
    private int callDuration;
    private int endType;
    private SimpleDraweeView portrait1, portrait2;
    private Button addFriendButton1, addFriendButton2;
    private Button appraiseButton;
    private LinearLayout appraiseReportLayout;

    /**
     * Must run before onResume, which reads peerId to load the peer and reads every stored value
     * for the end-visit event.
     */
    public void setCallInfo(CallOverListener listener, int callStatus, int peerId, long callId, int callDuration, int endType) {
        this.listener = listener;
        this.callStatus = callStatus;
        this.peerId = peerId;
        this.callId = callId;
        this.callDuration = callDuration;
        this.endType = endType;
    }

    public static CallOverDialog newInstance() {
        return new CallOverDialog();
    }

    /**
     * Presenters get this view at construction, so they exist before any lifecycle callback. The
     * friend presenter only gets its view in onCreate.
     */
    public CallOverDialog() {
        appraisePresenter = new AppraisePresenter(this);
        peerStatusPresenter = new UserInfoPresenter(this);
        friendPresenter = new FriendPresenterImpl();
        tagPresenter = new MatchCountPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has effect only before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.dialog);
        friendPresenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Routing keys through handleBackKey means the back key never dismisses the dialog by
        // itself; closing is left to the listener.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> handleBackKey(dialog, keyCode, event));
        return inflater.inflate(R.layout.call_over_dialog, container, false);
    }

    private boolean handleBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null && event.getAction() == KeyEvent.ACTION_UP) {
                listener.onDialogClose();
            }
            // Returning true for both key down and key up consumes the press; onDialogClose runs
            // on key up only.
            return true;
        }
        // Keys other than back fall through to the dialog's normal handling.
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView closeView = view.findViewById(R.id.title_close);
        thankText = view.findViewById(R.id.call_over_thank);
        happyHead1 = view.findViewById(R.id.call_over_happy_head1);
        happyHead2 = view.findViewById(R.id.call_over_happy_head2);
        buttonLayout = view.findViewById(R.id.call_over_button_layout);
        twoButtonLayout = view.findViewById(R.id.call_over_2button_layout);
        resultLayout = view.findViewById(R.id.call_over_result_layout);

        RecyclerView appraiseRecycler = view.findViewById(R.id.call_over_appraise_recycler);
        appraiseAdapter = new CallOverAppraiseAdapter();
        // Clicks on a tag item come back with the item view, so the selection highlight is drawn
        // straight onto that view.
        appraiseAdapter.setItemClickListener(this::toggleAppraiseTag);
        appraiseRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        appraiseRecycler.setAdapter(appraiseAdapter);

        mateNum1 = view.findViewById(R.id.call_over_mate_num1);
        mateNum2 = view.findViewById(R.id.call_over_mate_num2);
        userNameView = view.findViewById(R.id.title_user);
        reportLayout = view.findViewById(R.id.title_report);
        callTimeView = view.findViewById(R.id.call_time);
        callLayout = view.findViewById(R.id.call_layout);
        appraiseLayout = view.findViewById(R.id.call_over_appraise_layout);
        topLayout = view.findViewById(R.id.call_over_top);
        appraiseSection = view.findViewById(R.id.call_appraise);
        portrait1 = view.findViewById(R.id.call_user_portrait1);
        portrait2 = view.findViewById(R.id.call_user_portrait2);
        addFriendButton1 = view.findViewById(R.id.call_add_friend1);
        addFriendButton2 = view.findViewById(R.id.call_add_friend2);
        appraiseButton = view.findViewById(R.id.call_over_appraise);

        Button continueButton1 = view.findViewById(R.id.call_over_continue1);
        Button continueButton2 = view.findViewById(R.id.call_over_continue2);
        Button continueButton = view.findViewById(R.id.call_over_continue_button);
        LinearLayout unappraiseHappy = view.findViewById(R.id.call_over_appraise_unhappy);
        LinearLayout appraiseHappy = view.findViewById(R.id.call_over_appraise_happy);
        overText = view.findViewById(R.id.call_over_text);
        appraiseReportLayout = view.findViewById(R.id.call_over_appraise_report);
        appraiseHappy.setOnClickListener(this);
        unappraiseHappy.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
        addFriendButton1.setOnClickListener(this);
        addFriendButton2.setOnClickListener(this);
        appraiseButton.setOnClickListener(this);
        continueButton1.setOnClickListener(this);
        continueButton2.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        appraiseReportLayout.setOnClickListener(this);
    }

    /**
     * Toggles one tag, with three outcomes. For example, with tags 4 and 9 selected, tapping 4
     * removes it and resets its colors. Tapping 7 instead adds it, making three. Once three are
     * held, tapping any unselected tag only shows a toast.
     */
    private void toggleAppraiseTag(View view, int pos, ClerkEntity entity) {

        // Any tap reveals the submit button. The report link is also revealed unless the appraisal
        // is happy (state 1).
        if (appraiseState == 1) {
            appraiseButton.setVisibility(View.VISIBLE);
        } else {
            appraiseButton.setVisibility(View.VISIBLE);
            appraiseReportLayout.setVisibility(View.VISIBLE);
        }

        // at most three tags can be selected at once
        if (selectedTagIds.size() < 3 && !selectedTagIds.containsValue(entity.id)) {

            selectedTagIds.put(entity.id, entity.id);
            view.setBackgroundResource(R.drawable.appraise_tag_bg2);
            ((TextView) view.findViewById(R.id.appraise_tag)).setTextColor(getResources().getColor(R.color.color_27E3DD));
        } else if (selectedTagIds.containsValue(entity.id)) {
            view.setBackgroundResource(R.drawable.appraise_tag_bg1);
            ((TextView) view.findViewById(R.id.appraise_tag)).setTextColor(getResources().getColor(R.color.color_FF333333));
            selectedTagIds.remove(entity.id);
        } else {
            ToastUtils.showActivityToast(getContext(), "最多选择三个");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sizing is done here because the dialog window exists by this point. It is
        // bottom-anchored, full width, 30 pixels shorter than the screen height, with a
        // transparent window background.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getScreenHeight(getContext()) - 30);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads the peer and logs another
        // end-visit event.
        peerStatusPresenter.loadStatus(peerId);
        trackEndVisit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Portrait clicks only arrive when bindUserInfo registered them, which happens for
            // callState 3 and above.
            case R.id.call_user_portrait1:
                ProfileNavigator.startFlutterProfile(getContext(), peerId, 2);
                break;
            case R.id.call_user_portrait2:
                ProfileNavigator.startFlutterProfile(getContext(), peerId, 2);
                break;

            case R.id.call_add_friend1:
                friendPresenter.addFriend(peerId);
                break;
            case R.id.call_add_friend2:
                friendPresenter.addFriend(peerId);
                break;
            case R.id.call_over_appraise_unhappy:
                showUnhappyAppraise();
                break;
            case R.id.call_over_appraise_happy:
                showHappyAppraise();
                break;
            case R.id.call_over_appraise_report:
                // Passes this dialog as report listener; its onReported callback does nothing.
                DialogManager.getInstance().openReport(this, callId, peerId, 1);
                break;
            case R.id.call_over_continue1:
                if (listener != null) {
                    listener.onRematch();
                }
                // The listener is notified before DialogManager clears the dialog, so the listener
                // acts while the dialog is still in place.
                DialogManager.getInstance().clearCallOver();
                trackRematchClick();
                break;
            case R.id.call_over_continue2:
                if (listener != null) {
                    listener.onRematch();
                }
                DialogManager.getInstance().clearCallOver();
                trackRematchClick();
                break;
            case R.id.call_over_continue_button:
                if (listener != null) {
                    listener.onChatContinue();
                }
                DialogManager.getInstance().clearCallOver();
                trackChatClick();
                break;
            case R.id.title_report:
                DialogManager.getInstance().openReport(this, callId, peerId, 1);
                break;

            case R.id.title_close:
                if (listener != null) {
                    listener.onDialogClose();
                }
                DialogManager.getInstance().clearCallOver();
                break;
            case R.id.call_over_appraise:


                // Emptied first so that repeated submit taps don't pile up ids from earlier taps.
                selectedTags.setLength(0);
                if (selectedTagIds != null) {
                    for (Map.Entry<Integer, Integer> entry : selectedTagIds.entrySet()) {
                        selectedTags.append(entry.getValue()).append(",");
                    }
                }

                // Uses the buffer length, which is empty when no tags are selected.
                if (selectedTags.toString().length() > 0) {
                    // Drops the trailing comma. For example, ids {4, 9} build "4,9," and are sent
                    // as "4,9".
                    String submittedTags = selectedTags.toString().substring(0, selectedTags.length() - 1);
                    appraisePresenter.submitAppraise(peerId, callId, appraiseState, submittedTags);

                } else {
                    ToastUtils.showActivityToast(getContext(), "至少选择一个");

                }
                // Resets the match-count presenter whether or not anything was submitted,
                // including the empty-selection toast path.
                if (tagPresenter != null) {
                    tagPresenter.reset();
                }
                break;
        }
    }

    private void trackChatClick() {
        TrackBjMatchphoneChatClick event = new TrackBjMatchphoneChatClick();
        event.call_id = String.valueOf(callId);
        event.peer_id = String.valueOf(peerId);
        TrackUtils.track(event);
    }

    private void trackRematchClick() {
        TrackBjMatchphoneRematchClick event = new TrackBjMatchphoneRematchClick();
        event.call_id = String.valueOf(callId);
        event.peer_id = String.valueOf(peerId);
        TrackUtils.track(event);
    }

    /**
     * Switches to the result panel after a successful submission: appraisal hidden, result and top
     * shown, report link hidden. For callState 5 and appraiseType 2, the head becomes the unhappy
     * image and the apology text shows. Add-friend stays enabled and the two-button layout
     * replaces the single-button one.
     */
    private void showCallOverState(int callState, int appraiseType) {
        topLayout.setVisibility(View.VISIBLE);
        appraiseLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        reportLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        // Only type 2 changes the head image and text; a happy appraisal keeps what the layout
        // already shows.
        if (appraiseType == 2) {
            happyHead2.setImageResource(R.drawable.call_unhappy);
            thankText.setText("很抱歉，这次用户语音的体验不太好\n 我们将持续为你找到更合适的人");
        }
        switch (callState) {
            case 2:
            case 3:
            case 5:
                addFriendButton1.setText("加好友");
                addFriendButton1.setBackgroundResource(R.drawable.call_add_friend_click);
                addFriendButton1.setEnabled(true);
                addFriendButton1.setTextColor(getResources().getColor(R.color.color_27E3DD));

                addFriendButton2.setText("加好友");
                addFriendButton2.setBackgroundResource(R.drawable.call_add_friend_click);
                addFriendButton2.setEnabled(true);
                addFriendButton2.setTextColor(getResources().getColor(R.color.color_27E3DD));
                break;

            // Unlike bindUserInfo, this branch changes only text and background, not the enabled
            // flag or text color.
            case 4:
                addFriendButton1.setText("已添加");
                addFriendButton1.setBackgroundResource(R.drawable.call_add_friend_unclick);

                addFriendButton2.setText("已添加");
                addFriendButton2.setBackgroundResource(R.drawable.call_add_friend_unclick);
                break;

            case 6:
                addFriendButton1.setText("互为好友");
                addFriendButton1.setBackgroundResource(R.drawable.call_add_friend_unclick);

                addFriendButton2.setText("互为好友");
                addFriendButton2.setBackgroundResource(R.drawable.call_add_friend_unclick);
                break;
        }

        // states from 3 on show the two-button layout
        if (callState >= 3) {

            twoButtonLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
        } else {
            twoButtonLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * appraiseState is set before loading and tracking, so both the tag request and the assess
     * event carry 2.
     */
    private void showUnhappyAppraise() {
        appraiseState = 2;
        callLayout.setVisibility(View.GONE);
        appraiseSection.setVisibility(View.GONE);
        topLayout.setVisibility(View.VISIBLE);
        appraiseLayout.setVisibility(View.VISIBLE);
        overText.setVisibility(View.GONE);
        // Only the unhappy path changes this head image; the happy path leaves the layout's image
        // in place.
        happyHead1.setImageResource(R.drawable.call_unhappy);
        appraisePresenter.loadUnhappyTags(appraiseState);
        trackAssessClick();
    }

    /**
     * Mirrors showUnhappyAppraise with state 1.
     */
    private void showHappyAppraise() {
        appraiseState = 1;
        callLayout.setVisibility(View.GONE);
        appraiseSection.setVisibility(View.GONE);
        topLayout.setVisibility(View.VISIBLE);
        appraiseLayout.setVisibility(View.VISIBLE);
        overText.setVisibility(View.GONE);
        appraisePresenter.loadHappyTags(appraiseState);
        trackAssessClick();
    }

    @Override
    public void onAppraiseTagsLoaded(@NonNull AppraiseTagEntity entity) {
        // A reply with no data or no comment list leaves the adapter showing whatever tags it
        // already had.
        if (entity.data == null || entity.data.comment_list == null) {
            return;
        }
        appraiseAdapter.setEntities(entity.data.comment_list);
    }

    private void trackAssessClick() {
        TrackBjMatchphoneAssessClick event = new TrackBjMatchphoneAssessClick();
        event.call_id = String.valueOf(callId);
        event.peer_id = String.valueOf(peerId);
        event.type = String.valueOf(appraiseState);
        TrackUtils.track(event);
    }

    @Override
    public void onAppraiseTagsRefreshed(@NonNull AppraiseTagEntity entity) {
        // Handled exactly like the first load: missing data keeps the current list.
        if (entity.data == null || entity.data.comment_list == null) {
            return;
        }
        appraiseAdapter.setEntities(entity.data.comment_list);
    }

    @Override
    public void onReported() {

    }

    @Override
    public void onAppraiseSubmitted(BaseEntity entity) {
        // Uses callStatus as disableAddFriend may have advanced it, so a friend added during
        // appraisal shows as added.
        showCallOverState(callStatus, appraiseState);
        ToastUtils.showActivityToast(getContext(), "评价成功");
    }

    @Override
    public void onUserInfoLoaded(@NonNull UserEntity entity) {
        // Without info nothing is bound, including the call time.
        if (entity.info == null) {
            return;
        }
        bindUserInfo(entity.info, callStatus);
    }

    @Override
    public void onRelationChanged(@org.b.a.e String relationTag) {

    }

    private void trackEndVisit() {
        TrackBjMatchphoneEndVisit event = new TrackBjMatchphoneEndVisit();
        event.type = String.valueOf(endType);
        event.call_id = String.valueOf(callId);
        event.call_duration = String.valueOf(callDuration);
        event.peer_id = String.valueOf(peerId);
        TrackUtils.track(event);
    }

    /**
     * Sets the call time, then fills name, portraits and buttons by state. States 0 and 1 skip the
     * name and show placeholders: gender 0 gets the female image, any other value the male image.
     * A state outside the listed cases sets only the time. Portrait clicks are wired for states of
     * 3 and up.
     */
    private void bindUserInfo(UserInfoEntity info, int callState) {
        callTimeView.setText(formatDuration(callDuration));
        // INVISIBLE keeps the view's space. A duration of zero stays visible as "00:00".
        callTimeView.setVisibility(callDuration < 0 ? View.INVISIBLE : View.VISIBLE);
        switch (callState) {
            case 2:
            case 3:
            case 5:
                userNameView.setText(info.nick);
                ImageLoader.load(info.portrait, portrait1, R.drawable.default_head);
                ImageLoader.load(info.portrait, portrait2, R.drawable.default_head);
                addFriendButton1.setText("加好友");
                addFriendButton1.setBackgroundResource(R.drawable.call_add_friend_click);
                addFriendButton1.setEnabled(true);
                addFriendButton1.setTextColor(getResources().getColor(R.color.color_27E3DD));
                addFriendButton2.setText("加好友");
                addFriendButton2.setBackgroundResource(R.drawable.call_add_friend_click);
                addFriendButton2.setEnabled(true);
                addFriendButton2.setTextColor(getResources().getColor(R.color.color_27E3DD));

                break;
            case 4:
                userNameView.setText(info.nick);
                ImageLoader.load(info.portrait, portrait1, R.drawable.default_head);
                ImageLoader.load(info.portrait, portrait2, R.drawable.default_head);
                addFriendButton1.setText("已添加");
                addFriendButton1.setBackgroundResource(R.drawable.call_add_friend_unclick);
                addFriendButton2.setText("已添加");
                addFriendButton2.setBackgroundResource(R.drawable.call_add_friend_unclick);

                addFriendButton1.setEnabled(false);
                addFriendButton2.setEnabled(false);

                break;
            case 6:
                userNameView.setText(info.nick);
                ImageLoader.load(info.portrait, portrait1, R.drawable.default_head);
                ImageLoader.load(info.portrait, portrait2, R.drawable.default_head);
                addFriendButton1.setText("互为好友");
                addFriendButton1.setBackgroundResource(R.drawable.call_add_friend_unclick);
                addFriendButton2.setText("互为好友");
                addFriendButton2.setBackgroundResource(R.drawable.call_add_friend_unclick);

                addFriendButton1.setEnabled(false);
                addFriendButton2.setEnabled(false);
                break;

            case 0:
            case 1:
                // anonymous peer: show a placeholder avatar by gender
                if (info.gender == 0) {
                    FrescoImageLoader.setResourceImage(portrait1, R.drawable.link1v1_anonymous_female);
                    FrescoImageLoader.setResourceImage(portrait2, R.drawable.link1v1_anonymous_female);

                } else {
                    FrescoImageLoader.setResourceImage(portrait1, R.drawable.link_anonymous_male);
                    FrescoImageLoader.setResourceImage(portrait2, R.drawable.link_anonymous_male);

                }
                break;
        }

        // from state 3 on the portraits open the peer's profile
        if (callState >= 3) {

            portrait1.setOnClickListener(this);
            portrait2.setOnClickListener(this);
        }

    }

    /**
     * Formats seconds as minutes and seconds, adding hours from one hour up. 45 gives "00:45", 125
     * gives "02:05" and 3725 gives "01:02:05". Zero or negative gives "00:00", and hours are not
     * capped at two digits.
     */
    private String formatDuration(int seconds) {
        if (seconds <= 0) {
            return "00:00";
        }

        if (seconds < 60) {
            return String.format(Locale.getDefault(), "00:%02d", seconds % 60);
        }

        if (seconds < 3600) {
            return String.format(Locale.getDefault(), "%02d:%02d",
                    seconds / 60,
                    seconds % 60);
        }

        return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                seconds / 3600,
                (seconds % 3600) / 60,
                seconds % 60);
    }

    /**
     * Called after a friend request goes through: both buttons turn grey and disabled. Status 3
     * moves to 4 and 5 moves to 6. The second check cannot chain off the first, because 4 never
     * equals 5.
     */
    @Override
    public void disableAddFriend() {
        addFriendButton1.setText("已添加");
        addFriendButton1.setBackgroundResource(R.drawable.call_add_friend_unclick);
        addFriendButton1.setEnabled(false);
        addFriendButton1.setTextColor(getResources().getColor(R.color.color_dddddd));

        addFriendButton2.setText("已添加");
        addFriendButton2.setBackgroundResource(R.drawable.call_add_friend_unclick);
        addFriendButton2.setEnabled(false);
        addFriendButton2.setTextColor(getResources().getColor(R.color.color_dddddd));
        // move to the matching "friend added" state
        if (callStatus == 3) {
            callStatus = 4;
        }
        if (callStatus == 5) {
            callStatus = 6;
        }
    }

    @Override
    public void onMatchCountLoaded(MatchLeftCountRspEntity entity) {
        // A null entity or data leaves both counters unchanged. Both counters show the same count
        // through the mate_num format string.
        if (entity != null && entity.data != null) {
            mateNum1.setText(String.format(getString(R.string.mate_num), entity.data.count));
            mateNum2.setText(String.format(getString(R.string.mate_num), entity.data.count));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appraisePresenter.release();
        friendPresenter.release();
        peerStatusPresenter.release();
        tagPresenter.release();
    }

    /**
     * onRematch comes from either continue button and onChatContinue from the continue-chat
     * button. onDialogClose comes from the close icon or the back key's release.
     */
    public interface CallOverListener {

        void onRematch();

        void onDialogClose();

        void onChatContinue();

    }
}
