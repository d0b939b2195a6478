/*
 * Shows the result sheet after a user reports the peer of a voice or video match. It offers
 * closing, adding the peer as a friend, or continuing to match. newInstance stores the dialog type
 * in the fragment arguments, and the caller then passes the call details through setCallInfo.
 * onCreate reads the type back, and onViewCreated picks texts and visible controls by type.
 * onResume fires tracking events and asks the presenters for fresh data. The presenter callbacks
 * fill the views and set matchLeftCount, which onClick later reads to choose between continuing
 * and opening the super-VIP purchase.
 */
package com.ralmevia.queen.voice_connection.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.ralmevia.queen.R;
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
import com.ralmevia.queen.voice_connection.entity.MatchLeftCountRspEntity;
import com.ralmevia.queen.voice_connection.presenter.MatchCountPresenter;
import com.ralmevia.queen.voice_connection.presenter.UserInfoPresenter;
import com.ralmevia.track.codegen.TrackBjMatchphoneEndVisit;
import com.ralmevia.track.codegen.TrackBjMatchphoneRematchClick;
import com.ralmevia.track.codegen.TrackBjMatchvideoEndVisit;
import com.ralmevia.track.codegen.TrackBjMatchvideoRematchClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the view for three presenters at once, so the friend, user and match-count results all
 * arrive as calls on this instance and write into the same view fields.
 */
public class ReportOverDialog extends Base1V1DialogFragment implements View.OnClickListener, FriendContract.FriendAddTipView, VoiceConnectionContract.UserView, VoiceConnectionContract.MatchView {

  /**
   * Passed to every PatchProxy.proxy call below; whenever the returned result reports isSupported,
   * the method returns that result (or nothing) and skips its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Stays null until setCallInfo is called, which is why every use is guarded by a null check.
   */
  private ReportOverCallback callback;

  /**
   * Bound to this view in onCreate and released in onDestroy; addFriend results come back through
   * addFriendSuccess or addFriendFail.
   */
  private FriendPresenterImpl friendPresenter = new FriendPresenterImpl();

  /**
   * onClose is sent for the back key and the close button, and onContinue when the user chooses to
   * match again.
   */
  public interface ReportOverCallback {
    void onClose();

    void onContinue();
  }

  /**
   * 添加好友
   */
  private Button callAddFriend;

  /**
   * 通话时长
   */
  private TextView callTime;

  /**
   * 用户
   */
  private TextView titleUser;

  /**
   * 头像
   */
  private SimpleDraweeView callUserPortrait;

  /**
   * 剩余配对次数
   */
  private TextView reportOverMateNum;

  /**
   * 提示语
   */
  private TextView reportTip;

  /**
   * Both presenters are built with this fragment as their view and destroyed in onDestroy;
   * matchPresenter.onCallFinished runs on resume for voice matches and after a successful
   * purchase.
   */
  private VoiceConnectionContract.CallPresenter matchPresenter = new MatchCountPresenter(this);
  /**
   * callPresenter.updateCount(peerId) runs on every resume and after a successful purchase.
   */
  private VoiceConnectionContract.TagCountPresenter callPresenter = new UserInfoPresenter(this);

  /**
   * vip标识
   */
  private ImageView vipImage;

  /**
   * 通话状态值
   */
  private int callStatus;
  /**
   * 对方用户id
   */
  private int peerId;
  /**
   * 通话id
   */
  private long callId;
  /**
   * 通话时长
   */
  private int callDuration;
  /**
   * 剩余的匹配次数
   */
  private int matchLeftCount;

  /**
   * 匹配类型
   */
  private int callType;

  /**
   * Compared against "voice_match" and "face_time_match"; a null or other value takes the
   * non-voice branches in onViewCreated and onResume, and the count-gated branch in onClick.
   */
  private String dialogType;

  public static ReportOverDialog newInstance(String type) {
    // Returns the proxied instance instead of building one when the proxy reports it as supported.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 5794, new Class[]{String.class}, ReportOverDialog.class);
    if (result.isSupported) {
      return (ReportOverDialog) result.result;
    }
    ReportOverDialog reportOverDialog = new ReportOverDialog();
    Bundle bundle = new Bundle();
    // Kept in the arguments Bundle, so the type is restored with the fragment; the fields set by
    // setCallInfo are plain fields and are not part of that Bundle.
    bundle.putString("dialog_type", type);
    reportOverDialog.setArguments(bundle);
    return reportOverDialog;
  }

