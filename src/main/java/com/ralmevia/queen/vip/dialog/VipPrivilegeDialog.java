/*
 * Shows a bottom dialog with a two-column privilege grid and a "svip" purchase button, styled by
 * the current user's tier. onViewCreated picks the image, background, bottom bar and texts from
 * QueenUserManager in the order super VIP, normal VIP, neither. onActivityCreated sizes the window
 * using the same tier checks. Each onResume asks the presenter for guide data, which returns
 * through vipPrivilegeGuide to set the button text and feed the grid adapter. A button tap records
 * a tracking event and starts a purchase. On code 1, the optional PurchaseListener is told before
 * the dialog closes.
 */
package com.ralmevia.queen.vip.dialog;

import android.content.DialogInterface;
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
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.dialog.BaseDialogFragment;
import com.ralmevia.queen.pay.QueenGoodsBuyManager;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.queen.vip.VipPrivilegeContract;
import com.ralmevia.queen.vip.adapter.VipPrivilegeAdapter;
import com.ralmevia.queen.vip.entity.VipAdPopopEntity;
import com.ralmevia.queen.vip.entity.VipPrivilegeDataEntity;
import com.ralmevia.queen.vip.presenter.VipPrivilegePresenterImpl;
import com.ralmevia.track.codegen.TrackBjMatchphonePrivilegeClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;

