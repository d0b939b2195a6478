/*
 * Builds the bottom-sheet dialog shown after a one-to-one match call ends, in either a
 * "face_time_match" mode or a voice mode taken from the "dialog_type" argument. The host creates
 * it with newInstance, supplies the listener and call facts with setCallInfo, and shows it;
 * onResume then refreshes the remaining match count and records an end-of-call tracking event. The
 * user rates the call happy or unhappy, which loads a tag list from the face-time presenter or the
 * voice presenter into the grid adapter. The user picks up to three tags, and a submit through the
 * matching presenter returns in onAppraised or onSubmitSuccess, which both switch to the result
 * view and notify the listener. Add-friend results advance callState and restyle the buttons, and
 * in voice mode the loaded match count decides between rematching and opening a purchase flow.
 */
package com.ralmevia.queen.voice_connection.dialog;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.fresco.FrescoImageLoader;
import com.ralmevia.queen.R;
import com.ralmevia.queen.facetime.FaceTimeMatchContract;
import com.ralmevia.queen.facetime.entity.AppraiseEntity;
import com.ralmevia.queen.facetime.entity.FaceTimeAppraise;
import com.ralmevia.queen.facetime.persenter.FaceAppraisePresenter;
import com.ralmevia.queen.pay.QueenGoodsBuyManager;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.ralmevia.queen.profile.entity.UserEntity;
import com.ralmevia.queen.relation.FriendContract;
import com.ralmevia.queen.relation.presenter.FriendPresenterImpl;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.queen.util.TimeUtil;
import com.ralmevia.queen.vip.FriendLimitDialogManager;
import com.ralmevia.queen.voice_connection.Base1V1DialogFragment;
import com.ralmevia.queen.voice_connection.DialogManager;
import com.ralmevia.queen.voice_connection.VoiceConnectionContract;
import com.ralmevia.queen.voice_connection.adapter.CallOverAppraiseAdapter;
import com.ralmevia.queen.voice_connection.entity.AppraiseTagEntity;
import com.ralmevia.queen.voice_connection.entity.ClerkEntity;
import com.ralmevia.queen.voice_connection.entity.MatchLeftCountRspEntity;
import com.ralmevia.queen.voice_connection.presenter.AppraisePresenter;
import com.ralmevia.queen.voice_connection.presenter.MatchCountPresenter;
import com.ralmevia.queen.voice_connection.presenter.UserInfoPresenter;
import com.ralmevia.track.codegen.TrackBjMatchphoneAssessClick;
import com.ralmevia.track.codegen.TrackBjMatchphoneChatClick;
import com.ralmevia.track.codegen.TrackBjMatchphoneEndVisit;
import com.ralmevia.track.codegen.TrackBjMatchphoneRematchClick;
import com.ralmevia.track.codegen.TrackBjMatchvideoAssessClick;
import com.ralmevia.track.codegen.TrackBjMatchvideoEndVisit;
import com.ralmevia.track.codegen.TrackBjMatchvideoRematchClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the view for five presenters at once, so their callbacks (tags loaded, submit done,
 * friend added, count loaded) all land here and update the shared widgets and fields below. Most
 * methods first hand their arguments to PatchProxy.proxy and, when the returned result is marked
 * supported, return that result instead of running their own body.
 */
