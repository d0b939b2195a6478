/*
 * Shows a bottom-anchored dialog that sells the "svip" goods type and fills its texts from the
 * presenter's match-fail ad. onViewCreated binds the price, tips and button views and creates a
 * presenter that answers through vipMatchFailAd. Each onResume asks for that ad again. A button
 * tap starts a purchase, and result code 1 or the back key closes the dialog.
 */
package com.ralmevia.queen.vip.dialog;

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
import android.view.WindowManager;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.base.dialog.BaseDialogFragment;
import com.ralmevia.queen.pay.QueenGoodsBuyManager;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.queen.vip.VipPrivilegeContract;
import com.ralmevia.queen.vip.entity.VipAdPopopEntity;
import com.ralmevia.queen.vip.entity.VipPrivilegeDataEntity;
import com.ralmevia.queen.vip.presenter.VipPrivilegePresenterImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;

public class VipMatchFailDialog extends BaseDialogFragment implements
    VipPrivilegeContract.VipPrivilegeView {

  /**
   * Passed to every PatchProxy.proxy call in this class. When the proxy reports a call as
   * supported, the method returns the proxy's result, or simply returns, and its own body does not
   * run.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private TextView priceText;
  private TextView tipsText;
  private TextView openVipButton;
  /**
   * Created in onViewCreated and first used in onResume, which the fragment lifecycle runs later.
   */
  private VipPrivilegePresenterImpl presenter;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 416, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
    if (proxyResult.isSupported) {
      return (View) proxyResult.result;
    }

    // The dialog already exists when onCreateView runs, so the key listener can be attached here,
    // before the view is inflated.
    getDialog().setOnKeyListener((dialog, keyCode, event) -> onKey(dialog, keyCode, event));
    return inflater.inflate(R.layout.vip_match_fail_dialog, container, false);
  }

  private boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialog, new Integer(keyCode), event}, this, changeQuickRedirect, false, 423, new Class[]{DialogInterface.class, Integer.class, KeyEvent.class}, Boolean.class);
    if (proxyResult.isSupported) {
      return (boolean) proxyResult.result;
    }

    // The back key is consumed and handled by dismissSafely instead of the default cancel. Any
    // other key returns false, so the dialog processes it as usual.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      dismissSafely();
      return true;
    }
    return false;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 417, new Class[]{View.class, Bundle.class}, Void.class).isSupported) {
      return;
    }

    super.onViewCreated(view, savedInstanceState);
    // These ids come from the com.wellara.assassin resource class, so the layout must declare them
    // under those names.
    priceText = view.findViewById(com.wellara.assassin.R.id.price);
    tipsText = view.findViewById(com.wellara.assassin.R.id.tips);
    openVipButton = view.findViewById(com.wellara.assassin.R.id.open_vip);
    // The presenter reports back through this fragment's vipMatchFailAd, which writes to the three
    // views bound just above.
    presenter = new VipPrivilegePresenterImpl();
    presenter.setVipPrivilegeView(this);
    openVipButton.setOnClickListener(v -> onOpenVipClick(v));
  }

  private void onOpenVipClick(View view) {

    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 421, new Class[]{View.class}, Void.class).isSupported) {
      return;
    }

    QueenGoodsBuyManager.GoodsBuyParam buyParam = new QueenGoodsBuyManager.GoodsBuyParam();
    // These values differ from the privilege dialog's purchase, which sends from 4 and source 3.
    buyParam.setType("svip");
    buyParam.setFrom(5); //匹配失败弹框
    buyParam.setSource(4);
    QueenGoodsBuyManager.Companion.getInstance()
        .buyGoods(getContext(), buyParam, (code, message) -> onGoodsBuyResult(code, message));
  }

  private void onGoodsBuyResult(int code, String message) {

    if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 422, new Class[]{Integer.class, String.class}, Void.class).isSupported) {
      return;
    }

    // Any code other than 1 is ignored and the dialog stays open.
    if (code == 1) {
      dismissSafely();
    }
  }

  @Override
  public void onResume() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 418, new Class[]{}, Void.class).isSupported) {
      return;
    }

    super.onResume();
    // The ad is requested on every resume, so the texts are fetched again each time the dialog
    // returns to the foreground.
    presenter.vipMatchFailAd();
  }

  /**
   * Left empty because this dialog only requests the match-fail ad.
   */
  @Override
  public void vipPrivilegeGuide(@NotNull VipPrivilegeDataEntity vipPrivilegeDataEntity) {
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 419, new Class[]{Bundle.class}, Void.class).isSupported) {
      return;
    }

    super.onActivityCreated(savedInstanceState);

    // The window is configured here, after the activity exists. It gets a transparent background,
    // bottom gravity and the bottom animation style, and fills the width at 450 dp converted to
    // pixels.
    Window window = getDialog().getWindow();
    if (window != null) {
      window.setBackgroundDrawable(new ColorDrawable(0));
      window.setGravity(Gravity.BOTTOM);
      window.setWindowAnimations(R.style.decDialogBottomAnim);
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(getContext(), 450f));
    }
  }

  @Override
  public void vipMatchFailAd(@NotNull VipAdPopopEntity vipAdPopopEntity) {

    if (PatchProxy.proxy(new Object[]{vipAdPopopEntity}, this, changeQuickRedirect, false, 420, new Class[]{VipAdPopopEntity.class}, Void.class).isSupported) {
      return;
    }

    // The parameter is annotated NotNull, but a null reply is still skipped and leaves the current
    // texts in place.
    if (vipAdPopopEntity == null) {
      return;
    }
    this.priceText.setText(vipAdPopopEntity.money);
    this.tipsText.setText(vipAdPopopEntity.tips);
    this.openVipButton.setText(vipAdPopopEntity.button_title);
  }
}