  /**
   * Must run before onResume to be useful, since onResume tracks callType, callId and peerId and
   * requests data for peerId; until then those fields hold zero.
   */
  public void setCallInfo(ReportOverCallback callback, int callStatus, int peerId, long callId, int duration, int callType) {
    this.callback = callback;
    this.callStatus = callStatus;
    this.peerId = peerId;
    this.callId = callId;
    this.callDuration = duration;
    this.callType = callType;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5795, new Class[]{Bundle.class}, Void.class).isSupported) {
      return;
    }
    super.onCreate(savedInstanceState);
    // The style must be set here, before the dialog itself is created, for the dialog theme to
    // take effect.
    setStyle(STYLE_NORMAL, R.style.dialog);
    friendPresenter.setfriendAddView(this);

    Bundle b = getArguments();
    if (b != null) {
      dialogType = b.getString("dialog_type");
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 5796, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
    if (result.isSupported) {
      return (View) result.result;
    }

    // Attached to the dialog rather than the view, so the back key reaches onDialogKey before the
    // default cancel handling.
    getDialog().setOnKeyListener((dialog, keyCode, event) -> onDialogKey(dialog, keyCode, event));

    return inflater.inflate(R.layout.report_over_dialog, container, false);
  }

  private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{dialog, new Integer(keyCode), event}, this, changeQuickRedirect, false, 5812, new Class[]{DialogInterface.class, Integer.class, KeyEvent.class}, Boolean.class);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    // Every back key event is consumed, so the dialog never cancels itself on back; closing is
    // left to the callback, and with no callback the key does nothing.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (callback != null) {
        callback.onClose();
      }
      return true;
    }
    return false;
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 5797, new Class[]{View.class, Bundle.class}, Void.class).isSupported) {
      return;
    }
    super.onViewCreated(view, savedInstanceState);
    ImageView titleClose = view.findViewById(com.wellara.assassin.R.id.title_close);
    titleUser = view.findViewById(R.id.title_user);
    callTime = view.findViewById(R.id.call_time);
    callUserPortrait = view.findViewById(R.id.call_user_portrait);
    callAddFriend = view.findViewById(R.id.call_add_friend);
    Button reportOverContinue = view.findViewById(R.id.report_over_continue);
    reportOverMateNum = view.findViewById(R.id.report_over_mate_num);
    titleClose.setOnClickListener(this);
    callAddFriend.setOnClickListener(this);
    reportOverContinue.setOnClickListener(this);
    vipImage = view.findViewById(com.wellara.assassin.R.id.vip_img);

    reportTip = view.findViewById(R.id.report_tip);
    // TextUtils.equals tolerates a null type; only voice matches show the remaining-count text and
    // the add-friend button, and the other types hide both.
    if (TextUtils.equals(dialogType, "voice_match")) {
      reportOverMateNum.setVisibility(View.VISIBLE);
      callAddFriend.setVisibility(View.VISIBLE);
      reportOverContinue.setText("继续语音速配");
      reportTip.setText("😭非常抱歉，我们将立即调查此用户\n并针对ta做出相应的处罚措施");
    } else {
      reportTip.setText("举报成功，情况核实后，我们将对此用户做出严厉处罚，感谢您的举手之劳");
      reportOverMateNum.setVisibility(View.GONE);
      callAddFriend.setVisibility(View.GONE);
      reportOverContinue.setText("继续匹配");
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5798, new Class[]{Bundle.class}, Void.class).isSupported) {
      return;
    }
    super.onActivityCreated(savedInstanceState);
    Window window = getDialog().getWindow();
    if (window != null) {
      // A fully transparent background lets the inflated layout draw its own shape; the window
      // sits at the bottom, full width (-1 is MATCH_PARENT), and 30 shorter than the height
      // ScreenUtils reports.
      ColorDrawable dw = new ColorDrawable(0x00000000);
      window.setBackgroundDrawable(dw);
      window.setGravity(Gravity.BOTTOM);
      if (getContext() != null) {
        window.setLayout(-1, ScreenUtils.getScreenHeight(getContext()) - 30);
      }
    }
  }

  @Override
  public void onResume() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5799, new Class[0], Void.class).isSupported) {
      return;
    }
    super.onResume();
    // onResume runs again each time the dialog returns to the foreground, for example after the
    // purchase screen, so these end-visit events can be sent more than once.
    if ("voice_match".equals(dialogType)) {
      matchPresenter.onCallFinished();
      trackPhoneMatchEnd();
    } else {
      // Unlike trackPhoneMatchEnd, the video end event carries no call duration.
      TrackBjMatchvideoEndVisit trackBjMatchvideoEndVisit = new TrackBjMatchvideoEndVisit();
      trackBjMatchvideoEndVisit.type = String.valueOf(callType);
      trackBjMatchvideoEndVisit.call_id = String.valueOf(callId);
      trackBjMatchvideoEndVisit.peer_id = String.valueOf(peerId);
      TrackUtils.track(trackBjMatchvideoEndVisit);
    }
    // The peer's data is requested for every dialog type; the screen is filled in later by
    // onUserLoaded.
    callPresenter.updateCount(peerId);
  }

  @Override
  public void onClick(View v) {
    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5800, new Class[]{View.class},
        Void.class).isSupported) {
      return;
    }
    switch (v.getId()) {
      // The callback runs first, then this dialog is dismissed, then every dialog tracked by
      // DialogManager is dismissed.
      case com.wellara.assassin.R.id.title_close:
        if (callback != null) {
          callback.onClose();
        }
        dismissSafely();
        DialogManager.getInstance().dismissAllDialogs();
        break;
      case R.id.call_add_friend:
        friendPresenter.addFriend(peerId);
        break;
      case R.id.report_over_continue:
        // This runs before any branch, so other tracked dialogs close even when the purchase path
        // is taken or the context is gone.
        DialogManager.getInstance().dismissAllDialogs();
        // Video matches continue without looking at matchLeftCount.
        if ("face_time_match".equals(dialogType)) {
          if (callback != null) {
            callback.onContinue();
          }
          dismissSafely();
          trackRematchClick();
          return;
        }
        // matchLeftCount is 0 until onMatchLeftCountLoaded sets it, so a tap before the count
        // arrives, or once it reaches 0, opens the purchase instead of continuing.
        if (matchLeftCount > 0) {
          if (callback != null) {
            callback.onContinue();
          }
          dismissSafely();
          trackRematchClick();
        } else {
          if (getContext() == null) {
            return;
          }
          // 配对次数用完时引导购买超级会员
          QueenGoodsBuyManager.GoodsBuyParam goodsBuyParam = new QueenGoodsBuyManager.GoodsBuyParam();
          goodsBuyParam.setType("svip");
          goodsBuyParam.setFrom(12);
          goodsBuyParam.setSource(16);
          // Passes the time left until midnight, as computed by TimeUtil, along with the svip
          // purchase request.
          goodsBuyParam.setVoiceLimitTime(TimeUtil.getMillisUntilMidnight());
          QueenGoodsBuyManager.Companion.getInstance().buyGoods(getContext(), goodsBuyParam, ((code, message) -> onGoodsBought(code, message)));
        }
        break;
      // This listener is only attached in updateUserInfo when the status is 3 or higher on the
      // non-video path; otherwise taps on the portrait never arrive here.
      case R.id.call_user_portrait:
        if (getContext() != null) {
          ProfileNavigator.startFlutterProfile(getContext(), peerId, 2);
        }
        break;
    }
  }

  private void onGoodsBought(int code, String message) {
    if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 5811, new Class[]{Integer.class, String.class}, Void.class).isSupported) {
      return;
    }
    // Only code 1 triggers a reload: the peer data and the match count are requested again, so a
    // refreshed matchLeftCount can let the next continue tap pass the gate.
    if (code == 1) {
      callPresenter.updateCount(peerId);
      matchPresenter.onCallFinished();
    }
  }

  private void updateUserInfo(UserInfoEntity userEntity, int status) {
    if (PatchProxy.proxy(new Object[]{userEntity, new Integer(status)}, this, changeQuickRedirect, false, 5801, new Class[]{UserInfoEntity.class, Integer.class}, Void.class).isSupported) {
      return;
    }
    // A duration of 0 shows "00:00", and a negative one is formatted as "00:00" but hidden with
    // INVISIBLE, which keeps its space in the layout.
    callTime.setText(formatDuration(callDuration));
    callTime.setVisibility(callDuration < 0 ? View.INVISIBLE : View.VISIBLE);
    // Video matches always show the nickname and real portrait, never touch the add-friend button
    // (already hidden), and get no portrait click listener.
    if ("face_time_match".equals(dialogType)) {
      titleUser.setText(userEntity.nick);
      ImageLoadUtils.loadSmallPic(userEntity.portrait, callUserPortrait, R.drawable.default_head);
    } else {
      switch (status) {
        // Statuses 0 and 1 show an anonymous placeholder chosen by gender (0 gives the female
        // image, any other value the male one) and leave the nickname unset.
        case 1:
        case 0:
          if (userEntity.gender == 0) {
            FrescoImageLoader.setResourceImage(callUserPortrait, R.drawable.link1v1_anonymous_female);
          } else {
            FrescoImageLoader.setResourceImage(callUserPortrait, R.drawable.link_anonymous_male);
          }
          break;
        // Statuses 2, 3 and 5 show the real portrait and an enabled add-friend button, but not the
        // nickname.
        case 2:
        case 3:
        case 5:
          ImageLoadUtils.loadSmallPic(userEntity.portrait, callUserPortrait, R.drawable.default_head);
          callAddFriend.setText("加好友");
          callAddFriend.setBackgroundResource(R.drawable.call_add_friend_click);
          callAddFriend.setEnabled(true);
          callAddFriend.setTextColor(getResources().getColor(R.color.color_27E3DD));
          break;
        // Statuses 4 and 6 show nickname and portrait with a disabled button; 4 reads "added" and
        // 6 reads "mutual friends", and any unlisted status leaves portrait and button unchanged.
        case 4:

          titleUser.setText(userEntity.nick);
          ImageLoadUtils.loadSmallPic(userEntity.portrait, callUserPortrait, R.drawable.default_head);
          callAddFriend.setText("已添加");
          callAddFriend.setBackgroundResource(R.drawable.call_add_friend_unclick);
          callAddFriend.setEnabled(false);
          break;
        case 6:
          titleUser.setText(userEntity.nick);
          ImageLoadUtils.loadSmallPic(userEntity.portrait, callUserPortrait, R.drawable.default_head);
          callAddFriend.setText("互为好友");
          callAddFriend.setBackgroundResource(R.drawable.call_add_friend_unclick);
          callAddFriend.setEnabled(false);
          break;
      }
      // The portrait becomes clickable for status 3, 4, 5, 6 or any higher value; for example,
      // status 2 shows the real portrait but opens no profile.
      if (status >= 3) {
        callUserPortrait.setOnClickListener(this);
      }
    }
    updateVipTag(userEntity);
  }

  private void updateVipTag(UserInfoEntity userEntity) {
    if (PatchProxy.proxy(new Object[]{userEntity}, this, changeQuickRedirect, false, 5802, new Class[]{UserInfoEntity.class}, Void.class).isSupported) {
      return;
    }
    // getVipLevel is evaluated up to twice with the same entity and gives the same level each
    // time: 2 shows the super badge, 1 the normal badge, and anything else hides the image.
    if (getVipLevel(userEntity) == 2) {
      vipImage.setImageResource(R.drawable.vip_tip_super);
      vipImage.setVisibility(View.VISIBLE);
    } else if (getVipLevel(userEntity) == 1) {
      vipImage.setImageResource(R.drawable.vip_tip_normal);
      vipImage.setVisibility(View.VISIBLE);
    } else {
      vipImage.setVisibility(View.GONE);
    }
  }

  @Override
  public void requestAddFriendTipSuccess(@org.jetbrains.annotations.Nullable String s) {
  }

  private String formatDuration(int duration) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(duration)}, this, changeQuickRedirect, false, 5803, new Class[]{Integer.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    // Worked values: 45 gives "00:45", 125 gives "02:05", and 3725 gives "01:02:05" (1 hour, 2
    // minutes, 5 seconds); hours are not capped, so 360000 gives "100:00:00".
    if (duration <= 0) {
      return "00:00";
    } else if (duration < 60) {
      return String.format(Locale.getDefault(), "00:%02d", (duration % 60));
    } else if (duration < 60 * 60) {
      return String.format(Locale.getDefault(), "%02d:%02d", (duration / 60), (duration % 60));
    } else {
      return String.format(Locale.getDefault(), "%02d:%02d:%02d", (duration / (60 * 60)),
          ((duration % (60 * 60)) / 60), (duration % 60));
    }
  }

  @Override
  public void onUserLoaded(@NonNull UserEntity userEntity) {
    if (PatchProxy.proxy(new Object[]{userEntity}, this, changeQuickRedirect, false, 5804, new Class[]{UserEntity.class}, Void.class).isSupported) {
      return;
    }
    // The status used is callStatus from setCallInfo, not anything in the loaded entity; a
    // response without info leaves the views as they were.
    if (userEntity.info != null) {
      updateUserInfo(userEntity.info, callStatus);
    }
  }

  private void trackPhoneMatchEnd() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5805, new Class[0], Void.class).isSupported) {
      return;
    }
    // Sent only for voice matches and, unlike the video event, includes the call duration in
    // seconds as passed to setCallInfo.
    TrackBjMatchphoneEndVisit track = new TrackBjMatchphoneEndVisit();
    track.type = String.valueOf(callType);
    track.call_id = String.valueOf(callId);
    track.call_duration = String.valueOf(callDuration);
    track.peer_id = String.valueOf(peerId);
    TrackUtils.track(track);
  }

  private void trackRematchClick() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5806, new Class[0], Void.class).isSupported) {
      return;
    }
    // Only "face_time_match" gets the video rematch event; every other type, including a null one,
    // is tracked as a phone rematch.
    if ("face_time_match".equals(dialogType)) {
      TrackBjMatchvideoRematchClick trackBjMatchvideoRematchClick = new TrackBjMatchvideoRematchClick();
      trackBjMatchvideoRematchClick.call_id = String.valueOf(callId);
      trackBjMatchvideoRematchClick.peer_id = String.valueOf(peerId);
      TrackUtils.track(trackBjMatchvideoRematchClick);
    } else {
      TrackBjMatchphoneRematchClick track = new TrackBjMatchphoneRematchClick();
      track.call_id = String.valueOf(callId);
      track.peer_id = String.valueOf(peerId);
      TrackUtils.track(track);
    }
  }

  @Override
  public void addFriendSuccess() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5807, new Class[0], Void.class).isSupported) {
      return;
    }
    // Matches the look of status 4 in updateUserInfo, so a retry is impossible once the request
    // succeeds.
    callAddFriend.setText("已添加");
    callAddFriend.setBackgroundResource(R.drawable.call_add_friend_unclick);
    callAddFriend.setEnabled(false);
  }

  @Override
  public void addFriendFail(int code, @NotNull String message) {
    if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 5808, new Class[]{Integer.class, String.class}, Void.class).isSupported) {
      return;
    }
    // A detached fragment has no context for the limit dialog, so the failure is dropped.
    if (getContext() == null) {
      return;
    }
    FriendLimitDialogManager.INSTANCE.showFriendLimitDialog(getContext(), code, message);
  }

  @Override
  public void onMatchLeftCountLoaded(@NonNull MatchLeftCountRspEntity leftCountEntity) {
    if (PatchProxy.proxy(new Object[]{leftCountEntity}, this, changeQuickRedirect, false, 5809, new Class[]{MatchLeftCountRspEntity.class}, Void.class).isSupported) {
      return;
    }
    // A null data block keeps the previous count and text, so matchLeftCount stays at its last
    // value, or 0 if no count has arrived.
    if (leftCountEntity.data != null) {
      matchLeftCount = leftCountEntity.data.count;
      // The count is formatted into the R.string.mate_num template, and the same number gates the
      // continue button in onClick.
      reportOverMateNum.setText(String.format(getString(R.string.mate_num),
          leftCountEntity.data.count));
    }
  }

  @Override
  public void onDestroy() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5810, new Class[0], Void.class).isSupported) {
      return;
    }
    super.onDestroy();
    // The presenters are released after super.onDestroy so that late callbacks stop reaching this
    // fragment.
    friendPresenter.release();
    matchPresenter.destroy();
    callPresenter.destroy();
  }

  /**
   * 2:超级会员 1:普通会员 0:非会员
   */
  private int getVipLevel(@NotNull UserInfoEntity userEntity) {
    if (userEntity == null) {
      return 0;
    }
    // vip_status must be exactly 1 for either level; an entity with vip_type 2 but any other
    // status falls through and yields 0.
    if (userEntity.vip_info != null && userEntity.vip_info.vip_type == 2 && userEntity.vip_info.vip_status == 1) {
      return 2;
    }
    if (userEntity.vip_info != null && userEntity.vip_info.vip_type == 1 && userEntity.vip_info.vip_status == 1) {
      return 1;
    }
    return 0;
  }

}