public class VipPrivilegeDialog extends BaseDialogFragment implements
    VipPrivilegeContract.VipPrivilegeView {

  /**
   * Passed to every PatchProxy.proxy call in this class. When the proxy reports a call as
   * supported, the method returns the proxy's result, or simply returns, and skips its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private ImageView privilegeImage;
  private TextView contentText;
  private TextView openVipButton;
  private TextView titleNickText;
  private RecyclerView privilegeList;
  private VipPrivilegeAdapter privilegeAdapter;
  private VipPrivilegePresenterImpl presenter;
  private RelativeLayout container;
  private FrameLayout bottomBar;
  /**
   * Optional and possibly null. The caller sets it through setListener, and it is called only
   * after a purchase returns code 1.
   */
  private PurchaseListener listener;

  public PurchaseListener getListener() {
    return listener;
  }

  public void setListener(PurchaseListener listener) {
    this.listener = listener;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 424, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
    if (proxyResult.isSupported) {
      return (View) proxyResult.result;
    }

    // The dialog exists before its view does, so the back key can be routed to onKey here. onKey
    // dismisses the dialog through dismissSafely and consumes the key.
    getDialog().setOnKeyListener((dialog, keyCode, event) -> onKey(dialog, keyCode, event));
    return inflater.inflate(R.layout.vip_privilege_dialog, container, false);
  }

  private boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialog, new Integer(keyCode), event}, this, changeQuickRedirect, false, 431, new Class[]{DialogInterface.class, Integer.class, KeyEvent.class}, Boolean.class);
    if (proxyResult.isSupported) {
      return (boolean) proxyResult.result;
    }

    if (keyCode == KeyEvent.KEYCODE_BACK) {
      dismissSafely();
      return true;
    }
    return false;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 425, new Class[]{View.class, Bundle.class}, Void.class).isSupported) {
      return;
    }

    super.onViewCreated(view, savedInstanceState);
    privilegeList = view.findViewById(R.id.privilege_list);
    privilegeImage = view.findViewById(R.id.vip_privilege_image);
    contentText = view.findViewById(com.wellara.assassin.R.id.content);
    openVipButton = view.findViewById(com.wellara.assassin.R.id.open_vip);
    container = view.findViewById(com.wellara.assassin.R.id.container);
    // bottom is looked up from the com.ralmevia.chat resource class, and the layout must provide
    // it.
    bottomBar = view.findViewById(com.ralmevia.chat.R.id.bottom);
    titleNickText = view.findViewById(R.id.privilege_title_nick);
    // The grid and its adapter are set up before the presenter is created. This means
    // vipPrivilegeGuide already has an adapter to fill when data arrives.
    privilegeList.setLayoutManager(new GridLayoutManager(getContext(), 2));
    privilegeAdapter = new VipPrivilegeAdapter();
    privilegeList.setAdapter(privilegeAdapter);
    presenter = new VipPrivilegePresenterImpl();
    presenter.setVipPrivilegeView(this);
    // Super VIP is checked before normal VIP, so a user flagged as both gets the super styling
    // with the bottom bar hidden. A user who is neither gets no tier image, the white background,
    // a visible bottom bar and a different headline.
    if (QueenUserManager.getInstance().isSuperVip()) {
      privilegeImage.setImageResource(R.drawable.vip_super);
      container.setBackgroundResource(R.drawable.vip_privilege_super);
      contentText.setText("你的专属特权");
      bottomBar.setVisibility(View.GONE);
    } else if (QueenUserManager.getInstance().isNormalVip()) {
      privilegeImage.setImageResource(R.drawable.vip_normal);
      container.setBackgroundResource(R.drawable.vip_privilege_normal);
      bottomBar.setVisibility(View.VISIBLE);
      contentText.setText("你的专属特权");
    } else {
      privilegeImage.setVisibility(View.GONE);
      container.setBackgroundResource(R.drawable.vip_privilege_white);
      bottomBar.setVisibility(View.VISIBLE);
      contentText.setText("语音速配特权");
    }

    // When the uid is 0 the title keeps whatever text the layout gives it. Otherwise one of three
    // format strings, chosen in the same tier order, receives the user's nick.
    if (QueenUserManager.getInstance().getUid() != 0) {
      if (QueenUserManager.getInstance().isSuperVip()) {
        titleNickText.setText(String.format(getResources().getString(R.string.privilege_title_super_nick),
            QueenUserManager.getInstance().getUserInfo().nick));
      } else if (QueenUserManager.getInstance().isNormalVip()) {
        titleNickText.setText(String.format(getResources().getString(R.string.privilege_title_normal_nick),
            QueenUserManager.getInstance().getUserInfo().nick));
      } else {
        titleNickText.setText(String.format(getResources().getString(R.string.privilege_title_nick),
            QueenUserManager.getInstance().getUserInfo().nick));
      }

    }
    openVipButton.setOnClickListener(v -> onOpenVipClick(v));
  }

  private void onOpenVipClick(View view) {

    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 429, new Class[]{View.class}, Void.class).isSupported) {
      return;
    }

    TrackBjMatchphonePrivilegeClick trackBjMatchphonePrivilegeClick = new TrackBjMatchphonePrivilegeClick();
    // The tracking status is 3 for super VIP and 2 for normal VIP. It is 1 when isVip is false,
    // and 0 for a user whose isVip is true but who is neither super nor normal.
    if (QueenUserManager.getInstance().isSuperVip()) {
      trackBjMatchphonePrivilegeClick.status = "3";
    } else if (QueenUserManager.getInstance().isNormalVip()) {
      trackBjMatchphonePrivilegeClick.status = "2";
    } else if (!QueenUserManager.getInstance().isVip()) {
      trackBjMatchphonePrivilegeClick.status = "1";
    } else {
      trackBjMatchphonePrivilegeClick.status = "0";
    }
    TrackUtils.track(trackBjMatchphonePrivilegeClick);
    // This uses the same goods type as the match-fail dialog, but from 4 and source 3 instead of 5
    // and 4.
    QueenGoodsBuyManager.GoodsBuyParam buyParam = new QueenGoodsBuyManager.GoodsBuyParam();
    buyParam.setType("svip");
    buyParam.setFrom(4);
    buyParam.setSource(3);
    QueenGoodsBuyManager.Companion.getInstance()
        .buyGoods(getContext(), buyParam, (code, message) -> onGoodsBuyResult(code, message));
  }

  private void onGoodsBuyResult(int code, String message) {

    if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 430, new Class[]{Integer.class, String.class}, Void.class).isSupported) {
      return;
    }

    // The listener runs before dismissSafely. Codes other than 1 leave both the listener and the
    // dialog untouched.
    if (code == 1) {
      if (listener != null) {
        listener.onPurchaseSuccess();
      }
      dismissSafely();
    }
  }

  @Override
  public void onResume() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 426, new Class[]{}, Void.class).isSupported) {
      return;
    }

    super.onResume();
    // Guide data is requested on every resume, and the reply lands in vipPrivilegeGuide.
    presenter.vipPrivilegeGuide();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 427, new Class[]{Bundle.class}, Void.class).isSupported) {
      return;
    }

    super.onActivityCreated(savedInstanceState);

    Window window = getDialog().getWindow();
    if (window != null) {
      window.setBackgroundDrawable(new ColorDrawable(0));
      window.setGravity(Gravity.BOTTOM);
      window.setWindowAnimations(R.style.decDialogBottomAnim);
      // The height is a fraction of the screen height: 4/5 for normal VIP and 5/7 otherwise, so
      // super VIP and non-VIP users get the same size. The multiplication runs first, so a
      // 1920-pixel screen gives 9600/7 = 1371 pixels for 5/7, and 1536 for 4/5.
      if (QueenUserManager.getInstance().isSuperVip()) {
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            (int) (ScreenUtils.getScreenHeight(getContext()) * 5 / 7));
      } else if (QueenUserManager.getInstance().isNormalVip()) {
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            (int) (ScreenUtils.getScreenHeight(getContext()) * 4 / 5));
      } else {
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            (int) (ScreenUtils.getScreenHeight(getContext()) * 5 / 7));
      }
    }
  }

  /**
   * Left empty because this dialog only requests guide data.
   */
  @Override
  public void vipMatchFailAd(@NotNull VipAdPopopEntity vipAdPopopEntity) {

  }

  @Override
  public void vipPrivilegeGuide(@NotNull VipPrivilegeDataEntity dataEntity) {

    if (PatchProxy.proxy(new Object[]{dataEntity}, this, changeQuickRedirect, false, 428, new Class[]{VipPrivilegeDataEntity.class}, Void.class).isSupported) {
      return;
    }

    // The title and the list are applied independently, so a reply that lacks one still updates
    // the other. A null list leaves the adapter's current data as it was.
    if (dataEntity != null && dataEntity.title != null) {
      openVipButton.setText(dataEntity.title);
    }
    if (dataEntity != null && dataEntity.privileges != null) {
      privilegeAdapter.setData(dataEntity.privileges);
    }
  }

  /**
   * Lets the host react to a purchase that returned code 1. onPurchaseSuccess runs just before the
   * dialog dismisses itself.
   */
  public interface PurchaseListener {
    void onPurchaseSuccess();
  }
}