public class CallOverDialog extends Base1V1DialogFragment implements
        View.OnClickListener, FaceTimeMatchContract.FaceTimeAppraiseView, FriendContract.FriendAddTipView,
        VoiceConnectionContract.AppraiseView, VoiceConnectionContract.UserView,
        VoiceConnectionContract.MatchView, ReportDialog.ReportCallback {
    /**
     * Static redirect hook read by every PatchProxy.proxy call in this class; the anonymous click
     * listener keeps its own separate field.
     */
    public static ChangeQuickRedirect quickRedirect;

    private Button appraiseButton, addFriend1, addFriend2;
    private TextView titleUserView, callTimeView, callOverText, thankView, mateNum1View, mateNum2View;
    private LinearLayout buttonLayout, titleReportLayout, callOverTop, appraiseReportLayout;
    private LinearLayout callLayout;
    private RelativeLayout resultLayout, appraiseLayout, callAppraiseLayout;
    private ImageView vipImage1, vipImage2, happyHead1, happyHead2;
    /**
     * Each presenter is created with the fragment itself, or bound to it in onCreate, and all five
     * are released in onDestroy.
     */
    private VoiceConnectionContract.AppraisePresenter voicePresenter = new AppraisePresenter(this);
    /**
     * Gets its view only in onCreate through setAppraiseView, so it must not deliver results
     * before that point.
     */
    private FaceAppraisePresenter faceTimePresenter = new FaceAppraisePresenter();
    private VoiceConnectionContract.TagCountPresenter matchPresenter = new UserInfoPresenter(this);
    private FriendPresenterImpl relationPresenter = new FriendPresenterImpl();
    private VoiceConnectionContract.CallPresenter tagPresenter = new MatchCountPresenter(this);
    private FrameLayout button2Layout;
    private SimpleDraweeView userPortrait1, userPortrait2;

    /**
     * Created in onViewCreated, so tag callbacks that use it assume the view already exists.
     */
    private CallOverAppraiseAdapter appraiseAdapter;
    /**
     * Starts at 0 and becomes 1 after a happy click or 2 after an unhappy click; the same value
     * goes to tracking and to the submit call, and it picks the result text.
     */
    private int appraiseType;
    /**
     * Scratch buffer for the comma-joined voice tag ids; it is emptied with setLength(0) before
     * each submit, so it holds no text from earlier attempts.
     */
    private StringBuffer selectedTags = new StringBuffer();
    /**
     * Selected tag ids, stored with key equal to value and capped at three entries by the item
     * click handlers; iteration follows HashMap order, not tap order.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Integer> selectedTagIds = new HashMap<>();
    /**
     * May be null; every call through it in this class is guarded.
     */
    private OnCallOverListener listener;
    /**
     * Numeric call/relationship state from the host. It picks avatar, nickname and add-friend
     * styling in bindUserInfo and showAppraiseResult, and addFriendSuccess moves it from 3 to 4 or
     * from 5 to 6.
     */
    private int callState;
    private int peerId;
    private long callId;
    /**
     * Seconds of talk time; formatDuration renders it, and in voice mode a negative value hides
     * the time view.
     */
    private int callDuration;
    private String dialogType;
    /**
     * Sent unchanged as the "type" field of the end-visit tracking event.
     */
    private int endType;
    /**
     * Drawable resource shown as both portraits in voice mode when callState is 0 or 1.
     */
    private int defaultPortraitRes;
    /**
     * Stays 0 until onMatchLeftCountLoaded delivers a count, so a voice continue tap before that
     * goes to the purchase flow instead of rematching.
     */
    private int matchLeftCount;

    /**
     * Must run before the dialog resumes, because onResume uses peerId and later callbacks read
     * callState, callId and callDuration. It only stores values and does not touch views.
     */
    public void setCallInfo(OnCallOverListener listener, int callState, final int peerId,
                            long callId, final int callDuration, int endType, int defaultPortraitRes) {
        this.listener = listener;
        this.callState = callState;
        this.peerId = peerId;
        this.callId = callId;
        this.callDuration = callDuration;
        this.endType = endType;
        this.defaultPortraitRes = defaultPortraitRes;
    }

    /**
     * The factory that stores the mode under "dialog_type"; onViewCreated calls dialogType.equals,
     * so a fragment built some other way has no mode set when its view is created.
     */
    public static CallOverDialog newInstance(String type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, quickRedirect, true, 5838,
                new Class[]{String.class}, CallOverDialog.class);
        if (result.isSupported) {
            return (CallOverDialog) result.result;
        }
        CallOverDialog fragment = new CallOverDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dialog_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 5839,
                new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Style 0 keeps the normal dialog frame style while the custom R.style.dialog theme is
        // applied.
        setStyle(0, R.style.dialog);
        Bundle args = getArguments();
        if (args != null) {
            dialogType = args.getString("dialog_type");
        }
        // Connects the two presenters that were not given this fragment in their constructors,
        // before any request can be made from the views.
        faceTimePresenter.setAppraiseView(this);
        relationPresenter.setfriendAddView(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                quickRedirect, false, 5840,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The key listener goes on the dialog here because getDialog() already exists when the
        // view is created.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> onKey(dialog, keyCode, event));
        return inflater.inflate(R.layout.call_over_dialog, container, false);
    }

    /**
     * Consumes the back key for both press and release so the system does not cancel the dialog.
     * The listener's onClose runs only on ACTION_UP, so one back press gives exactly one onClose.
     * This method does not dismiss the dialog itself.
     */
    private boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(keyCode), event}, this,
                quickRedirect, false, 5866, new Class[]{DialogInterface.class, Integer.class, KeyEvent.class},
                Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Filtering on ACTION_UP keeps onClose from firing twice, once for the key-down and
            // again for the key-up event.
            if (listener != null && event.getAction() == KeyEvent.ACTION_UP) {
                listener.onClose();
            }
            return true;
        }
        return false;
    }

    /**
     * Finds every widget, installs the tag-grid adapter and its selection logic, sends all
     * clickable views to onClick, and sets button texts and visibility for the mode. It reads
     * dialogType, so the arguments from newInstance must already be parsed in onCreate.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, quickRedirect, false, 5841,
                new Class[]{View.class, Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        ImageView titleClose = (ImageView) view.findViewById(com.wellara.assassin.R.id.title_close);
        thankView = (TextView) view.findViewById(R.id.call_over_thank);
        happyHead1 = (ImageView) view.findViewById(R.id.call_over_happy_head1);
        happyHead2 = (ImageView) view.findViewById(R.id.call_over_happy_head2);
        buttonLayout = (LinearLayout) view.findViewById(R.id.call_over_button_layout);
        button2Layout = (FrameLayout) view.findViewById(R.id.call_over_2button_layout);
        resultLayout = (RelativeLayout) view.findViewById(R.id.call_over_result_layout);
        RecyclerView appraiseRecycler = (RecyclerView) view.findViewById(R.id.call_over_appraise_recycler);
        appraiseAdapter = new CallOverAppraiseAdapter();
        // The adapter gets the mode so it can show clerk tags (voice) or appraise items (face
        // time).
        appraiseAdapter.setType(dialogType);
        // Both item callbacks toggle a tag in selectedTagIds with a three-item cap and recolor the
        // tapped cell. Example: tapping ids 4, 7 and 9 selects all three, a fourth tap on id 2
        // only shows the limit toast, and tapping 7 again deselects it, leaving two.
        appraiseAdapter.setListener(new CallOverAppraiseAdapter.ItemClickListener() {
            // Static redirect hook belonging to this anonymous listener, used by its own two
            // PatchProxy calls.
            public static ChangeQuickRedirect listenerQuickRedirect;

            @Override
            public void onClerkItemClick(View view, int position, ClerkEntity clerkEntity) {
                if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(position), clerkEntity},
                        this, listenerQuickRedirect, false, 5836,
                        new Class[]{View.class, Integer.class, ClerkEntity.class}, Void.class).isSupported) {
                    return;
                }
                // After the first tag tap the submit button appears, and for an unhappy rating
                // (appraiseType other than 1) the report entry appears as well.
                if (appraiseType == 1) {
                    appraiseButton.setVisibility(View.VISIBLE);
                } else {
                    appraiseButton.setVisibility(View.VISIBLE);
                    appraiseReportLayout.setVisibility(View.VISIBLE);
                }
                // A new id is added only while fewer than three are selected; because key and
                // value are equal, containsValue answers the same as containsKey here.
                if (selectedTagIds.size() < 3 && !selectedTagIds.containsValue(clerkEntity.id)) {
                    selectedTagIds.put(clerkEntity.id, clerkEntity.id);
                    view.setBackgroundResource(R.drawable.appraise_tag_bg2);
                    ((TextView) view.findViewById(R.id.appraise_tag)).setTextColor
                            (getResources().getColor(R.color.color_27E3DD));
                } else if (selectedTagIds.containsValue(clerkEntity.id)) {
                    // Tapping a selected tag restores the unselected background and text color,
                    // then removes the id so the cap frees up.
                    view.setBackgroundResource(R.drawable.appraise_tag_bg1);
                    ((TextView) view.findViewById(R.id.appraise_tag)).setTextColor
                            (getResources().getColor(R.color.color_FF333333));
                    selectedTagIds.remove(clerkEntity.id);
                } else if (getContext() != null) {
                    // Reached only when three tags are already chosen and the tapped one is not
                    // among them; the toast says at most three can be chosen.
                    ToastUtils.showActivityToast(getContext(), "最多选择三个");
                }
            }

            // Same toggle and three-item cap as onClerkItemClick, applied to face-time appraise
            // items by their id.
            @Override
            public void onAppraiseItemClick(View view, int position, AppraiseEntity appraiseEntity) {
                if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(position), appraiseEntity},
                        this, listenerQuickRedirect, false, 5837,
                        new Class[]{View.class, Integer.class, AppraiseEntity.class},
                        Void.class).isSupported) {
                    return;
                }
                if (appraiseType == 1) {
                    appraiseButton.setVisibility(View.VISIBLE);
                } else {
                    appraiseButton.setVisibility(View.VISIBLE);
                    appraiseReportLayout.setVisibility(View.VISIBLE);
                }
                if (selectedTagIds.size() < 3 && !selectedTagIds.containsValue(appraiseEntity.id)) {
                    selectedTagIds.put(appraiseEntity.id, appraiseEntity.id);
                    view.setBackgroundResource(R.drawable.appraise_tag_bg2);
                    ((TextView) view.findViewById(R.id.appraise_tag)).setTextColor
                            (getResources().getColor(R.color.color_27E3DD));
                } else if (selectedTagIds.containsValue(appraiseEntity.id)) {
                    view.setBackgroundResource(R.drawable.appraise_tag_bg1);
                    ((TextView) view.findViewById(R.id.appraise_tag)).setTextColor
                            (getResources().getColor(R.color.color_FF333333));
                    selectedTagIds.remove(appraiseEntity.id);
                } else if (getContext() != null) {
                    ToastUtils.showActivityToast(getContext(), "最多选择三个");
                }
            }
        });
        // The grid has two columns and is attached only when a context exists; otherwise the list
        // stays empty.
        if (getContext() != null) {
            appraiseRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
            appraiseRecycler.setAdapter(appraiseAdapter);
        }
        mateNum1View = (TextView) view.findViewById(R.id.call_over_mate_num1);
        mateNum2View = (TextView) view.findViewById(R.id.call_over_mate_num2);
        titleUserView = (TextView) view.findViewById(R.id.title_user);
        titleReportLayout = (LinearLayout) view.findViewById(R.id.title_report);
        callTimeView = (TextView) view.findViewById(R.id.call_time);
        callLayout = (LinearLayout) view.findViewById(R.id.call_layout);
        appraiseLayout = (RelativeLayout) view.findViewById(R.id.call_over_appraise_layout);
        callOverTop = (LinearLayout) view.findViewById(R.id.call_over_top);
        callAppraiseLayout = (RelativeLayout) view.findViewById(R.id.call_appraise);
        vipImage1 = (ImageView) view.findViewById(R.id.vip_img_1);
        vipImage2 = (ImageView) view.findViewById(R.id.vip_img_2);

        userPortrait1 = (SimpleDraweeView) view.findViewById(R.id.call_user_portrait1);
        userPortrait2 = (SimpleDraweeView) view.findViewById(R.id.call_user_portrait2);

        addFriend1 = (Button) view.findViewById(R.id.call_add_friend1);
        addFriend2 = (Button) view.findViewById(R.id.call_add_friend2);
        appraiseButton = (Button) view.findViewById(R.id.call_over_appraise);
        Button continueButton1 = (Button) view.findViewById(R.id.call_over_continue1);
        Button continueButton2 = (Button) view.findViewById(R.id.call_over_continue2);
        Button chatButton = (Button) view.findViewById(R.id.call_over_continue_button);
        LinearLayout appraiseUnhappyButton = (LinearLayout) view.findViewById(R.id.call_over_appraise_unhappy);
        LinearLayout appraiseHappyButton = (LinearLayout) view.findViewById(R.id.call_over_appraise_happy);
        callOverText = (TextView) view.findViewById(R.id.call_over_text);
        appraiseReportLayout = (LinearLayout) view.findViewById(R.id.call_over_appraise_report);
        appraiseHappyButton.setOnClickListener(this);
        appraiseUnhappyButton.setOnClickListener(this);
        titleReportLayout.setOnClickListener(this);
        titleClose.setOnClickListener(this);
        addFriend1.setOnClickListener(this);
        addFriend2.setOnClickListener(this);
        appraiseButton.setOnClickListener(this);
        continueButton1.setOnClickListener(this);
        continueButton2.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        appraiseReportLayout.setOnClickListener(this);

        // Face-time mode hides the add-friend buttons and the match-count labels and uses a plain
        // "continue matching" text; voice mode shows them with a voice-specific label.
        if (dialogType.equals("face_time_match")) {
            addFriend1.setVisibility(View.GONE);
            addFriend2.setVisibility(View.GONE);
            continueButton1.setText("继续匹配");
            continueButton2.setText("继续匹配");
            mateNum1View.setVisibility(View.GONE);
            mateNum2View.setVisibility(View.GONE);
        } else {
            addFriend1.setVisibility(View.VISIBLE);
            addFriend2.setVisibility(View.VISIBLE);
            continueButton1.setText("继续语音速配");
            continueButton2.setText("继续语音速配");
            mateNum1View.setVisibility(View.VISIBLE);
            mateNum2View.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes the dialog window once the activity exists: transparent background, anchored to the
     * bottom, full width.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 5842,
                new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // The height is 30 less than what ScreenUtils.getScreenHeight returns, so a strip of
            // the screen stays visible above the sheet.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(getContext()) - 30);
        }
    }

    /**
     * Runs on every resume, so the count refresh and the end-visit tracking event repeat each time
     * the dialog comes back to the foreground.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5843,
                new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
        // Asks matchPresenter, built with this fragment, to refresh data for peerId.
        matchPresenter.updateCount(peerId);
        trackEndVisit();
    }

    /**
     * Sends every click registered in onViewCreated and bindUserInfo here, grouping duplicate
     * buttons (two layouts each have add-friend and continue buttons) into one case each.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 5844,
                new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        switch (v.getId()) {
            // The report entry in the appraise panel and the one in the title bar open the same
            // report dialog.
            case R.id.call_over_appraise_report:
            case R.id.title_report:
                if (dialogType.equals("face_time_match")) {
                    // The report dialog gets this fragment as its ReportCallback, plus callId and
                    // peerId; the numeric and string codes differ between face-time and voice
                    // mode.
                    DialogManager.getInstance().showReportDialog(this, callId, peerId, 3, "6");
                } else {
                    DialogManager.getInstance().showReportDialog(this, callId, peerId, 1, "3");
                }
                break;
            case R.id.call_add_friend1:
            case R.id.call_add_friend2:
                // Success or failure comes back in addFriendSuccess or addFriendFail.
                relationPresenter.addFriend(peerId);
                break;
            case R.id.call_over_continue1:
            case R.id.call_over_continue2:
                // Face-time rematch has no quota check. The listener is notified first, then
                // tracking runs, then every dialog managed by DialogManager is dismissed.
                if (dialogType.equals("face_time_match")) {
                    if (listener != null) {
                        listener.onRematch();
                    }
                    trackRematchClick();
                    DialogManager.getInstance().dismissAllDialogs();
                } else {
                    // Voice rematch needs a positive remaining count from onMatchLeftCountLoaded;
                    // otherwise the user is sent to buy a subscription.
                    if (matchLeftCount > 0) {
                        if (listener != null) {
                            listener.onRematch();
                        }
                        trackRematchClick();
                        DialogManager.getInstance().dismissAllDialogs();
                    } else {
                        // Leaves onClick at once without a context, because the purchase flow
                        // needs one.
                        if (getContext() == null) {
                            return;
                        }

                        // The purchase request is for type "svip", with fixed from and source
                        // codes passed through to QueenGoodsBuyManager.
                        QueenGoodsBuyManager.GoodsBuyParam goodsBuyParam = new QueenGoodsBuyManager.GoodsBuyParam();
                        goodsBuyParam.setType("svip");
                        goodsBuyParam.setFrom(12);
                        goodsBuyParam.setSource(16);
                        // Passes the milliseconds left until midnight from TimeUtil to the
                        // purchase screen as the voice limit time.
                        goodsBuyParam.setVoiceLimitTime(TimeUtil.getMillisUntilMidnight());

                        // The purchase result comes back in onGoodsBought, which refreshes the
                        // count; the dialog stays open so the user can tap continue again.
                        QueenGoodsBuyManager.Companion.getInstance().buyGoods(getContext(),
                                goodsBuyParam, (code, msg) -> onGoodsBought(code, msg));
                    }
                }
                break;
            case R.id.call_over_appraise_unhappy:
                onUnhappyClick();
                break;
            case R.id.call_over_appraise_happy:
                onHappyClick();
                break;
            // Submits the selected tags. Face-time mode sends the ids as a list; voice mode sends
            // them as a comma-joined string. An empty selection shows a "choose at least one"
            // toast and nothing is sent.
            case R.id.call_over_appraise:
                if (getContext() == null) {
                    return;
                }
                if (dialogType.equals("face_time_match")) {
                    // Copies the map values into a list because postAppraise takes an ArrayList of
                    // ids.
                    ArrayList<Integer> tagIds = new ArrayList<>();
                    if (selectedTagIds != null) {
                        for (Map.Entry<Integer, Integer> entry : selectedTagIds.entrySet()) {
                            tagIds.add(entry.getValue());
                        }
                    }
                    if (tagIds.size() <= 0) {
                        ToastUtils.showActivityToast(getContext(), "至少选择一个");
                    } else {
                        faceTimePresenter.postAppraise(peerId, callId, tagIds, appraiseType);
                    }
                } else {
                    // Clears text left from an earlier submit attempt before the ids are joined
                    // again.
                    selectedTags.setLength(0);
                    if (selectedTagIds != null) {
                        for (Map.Entry<Integer, Integer> entry : selectedTagIds.entrySet()) {
                            selectedTags.append(entry.getValue()).append(",");
                        }
                    }
                    // An empty buffer means no ids were appended, so there is nothing to submit.
                    if (selectedTags.toString().length() <= 0) {
                        ToastUtils.showActivityToast(getContext(), "至少选择一个");
                    } else {
                        // drop the trailing comma
                        String tagId = selectedTags.toString().substring(0, selectedTags.length() - 1);
                        // Example: selected ids 4 and 7 build "4,7,", and cutting the last
                        // character sends "4,7" (the order follows HashMap iteration).
                        voicePresenter.requestSubmitAppraise(peerId, callId, appraiseType, tagId);
                    }
                    // In voice mode this runs after every submit tap, including the
                    // empty-selection case where no submit request is sent.
                    if (tagPresenter != null) {
                        tagPresenter.onCallFinished();
                    }
                }
                break;
            case R.id.call_user_portrait1:
            case R.id.call_user_portrait2:
                if (getContext() != null) {
                    ProfileNavigator.startFlutterProfile(getContext(), peerId, 2);
                }
                break;
            // The close button notifies onClose and then dismisses every dialog held by
            // DialogManager, unlike the back key, which only notifies.
            case com.wellara.assassin.R.id.title_close:
                if (listener != null) {
                    listener.onClose();
                }
                DialogManager.getInstance().dismissAllDialogs();
                break;
            // Both modes notify onContinueChat and dismiss all dialogs; only voice mode records
            // the chat-click tracking event.
            case R.id.call_over_continue_button:
                if (dialogType.equals("face_time_match")) {
                    if (listener != null) {
                        listener.onContinueChat();
                    }
                } else {
                    if (listener != null) {
                        listener.onContinueChat();
                    }
                    trackChatClick();
                }
                DialogManager.getInstance().dismissAllDialogs();
                break;
            default:
                break;
        }
    }

    /**
     * Callback from the purchase flow; only code 1 triggers a refresh, and any other code changes
     * nothing.
     */
    private void onGoodsBought(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{code, msg}, this,
                quickRedirect, false, 5865, new Class[]{Integer.class, String.class},
                Void.class).isSupported) {
            return;
        }
        // After a purchase the remaining count is requested again, so the next voice continue tap
        // can pass the matchLeftCount check.
        if (code == 1) {
            matchPresenter.updateCount(peerId);
            tagPresenter.onCallFinished();
        }
    }

    /**
     * Records a voice chat-click event with the call and peer ids as strings.
     */
    private void trackChatClick() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5845,
                new Class[0], Void.class).isSupported) {
            return;
        }
        TrackBjMatchphoneChatClick trackBjMatchphoneChatClick = new TrackBjMatchphoneChatClick();
        trackBjMatchphoneChatClick.call_id = String.valueOf(callId);
        trackBjMatchphoneChatClick.peer_id = String.valueOf(peerId);
        TrackUtils.track(trackBjMatchphoneChatClick);
    }

    /**
     * Records a rematch event using the video or phone event class that matches dialogType.
     */
    private void trackRematchClick() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5846,
                new Class[0], Void.class).isSupported) {
            return;
        }
        if (dialogType.equals("face_time_match")) {
            TrackBjMatchvideoRematchClick trackBjMatchvideoRematchClick = new TrackBjMatchvideoRematchClick();
            trackBjMatchvideoRematchClick.call_id = String.valueOf(callId);
            trackBjMatchvideoRematchClick.peer_id = String.valueOf(peerId);
            TrackUtils.track(trackBjMatchvideoRematchClick);
        } else {
            TrackBjMatchphoneRematchClick trackBjMatchphoneRematchClick = new TrackBjMatchphoneRematchClick();
            trackBjMatchphoneRematchClick.call_id = String.valueOf(callId);
            trackBjMatchphoneRematchClick.peer_id = String.valueOf(peerId);
            TrackUtils.track(trackBjMatchphoneRematchClick);
        }
    }

    /**
     * Swaps the appraise panel for the result panel and picks which button row to show. It runs
     * after a successful submit in either mode, with the current callState, which addFriendSuccess
     * may already have advanced.
     */
    private void showAppraiseResult(int callState, int appraiseType) {
        if (PatchProxy.proxy(new Object[]{callState, appraiseType}, this, quickRedirect, false, 5847,
                new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        callOverTop.setVisibility(View.VISIBLE);
        appraiseLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        titleReportLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        // Only an unhappy rating (2) changes the result face and the apology text; a happy rating
        // keeps the layout's default content.
        if (appraiseType == 2) {
            happyHead2.setImageResource(R.drawable.call_unhappy);
            if (dialogType.equals("voice_match")) {
                thankView.setText("很抱歉，这次用户语音的体验不太好\n 我们将持续为你找到更合适的人");
            } else {
                thankView.setText("很抱歉，这次视频通话的体验不太好\n 我们将持续为你找到更合适的人");
            }
        }
        // Only voice mode with callState 3 or higher uses the two-button layout; face-time mode
        // always uses it.
        if (dialogType.equals("voice_match")) {
            // States 3 and up are also the ones in which bindUserInfo makes the portraits open the
            // peer's profile.
            if (callState >= 3) {
                button2Layout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
            } else {
                button2Layout.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);
            }
            // States 2, 3 and 5 show an enabled "add friend" button, 4 shows "added", 6 shows
            // "mutual friends", and other states keep the current styling.
            if (callState == 5 || callState == 3 || callState == 2) {
                addFriend1.setText("加好友");
                addFriend1.setBackgroundResource(R.drawable.call_add_friend_click);
                addFriend1.setEnabled(true);
                addFriend1.setTextColor(getResources().getColor(R.color.color_27E3DD));
                addFriend2.setText("加好友");
                addFriend2.setBackgroundResource(R.drawable.call_add_friend_click);
                addFriend2.setEnabled(true);
                addFriend2.setTextColor(getResources().getColor(R.color.color_27E3DD));
            } else if (callState == 4) {
                addFriend1.setText("已添加");
                addFriend1.setBackgroundResource(R.drawable.call_add_friend_unclick);
                addFriend2.setText("已添加");
                addFriend2.setBackgroundResource(R.drawable.call_add_friend_unclick);
            } else if (callState == 6) {
                addFriend1.setText("互为好友");
                addFriend1.setBackgroundResource(R.drawable.call_add_friend_unclick);
                addFriend2.setText("互为好友");
                addFriend2.setBackgroundResource(R.drawable.call_add_friend_unclick);
            }
        } else {
            // Face-time mode hides the add-friend row, because those buttons were set to GONE in
            // onViewCreated.
            button2Layout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the rating as unhappy (2), hides the call summary, shows the tag panel with a sad
     * face, and requests the unhappy tag list from the presenter for the current mode.
     */
    private void onUnhappyClick() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5848,
                new Class[0], Void.class).isSupported) {
            return;
        }
        // Set before the request and the tracking call so both send 2.
        appraiseType = 2;
        callLayout.setVisibility(View.GONE);
        callAppraiseLayout.setVisibility(View.GONE);
        callOverTop.setVisibility(View.VISIBLE);
        appraiseLayout.setVisibility(View.VISIBLE);
        callOverText.setVisibility(View.GONE);
        happyHead1.setImageResource(R.drawable.call_unhappy);
        // Voice mode uses requestAppraiseTagsByType here, while onHappyClick uses
        // requestAppraiseTags; the results return in onTagsLoaded.
        if (dialogType.equals("face_time_match")) {
            faceTimePresenter.getAppraiseList(appraiseType);
        } else {
            voicePresenter.requestAppraiseTagsByType(appraiseType);
        }
        trackAssessClick();
    }

    /**
     * Mirrors onUnhappyClick with rating 1, but leaves the face image in the layout unchanged.
     */
    private void onHappyClick() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5849,
                new Class[0], Void.class).isSupported) {
            return;
        }
        appraiseType = 1;
        callLayout.setVisibility(View.GONE);
        callAppraiseLayout.setVisibility(View.GONE);
        callOverTop.setVisibility(View.VISIBLE);
        appraiseLayout.setVisibility(View.VISIBLE);
        callOverText.setVisibility(View.GONE);
        if (dialogType.equals("face_time_match")) {
            faceTimePresenter.getAppraiseList(appraiseType);
        } else {
            voicePresenter.requestAppraiseTags(appraiseType);
        }
        trackAssessClick();
    }

    /**
     * Voice tag list result; fills the grid only when both data and comment_list are present, so a
     * partial response leaves the previous items in place.
     */
    @Override
    public void onTagsLoaded(@NonNull AppraiseTagEntity appraiseTagEntity) {
        if (PatchProxy.proxy(new Object[]{appraiseTagEntity}, this, quickRedirect, false, 5850,
                new Class[]{AppraiseTagEntity.class}, Void.class).isSupported) {
            return;
        }
        if (appraiseTagEntity.data != null && appraiseTagEntity.data.comment_list != null) {
            appraiseAdapter.setClerkItems(appraiseTagEntity.data.comment_list);
        }
    }

    /**
     * Records an assess-click event carrying the chosen rating, using the video or phone event
     * class for the mode.
     */
    private void trackAssessClick() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5851,
                new Class[0], Void.class).isSupported) {
            return;
        }
        if (dialogType.equals("face_time_match")) {
            TrackBjMatchvideoAssessClick trackBjMatchvideoAssessClick = new TrackBjMatchvideoAssessClick();
            trackBjMatchvideoAssessClick.call_id = String.valueOf(callId);
            trackBjMatchvideoAssessClick.peer_id = String.valueOf(peerId);
            trackBjMatchvideoAssessClick.type = String.valueOf(appraiseType);
            TrackUtils.track(trackBjMatchvideoAssessClick);
        } else {
            TrackBjMatchphoneAssessClick bjMatchphoneAssessClick = new TrackBjMatchphoneAssessClick();
            bjMatchphoneAssessClick.call_id = String.valueOf(callId);
            bjMatchphoneAssessClick.peer_id = String.valueOf(peerId);
            bjMatchphoneAssessClick.type = String.valueOf(appraiseType);
            TrackUtils.track(bjMatchphoneAssessClick);
        }
    }

    /**
     * Handles this result like onTagsLoaded and refills the grid from comment_list when it is
     * present.
     */
    @Override
    public void onTagSubmitted(@NonNull AppraiseTagEntity appraiseTagEntity) {
        if (PatchProxy.proxy(new Object[]{appraiseTagEntity}, this, quickRedirect, false, 5852,
                new Class[]{AppraiseTagEntity.class}, Void.class).isSupported) {
            return;
        }
        if (appraiseTagEntity.data != null && appraiseTagEntity.data.comment_list != null) {
            appraiseAdapter.setClerkItems(appraiseTagEntity.data.comment_list);
        }
    }

    /**
     * Voice submit success: shows the result panel, a success toast and then onAppraisedDone, in
     * the same order as onAppraised in face-time mode.
     */
    @Override
    public void onSubmitSuccess(BaseEntity response) {
        if (PatchProxy.proxy(new Object[]{response}, this, quickRedirect, false, 5853,
                new Class[]{BaseEntity.class}, Void.class).isSupported) {
            return;
        }
        showAppraiseResult(callState, appraiseType);
        if (getContext() != null) {
            ToastUtils.showActivityToast(getContext(), "评价成功");
        }
        if (listener != null) {
            listener.onAppraisedDone();
        }
    }

    @Override
    public void onSubmitted() {

    }

    /**
     * Peer profile result; without an info block the views keep their layout defaults.
     */
    @Override
    public void onUserLoaded(@NonNull UserEntity userEntity) {
        if (PatchProxy.proxy(new Object[]{userEntity}, this, quickRedirect, false, 5854,
                new Class[]{UserEntity.class}, Void.class).isSupported) {
            return;
        }
        // Passes the current callState, so avatar and button styling follow any change from
        // addFriendSuccess.
        if (userEntity.info != null) {
            bindUserInfo(userEntity.info, callState);
        }
    }

    /**
     * Records an end-of-call visit; only the phone variant includes call_duration, and both
     * include endType as "type".
     */
    private void trackEndVisit() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5855,
                new Class[0], Void.class).isSupported) {
            return;
        }
        if (dialogType.equals("face_time_match")) {
            TrackBjMatchvideoEndVisit trackBjMatchvideoEndVisit = new TrackBjMatchvideoEndVisit();
            trackBjMatchvideoEndVisit.type = String.valueOf(endType);
            trackBjMatchvideoEndVisit.call_id = String.valueOf(callId);
            trackBjMatchvideoEndVisit.peer_id = String.valueOf(peerId);
            TrackUtils.track(trackBjMatchvideoEndVisit);
        } else {
            TrackBjMatchphoneEndVisit trackBjMatchphoneEndVisit = new TrackBjMatchphoneEndVisit();
            trackBjMatchphoneEndVisit.type = String.valueOf(endType);
            trackBjMatchphoneEndVisit.call_id = String.valueOf(callId);
            trackBjMatchphoneEndVisit.call_duration = String.valueOf(callDuration);
            trackBjMatchphoneEndVisit.peer_id = String.valueOf(peerId);
            TrackUtils.track(trackBjMatchphoneEndVisit);
        }
    }

    /**
     * Fills the call time, nickname, portraits and add-friend buttons from the peer profile, then
     * the VIP badges. Face-time mode always shows nickname and portrait; voice mode decides by
     * callState.
     */
    private void bindUserInfo(UserInfoEntity entity, int callState) {
        if (PatchProxy.proxy(new Object[]{entity, Integer.valueOf(callState)}, this,
                quickRedirect, false, 5856,
                new Class[]{UserInfoEntity.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Runs in both modes, so face-time mode also gets the formatted duration text.
        callTimeView.setText(formatDuration(callDuration));
        if (dialogType.equals("face_time_match")) {
            titleUserView.setText(entity.nick);
            ImageLoadUtils.loadSmallPic(entity.portrait, userPortrait1, R.drawable.default_head);
            ImageLoadUtils.loadSmallPic(entity.portrait, userPortrait2, R.drawable.default_head);
        } else {
            // A negative duration hides the time but keeps its space (INVISIBLE), so the layout
            // does not shift.
            callTimeView.setVisibility(callDuration < 0 ? View.INVISIBLE : View.VISIBLE);
            // In states 0 and 1 no nickname is set and both portraits show the resource from
            // setCallInfo, whatever the gender value.
            if (callState == 1 || callState == 0) {
                if (entity.gender == 0) {
                    FrescoImageLoader.setResourceImage(userPortrait1, defaultPortraitRes);
                    FrescoImageLoader.setResourceImage(userPortrait2, defaultPortraitRes);
                } else {
                    FrescoImageLoader.setResourceImage(userPortrait1, defaultPortraitRes);
                    FrescoImageLoader.setResourceImage(userPortrait2, defaultPortraitRes);
                }
            } else if (callState == 2 || callState == 3 || callState == 5) {
                titleUserView.setText(entity.nick);
                ImageLoadUtils.loadSmallPic(entity.portrait, userPortrait1, R.drawable.default_head);
                ImageLoadUtils.loadSmallPic(entity.portrait, userPortrait2, R.drawable.default_head);
                addFriend1.setText("加好友");
                addFriend1.setBackgroundResource(R.drawable.call_add_friend_click);
                addFriend1.setEnabled(true);
                addFriend1.setTextColor(getResources().getColor(R.color.color_27E3DD));
                addFriend2.setText("加好友");
                addFriend2.setBackgroundResource(R.drawable.call_add_friend_click);
                addFriend2.setEnabled(true);
                addFriend2.setTextColor(getResources().getColor(R.color.color_27E3DD));
            } else if (callState == 4) {
                titleUserView.setText(entity.nick);
                ImageLoadUtils.loadSmallPic(entity.portrait, userPortrait1, R.drawable.default_head);
                ImageLoadUtils.loadSmallPic(entity.portrait, userPortrait2, R.drawable.default_head);
                addFriend1.setText("已添加");
                addFriend1.setBackgroundResource(R.drawable.call_add_friend_unclick);
                addFriend2.setText("已添加");
                addFriend2.setBackgroundResource(R.drawable.call_add_friend_unclick);
                addFriend1.setEnabled(false);
                addFriend2.setEnabled(false);
            } else if (callState == 6) {
                titleUserView.setText(entity.nick);
                ImageLoadUtils.loadSmallPic(entity.portrait, userPortrait1, R.drawable.default_head);
                ImageLoadUtils.loadSmallPic(entity.portrait, userPortrait2, R.drawable.default_head);
                addFriend1.setText("互为好友");
                addFriend1.setBackgroundResource(R.drawable.call_add_friend_unclick);
                addFriend2.setText("互为好友");
                addFriend2.setBackgroundResource(R.drawable.call_add_friend_unclick);
                addFriend1.setEnabled(false);
                addFriend2.setEnabled(false);
            }
            // Portraits become clickable, opening the peer profile in onClick, only in states 3
            // and above and only in voice mode.
            if (callState >= 3) {
                userPortrait1.setOnClickListener(this);
                userPortrait2.setOnClickListener(this);
            }
        }
        // VIP badges are set in both modes.
        bindVipIcons(entity);
    }

    /**
     * Shows the super or normal badge on both portraits according to getVipLevel, and hides both
     * badges for level 0.
     */
    private void bindVipIcons(UserInfoEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, quickRedirect, false, 5857,
                new Class[]{UserInfoEntity.class}, Void.class).isSupported) {
            return;
        }
        // getVipLevel is cheap and has no side effects, so calling it once per branch gives the
        // same answer each time.
        if (getVipLevel(entity) == 2) {
            vipImage1.setImageResource(R.drawable.vip_tip_super);
            vipImage2.setImageResource(R.drawable.vip_tip_super);
            vipImage1.setVisibility(View.VISIBLE);
            vipImage2.setVisibility(View.VISIBLE);
        } else if (getVipLevel(entity) == 1) {
            vipImage1.setImageResource(R.drawable.vip_tip_normal);
            vipImage2.setImageResource(R.drawable.vip_tip_normal);
            vipImage1.setVisibility(View.VISIBLE);
            vipImage2.setVisibility(View.VISIBLE);
        } else {
            vipImage1.setVisibility(View.GONE);
            vipImage2.setVisibility(View.GONE);
        }
    }

    /**
     * Turns seconds into a clock string. Examples: 0 or any negative value gives "00:00", 45 gives
     * "00:45", 125 gives "02:05", and 3725 gives "01:02:05".
     */
    private String formatDuration(int duration) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{duration}, this,
                quickRedirect, false, 5858, new Class[]{Integer.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (duration <= 0) {
            return "00:00";
        } else if (duration < 60) {
            return String.format(Locale.getDefault(), "00:%02d", duration % 60);
        } else if (duration < 60 * 60) {
            return String.format(Locale.getDefault(), "%02d:%02d", duration / 60, duration % 60);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", duration / 3600,
                    duration % 3600 / 60, duration % 60);
        }
    }

    @Override
    public void requestAddFriendTipSuccess(@org.jetbrains.annotations.Nullable String tips) {

    }

    /**
     * Disables both add-friend buttons with the "added" styling. It advances callState (3 to 4 and
     * 5 to 6) so a later showAppraiseResult or bindUserInfo shows the new relationship.
     */
    @Override
    public void addFriendSuccess() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5859,
                new Class[0], Void.class).isSupported) {
            return;
        }
        addFriend1.setText("已添加");
        addFriend1.setBackgroundResource(R.drawable.call_add_friend_unclick);
        addFriend1.setEnabled(false);
        addFriend1.setTextColor(getResources().getColor(R.color.color_dddddd));
        addFriend2.setText("已添加");
        addFriend2.setBackgroundResource(R.drawable.call_add_friend_unclick);
        addFriend2.setEnabled(false);
        addFriend2.setTextColor(getResources().getColor(R.color.color_dddddd));
        // The two checks are separate ifs, but 3 becomes 4 rather than 5, so a state advances at
        // most one step.
        if (callState == 3) {
            callState = 4;
        }
        if (callState == 5) {
            callState = 6;
        }
    }

    /**
     * Without a context nothing is shown; otherwise FriendLimitDialogManager gets the failure code
     * and message to decide what to display.
     */
    @Override
    public void addFriendFail(int code, @NotNull String msg) {
        if (PatchProxy.proxy(new Object[]{code, msg}, this, quickRedirect, false, 5860,
                new Class[]{Integer.class, String.class}, Void.class).isSupported) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        FriendLimitDialogManager.INSTANCE.showFriendLimitDialog(
                getContext(), code, msg);
    }

    /**
     * Stores the remaining voice match count that gates rematching and writes it into both count
     * labels through the mate_num format string.
     */
    @Override
    public void onMatchLeftCountLoaded(MatchLeftCountRspEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, quickRedirect, false, 5861,
                new Class[]{MatchLeftCountRspEntity.class}, Void.class).isSupported) {
            return;
        }
        // A null entity or missing data leaves the previous count and labels unchanged.
        if (entity == null || entity.data == null) {
            return;
        }
        matchLeftCount = entity.data.count;
        mateNum1View.setText(String.format(getString(R.string.mate_num), entity.data.count));
        mateNum2View.setText(String.format(getString(R.string.mate_num), entity.data.count));
    }

    /**
     * Releases all five presenters after the framework teardown so that no late callback reaches a
     * destroyed view.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5862,
                new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        voicePresenter.clearSubscriptions();
        relationPresenter.release();
        matchPresenter.clearSubscriptions();
        tagPresenter.clearSubscriptions();
        faceTimePresenter.release();
    }

    /**
     * Face-time tag list result; a null payload leaves the grid unchanged, otherwise
     * evaluation_list goes to the adapter as appraise items.
     */
    @Override
    public void onFaceTimeAppraise(@Nullable FaceTimeAppraise faceTimeAppraise) {
        if (PatchProxy.proxy(new Object[]{faceTimeAppraise}, this, quickRedirect,
                false, 5863, new Class[]{FaceTimeAppraise.class}, Void.class).isSupported) {
            return;
        }
        if (faceTimeAppraise == null) {
            return;
        }
        appraiseAdapter.setAppraiseItems(faceTimeAppraise.evaluation_list);
    }

    /**
     * Face-time submit success; it has the same effects as onSubmitSuccess.
     */
    @Override
    public void onAppraised() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5864,
                new Class[0], Void.class).isSupported) {
            return;
        }
        // Uses the current fields, so the result reflects the rating from the last happy or
        // unhappy click.
        showAppraiseResult(callState, appraiseType);
        if (getContext() != null) {
            ToastUtils.showActivityToast(getContext(), "评价成功");
        }
        if (listener != null) {
            listener.onAppraisedDone();
        }
    }

    // 2 = super VIP, 1 = normal VIP, 0 = none
    private int getVipLevel(@NotNull UserInfoEntity user) {
        // Despite the NotNull annotation, a null user is treated as having no VIP.
        if (user == null) {
            return 0;
        }
        // A type counts only when vip_status is 1; any other status falls through to 0.
        if (user.vip_info != null && user.vip_info.vip_type == 2 &&
                user.vip_info.vip_status == 1) {
            return 2;
        }

        if (user.vip_info != null && user.vip_info.vip_type == 1 &&
                user.vip_info.vip_status == 1) {
            return 1;
        }
        return 0;
    }

    /**
     * Callbacks to the host for the user's final choice. onClose comes from the back key or the
     * close button, onRematch from continue, onContinueChat from the chat button, and
     * onAppraisedDone after a submit succeeds.
     */
    public interface OnCallOverListener {
        void onRematch();

        void onClose();

        void onContinueChat();

        void onAppraisedDone();
    }
}
