/*
 * Builds the one-tap login screen of an activity in code from the shared JVerifyUIConfig.
 * showLoginView sets window and status-bar flags and installs a root RelativeLayout as the content
 * view. It then adds the navigation bar, logo, a content block with phone number, slogan and login
 * button, the privacy-agreement row and any caller-supplied custom views. Views locate one another
 * through fixed integer ids, above all 1002 for the navigation bar that other views place
 * themselves BELOW. createContentLayout stores the login button and its spinner in fields, so the
 * loading methods only work after showLoginView has built the screen.
 */
package cn.jiguang.verifysdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifySDK;
import cn.jiguang.verifysdk.core.CustomViewConfig;
import cn.jiguang.verifysdk.core.LoginCallback;
import cn.jiguang.verifysdk.utils.Logger;
import cn.jiguang.verifysdk.utils.ResourceUtils;

import java.util.List;

public class LoginUIHelper {

  /**
   * Snapshot of the SDK's custom UI settings taken in the constructor; most create methods read
   * sizes, colors, texts and offsets from it, and an offset of -1 switches a view to its default
   * alignment.
   */
  JVerifyUIConfig uiConfig;
  /**
   * Set by createContentLayout; startLoading and stopLoading toggle its clickability so taps are
   * ignored while the spinner runs.
   */
  RelativeLayout loginButtonLayout;
  /**
   * Spinner placed inside loginButtonLayout; null until showLoginView has run createContentLayout.
   */
  LoadingView loadingView;
  /**
   * Receives clicks from both the login button layout (id 1007) and the nav bar back button (id
   * 1001).
   */
  private View.OnClickListener loginClickListener;
  CompoundButton.OnCheckedChangeListener checkListener;
  /**
   * Passed into the listeners of custom views outside the nav bar; addCustomViews captures the
   * value at build time, so it must be set before showLoginView.
   */
  private LoginCallback loginCallback;

  /**
   * Drawable resource name for the logo; null or empty falls back to the app icon.
   */
  private String logoName;
  private String phoneNumber;
  private OperatorType operatorType;

  /**
   * Only stores its arguments and reads the current UI config; no views exist until showLoginView
   * is called.
   */
  public LoginUIHelper(OperatorType operatorType, String phoneNumber,
                       View.OnClickListener clickListener, CompoundButton.OnCheckedChangeListener checkListener) {
    this.phoneNumber = phoneNumber;
    this.operatorType = operatorType;
    this.loginClickListener = clickListener;
    this.checkListener = checkListener;
    this.uiConfig = VerifySDK.getInstance().getCustomUIConfig();
  }

  /**
   * Converts dp to pixels, rounding to nearest: at density 2.0, 16dp gives 16*2+0.5=32.5,
   * truncated to 32, and 16.3dp gives 33.1, truncated to 33. The values -1 and -2 equal the layout
   * constants MATCH_PARENT and WRAP_CONTENT and pass through unchanged, so they keep that meaning
   * when used as sizes. If the density can't be read, the dp value is returned as pixels.
   */
  public static int dip2px(Context context, float dpValue) {
    if (dpValue == -1 || dpValue == -2) {
      return (int) dpValue;
    }
    final float scale;
    try {
      scale = context.getResources().getDisplayMetrics().density;
    } catch (Exception e) {
      return (int) dpValue;
    }
    return (int) (dpValue * scale + 0.5f);
  }

  /**
   * Marks the clause names inside the privacy text built by createPrivacyLayout by recomputing
   * their character ranges from the same config pieces in the same order, so the two methods must
   * change together. The operator clause always gets a span; each custom clause gets one only when
   * its dialog exists.
   */
  private static SpannableString createPrivacySpannable(
      JVerifyUIConfig config, OperatorType type,
      String totalStr,
      PrivacyWebDialog dialog,
      PrivacyWebDialog dialog1,
      PrivacyWebDialog dialog2) {
    SpannableString ss = new SpannableString(totalStr);
    ClauseSpan span = new ClauseSpan(dialog);
    PrivacyClauseSpan span1 = null;
    UserAgreementSpan span2 = null;
    if (dialog1 != null) {
      span1 = new PrivacyClauseSpan(dialog1);
    }
    if (dialog2 != null) {
      span2 = new UserAgreementSpan(dialog2);
    }
    int startIndex;
    // The operator clause starts right after the configured lead-in text; the added counts match
    // the operator titles appended in createPrivacyLayout (11 characters for CT, 10 for CM and
    // CU).
    startIndex = config.getPrivacyClauseStart().length();
    int endIndex = startIndex;
    // lengths of the operator clause names
    if (type == OperatorType.OPERATOR_CT) {
      endIndex = startIndex + 11;
    } else if (type == OperatorType.OPERATOR_CM) {
      endIndex = startIndex + 10;
    } else if (type == OperatorType.OPERATOR_CU) {
      endIndex = startIndex + 10;
    }
    // Two more characters for the 《 and 》 marks that createPrivacyLayout wraps around the operator
    // title; a 6-character lead-in with CT and marks gives the range 6 to 19.
    if (config.isPrivacyWithBookTitleMark()) {
      endIndex += 2;
    }
    // EXCLUSIVE_INCLUSIVE lets text inserted at the end of a range join that span.
    ss.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

    // With both custom clauses the text reads lead-in, operator title, And1, first name, And2,
    // second name; each start index skips the connector before it.
    if (dialog1 != null && dialog2 != null) {
      startIndex = endIndex + config.getPrivacyClauseAnd1().length();
      endIndex = startIndex + config.getClauseName().length();
      ss.setSpan(span1, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      startIndex = endIndex + config.getPrivacyClauseAnd2().length();
      endIndex = startIndex + config.getClauseNameTwo().length();
      ss.setSpan(span2, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      return ss;
    }
    if (dialog1 != null) {
      startIndex = endIndex + config.getPrivacyClauseAnd1().length();
      endIndex = startIndex + config.getClauseName().length();
      ss.setSpan(span1, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      return ss;
    }
    // A lone second clause is joined with And1, not And2, matching the text createPrivacyLayout
    // builds in that case.
    if (dialog2 != null) {
      startIndex = endIndex + config.getPrivacyClauseAnd1().length();
      endIndex = startIndex + config.getClauseNameTwo().length();
      ss.setSpan(span2, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }
    return ss;
  }

  /**
   * Sized from the config and left-aligned when an X offset is set, otherwise centered; anchored
   * to the bottom when a bottom offset is set, otherwise below the nav bar id 1002. In dialog mode
   * 50dp is added to the top offset.
   */
  private ImageView createLogoView(final Context context, final JVerifyUIConfig config, String name) {
    ImageView image = new ImageView(context);
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(dip2px(context, config.getLogoWidth()), dip2px(context, config.getLogoHeight()));
    if (config.getLogoOffsetX() != -1) {
      params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    } else {
      params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    }
    if (config.getLogoOffsetBottomY() != -1) {
      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    } else {
      params.addRule(RelativeLayout.BELOW, 1002);
    }
    params.setMargins(
        dip2px(context, config.getLogoOffsetX()),
        dip2px(context, ((config.isDialogMode() ? config.getLogoOffsetY() + 50 : config.getLogoOffsetY()))),
        0, dip2px(context, config.getLogoOffsetBottomY()));
    image.setLayoutParams(params);
    image.setId(1003);
    // A hidden logo is INVISIBLE rather than GONE, so it still occupies its area in the layout.
    if (config.isLogoHidden()) {
      image.setVisibility(View.INVISIBLE);
      return image;
    }
    // The app icon is the fallback; a named drawable replaces it when the lookup succeeds, and a
    // failed lookup is only logged.
    Drawable drawable = ResourceUtils.getAppIcon(context);
    int logoId = 0;
    if (!TextUtils.isEmpty(name)) {
      try {
        logoId = ResourceUtils.getDrawableId(context, name);
        drawable = context.getResources().getDrawable(logoId);
      } catch (Throwable e) {
        Logger.warn("LoginUIHelper", "logo Image :" + name + " not found, error is:" + e);
      }
    }
    // When neither a named drawable nor the app icon is available, the thrown exception aborts
    // showLoginView, which then returns false.
    if (logoId != 0) {
      image.setBackgroundResource(logoId);
    } else {
      if (drawable != null) {
        image.setBackgroundDrawable(drawable);
      } else {
        throw new Resources.NotFoundException("app icon resource not found ");
      }
    }
    return image;
  }

  private LinearLayout createPrivacyLayout(Context context, final JVerifyUIConfig config,
                                           OperatorType type, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
    // Each operator has its own terms page shown in the first dialog; the two optional dialogs
    // load the config's clause URLs and are created only when those URLs are non-empty.
    String clauseUrl = "";
    if (type == OperatorType.OPERATOR_CU) {
      clauseUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
    } else if (type == OperatorType.OPERATOR_CT) {
      clauseUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
    } else if (type == OperatorType.OPERATOR_CM) {
      clauseUrl = "http://wap.cmpassport.com/resources/html/contract.html";
    }

    PrivacyWebDialog dialog = new PrivacyWebDialog(context, android.R.style.Theme_Translucent_NoTitleBar, clauseUrl);
    dialog.setOnKeyListener(new ProtocolDialogBackKeyListener(this, dialog));
    PrivacyWebDialog dialog1 = null;
    PrivacyWebDialog dialog2 = null;
    if (!TextUtils.isEmpty(config.getClauseUrl())) {
      dialog1 = new PrivacyWebDialog(context, android.R.style.Theme_Translucent_NoTitleBar, config.getClauseUrl());
      dialog1.setOnKeyListener(new ProtocolDialogKeyListener(this, dialog1));
    }
    if (!TextUtils.isEmpty(config.getClauseUrlTwo())) {
      dialog2 = new PrivacyWebDialog(context, android.R.style.Theme_Translucent_NoTitleBar, config.getClauseUrlTwo());
      dialog2.setOnKeyListener(new WebDialogBackKeyListener(this, dialog2));
    }
    // Row holding the checkbox cell and the privacy text, centered horizontally.
    LinearLayout linearLayout = new LinearLayout(context);
    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
    linearLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
    RelativeLayout.LayoutParams relyParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    // Default 52dp side margins. With a custom X offset the left margin becomes that offset and
    // the right margin takes the rest of the 104dp total, so the width stays the same: at density
    // 2, an offset of 20dp gives left 40px and right 208-40=168px.
    int marginLeft = LoginUIHelper.dip2px(context, 52);
    int marginRight = LoginUIHelper.dip2px(context, 52);

    if (config.getPrivacyOffsetX() != -1) {
      marginLeft = LoginUIHelper.dip2px(context, config.getPrivacyOffsetX());
      marginRight = 2 * LoginUIHelper.dip2px(context, 52) - marginLeft;
    }
    // A top offset places the row below the nav bar; otherwise it sits at the bottom, with the Y
    // offset as its bottom margin.
    if (config.getPrivacyTopOffsetY() != -1) {
      relyParams.addRule(RelativeLayout.BELOW, 1002);
    } else {
      relyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    }

    relyParams.setMargins(marginLeft, dip2px(context, config.getPrivacyTopOffsetY()), marginRight, dip2px(context, config.getPrivacyOffsetY()));
    linearLayout.setLayoutParams(relyParams);
    // The checkbox is checked before the listener is attached, so that initial state causes no
    // callback; the later toggle does reach the listener.
    final CheckBox checkBox = new CheckBox(context);
    checkBox.setChecked(true);
    checkBox.setOnCheckedChangeListener(checkedChangeListener);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dip2px(context, 30), RelativeLayout.LayoutParams.MATCH_PARENT);
    // A 30dp-wide cell wraps the checkbox and toggles it on click, giving a larger tap area than
    // the box itself.
    RelativeLayout rl = new RelativeLayout(context);
    rl.setLayoutParams(params);
    rl.setOnClickListener(new CheckBoxToggleListener(this, checkBox));
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        dip2px(context, (float) config.getPrivacyCheckboxSize()), dip2px(context, (float) config.getPrivacyCheckboxSize()));
    // Top-aligned with a 5dp drop by default; the center option drops the margin and centers
    // vertically.
    int topMargin = dip2px(context, 5.0f);
    if (config.isPrivacyCheckboxInCenter()) {
      layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
      topMargin = 0;
    }
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    layoutParams.setMargins(0, topMargin, 0, 0);
    checkBox.setLayoutParams(layoutParams);
    checkBox.setId(1009);
    rl.addView(checkBox);
    linearLayout.addView(rl);

    TextView privacyTxt = new TextView(context);
    privacyTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getPrivacyTextSize());
    LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    llParams.setMargins(dip2px(context, 5), 0, 0, 0);
    privacyTxt.setLayoutParams(llParams);
    linearLayout.addView(privacyTxt);
    privacyTxt.setTextColor(config.getClauseBaseColor());

    // Assembles lead-in, operator title (optionally in book title marks), connectors with custom
    // clause names, and closing text; createPrivacySpannable relies on exactly this order and
    // these lengths.
    String privacy = "";
    privacy += config.getPrivacyClauseStart();

    StringBuilder operator = new StringBuilder();
    if (type == OperatorType.OPERATOR_CT) {
      operator.append("天翼账号服务与隐私协议");
    } else if (type == OperatorType.OPERATOR_CU) {
      operator.append("联通统一认证服务条款");
    } else if (type == OperatorType.OPERATOR_CM) {
      operator.append("中国移动认证服务条款");
    }
    if (config.isPrivacyWithBookTitleMark()) {
      operator.insert(0, "《").append("》");
    }
    privacy += operator;

    // Custom clauses appear only when their names are non-empty; a lone second name uses the first
    // connector.
    if (!TextUtils.isEmpty(config.getClauseName()) && !TextUtils.isEmpty(config.getClauseNameTwo())) {
      privacy += config.getPrivacyClauseAnd1() + config.getClauseName() + config.getPrivacyClauseAnd2() + config.getClauseNameTwo();
    } else {
      if (!TextUtils.isEmpty(config.getClauseName())) {
        privacy += config.getPrivacyClauseAnd1() + config.getClauseName();
      } else if (!TextUtils.isEmpty(config.getClauseNameTwo())) {
        privacy += config.getPrivacyClauseAnd1() + config.getClauseNameTwo();
      }
    }
    privacy += config.getPrivacyClauseEnd();

    privacyTxt.setText(LoginUIHelper.createPrivacySpannable(config, type, privacy, dialog, dialog1, dialog2));
    // Adds 8px between lines; the transparent highlight keeps a tapped span from flashing a color,
    // and LinkMovementMethod routes touches in the text to its spans.
    privacyTxt.setLineSpacing(8, 1);
    privacyTxt.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
    privacyTxt.setMovementMethod(LinkMovementMethod.getInstance());
    privacyTxt.setGravity(config.isPrivacyTextGravityCenter() ? Gravity.CENTER : Gravity.CENTER_VERTICAL);

    // An empty ColorDrawable removes the default check mark so the background resource serves as
    // the box image; the built-in image name is used when resolving the configured one throws.
    checkBox.setButtonDrawable(new ColorDrawable());
    int checkBoxImgId = 0;
    try {
      checkBoxImgId = ResourceUtils.getDrawableId(context, config.getCheckedImgPath());
    } catch (Exception e) {
      checkBoxImgId = ResourceUtils.getDrawableId(context, "umcsdk_check_image");
    }
    checkBox.setBackgroundResource(checkBoxImgId);
    // Applies the configured initial state; because the listener is already attached, unchecking
    // here notifies it.
    if (!config.privacyState()) checkBox.toggle();
    // INVISIBLE hides the box but keeps its layout space, and the surrounding cell still toggles
    // it on tap.
    if (config.isPrivacyCheckboxHidden()) {
      checkBox.setVisibility(CheckBox.INVISIBLE);
    }
    return linearLayout;
  }

  /**
   * Full-size layer holding the number view, slogan and login button, and the place where the
   * button and spinner fields are assigned. The spinner is added last inside the button so it
   * draws over the label.
   */
  private RelativeLayout createContentLayout(Context context) {
    RelativeLayout contentLayout = new RelativeLayout(context);
    contentLayout.setId(1004);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    contentLayout.setLayoutParams(layoutParams);
    contentLayout.addView(createNumberView(context));
    contentLayout.addView(createSloganView(context, uiConfig, operatorType));
    loginButtonLayout = createLoginButton(context, uiConfig, loginClickListener);
    loadingView = createLoadingView(context);
    loginButtonLayout.addView(loadingView);
    contentLayout.addView(loginButtonLayout);
    return contentLayout;
  }

  /**
   * The button is a RelativeLayout with a centered label, and clicks go to the layout, which
   * carries id 1007. Placement follows the logo's rules: an X offset means left-aligned, a bottom
   * offset means bottom-anchored, otherwise below id 1002.
   */
  private RelativeLayout createLoginButton(Context context, final JVerifyUIConfig config, View.OnClickListener listener) {
    RelativeLayout loginButtonLayout = new RelativeLayout(context);
    RelativeLayout.LayoutParams relyParams = new RelativeLayout.LayoutParams(
        dip2px(context, config.getLogBtnWidth()), dip2px(context, config.getLogBtnHeight()));
    int marginLeft = 0;
    if (config.getLogBtnOffsetX() != -1) {
      marginLeft = dip2px(context, config.getLogBtnOffsetX());
      relyParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    } else {
      relyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }

    if (config.getLogBtnBottomOffsetY() != -1) {
      relyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    } else {
      relyParams.addRule(RelativeLayout.BELOW, 1002);
    }
    relyParams.setMargins(marginLeft, dip2px(context, config.getLogBtnOffsetY()), 0, dip2px(context, config.getLogBtnBottomOffsetY()));
    loginButtonLayout.setLayoutParams(relyParams);
    loginButtonLayout.setId(1007);

    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_IN_PARENT);
    TextView loginButton = new TextView(context);
    loginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getLogBtnTextSize());
    loginButton.setLayoutParams(params);
    loginButton.setText(config.getLogBtnText());
    loginButton.setTextColor(config.getLogBtnTextColor());
    loginButtonLayout.addView(loginButton);

    // Falls back to the built-in button background name if resolving the configured one throws.
    int loginBtnBgId = 0;
    try {
      loginBtnBgId = ResourceUtils.getDrawableId(context, config.getLogBtnBackgroundPath());
    } catch (Throwable e) {
      loginBtnBgId = ResourceUtils.getDrawableId(context, "umcsdk_login_btn_bg");
    }
    loginButtonLayout.setBackgroundResource(loginBtnBgId);
    if (listener != null) {
      loginButtonLayout.setOnClickListener(listener);
    }
    return loginButtonLayout;
  }

  /**
   * Static and reads the config from the SDK itself, so it needs no helper instance. Builds a 49dp
   * top bar with id 1002, which other views reference in BELOW rules, holding a back button (id
   * 1001) and a centered title.
   */
  static RelativeLayout createNavBar(Context context, boolean isNeedTransparent, final String navText, View.OnClickListener listener) {
    JVerifyUIConfig config = VerifySDK.getInstance().getCustomUIConfig();
    RelativeLayout navLayout = new RelativeLayout(context);
    RelativeLayout.LayoutParams navParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, LoginUIHelper.dip2px(context, 49));
    navParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    navLayout.setLayoutParams(navParams);

    ImageButton backBtn = new ImageButton(context);

    RelativeLayout.LayoutParams relyParams = new RelativeLayout.LayoutParams(
        LoginUIHelper.dip2px(context, config.getNavReturnBtnWidth()),
        LoginUIHelper.dip2px(context, config.getNavReturnBtnHeight()));

    // Without a Y offset the back button is vertically centered; a right offset moves it to the
    // right edge instead of the left.
    if (config.getNavReturnBtnOffsetY() == -1) {
      relyParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    }
    if (config.getNavReturnBtnRightOffsetX() == -1) {
      relyParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    } else {
      relyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    }
    relyParams.setMargins(
        LoginUIHelper.dip2px(context, config.getNavReturnBtnOffsetX()),
        LoginUIHelper.dip2px(context, config.getNavReturnBtnOffsetY()),
        LoginUIHelper.dip2px(context, config.getNavReturnBtnRightOffsetX()), 0);
    backBtn.setLayoutParams(relyParams);

    if (listener != null) {
      backBtn.setOnClickListener(listener);
    }
    backBtn.setId(1001);
    backBtn.setBackgroundColor(Color.TRANSPARENT);
    if (config.isNavReturnBtnHidden()) {
      backBtn.setVisibility(ImageView.GONE);
    }

    TextView textView = new TextView(context);
    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    textParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    textView.setLayoutParams(textParams);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) config.getNavTextSize());
    navLayout.addView(backBtn);
    navLayout.addView(textView);
    navLayout.setId(1002);
    navLayout.setBackgroundColor(config.getNavColor());
    textView.setText(navText);
    textView.setTextColor(config.getNavTextColor());
    int iconId;
    try {
      iconId = ResourceUtils.getDrawableId(context, config.getNavReturnImgPath());
    } catch (Exception e) {
      iconId = ResourceUtils.getDrawableId(context, "umcsdk_return_bg");
    }
    backBtn.setImageResource(iconId);
    backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // Runs after the config color is applied, so transparency overrides it.
    if (isNeedTransparent) {
      navLayout.setBackgroundColor(Color.TRANSPARENT);
    }
    // A hidden bar is GONE and takes no space.
    if (config.isNavHidden()) {
      navLayout.setVisibility(RelativeLayout.GONE);
    }
    return navLayout;
  }

  /**
   * Operator-specific attribution text, placed at the parent's top or bottom depending on whether
   * a bottom offset is set, unlike the other views that fall back to below id 1002.
   */
  private TextView createSloganView(final Context context, final JVerifyUIConfig config, OperatorType type) {
    TextView sloganView = new TextView(context);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    if (config.getSloganOffsetX() != -1) {
      params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    } else {
      params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }

    if (config.getSloganBottomOffsetY() != -1) {
      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    } else {
      params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    }

    params.setMargins(
        dip2px(context, config.getSloganOffsetX()),
        dip2px(context, config.getSloganOffsetY()),
        0, dip2px(context, config.getSloganBottomOffsetY()));
    sloganView.setLayoutParams(params);
    sloganView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getSloganTextSize());
    sloganView.setTextColor(config.getSloganTextColor());
    sloganView.setId(1006);
    if (type == OperatorType.OPERATOR_CU) {
      sloganView.setText("中国联通提供认证服务");
    } else if (type == OperatorType.OPERATOR_CT) {
      sloganView.setText("天翼账号提供认证服务");
    } else if (type == OperatorType.OPERATOR_CM) {
      sloganView.setText("中国移动提供认证服务");
    }
    if (config.isSloganHidden()) {
      sloganView.setVisibility(TextView.GONE);
    }
    return sloganView;
  }

  /**
   * Shrinks the activity window to the configured dialog size and offset, and does nothing if
   * there is no window. With bottom placement the gravity becomes BOTTOM and the Y offset is not
   * applied; the X offset is always applied.
   */
  private void setDialogWindowParams(Activity activity, JVerifyUIConfig config) {
    Window window = activity.getWindow();
    if (window != null) {
      WindowManager.LayoutParams wl = window.getAttributes();
      wl.width = dip2px(activity.getApplicationContext(), config.getDialogWidth());
      wl.height = dip2px(activity.getApplicationContext(), (float) config.getDialogHeight());
      wl.x = dip2px(activity, config.getDialogOffsetX());
      if (config.isDialogBottom()) {
        wl.gravity = Gravity.BOTTOM;
      } else {
        wl.y = dip2px(activity, (float) config.getDialogOffsetY());
      }
      window.setAttributes(wl);
    }
  }

  /**
   * Adds only custom views flagged for the nav bar, and none when the bar is null, as in dialog
   * mode. Each view is detached from any earlier parent first, since a view can have only one
   * parent. Errors are caught and logged per view, so one bad view doesn't stop the rest.
   */
  private void addNavCustomViews(Context context, RelativeLayout relativeLayout, JVerifyUIConfig config) {
    for (CustomViewConfig viewConfig : config.getCustomViews()) {
      try {
        final View customView = viewConfig.view;
        if (viewConfig.inNavBar && relativeLayout != null) {
          customView.setOnClickListener(
              new CustomViewClickListener(this, viewConfig, context, customView));
          ViewParent viewParent = customView.getParent();
          if (viewParent instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) viewParent;
            parent.removeView(customView);
          }
          relativeLayout.addView(customView);
        }
      } catch (Throwable e) {
        Logger.error("LoginUIHelper", "addNavCustomView error:" + e);
      }
    }
  }

  /**
   * Static so any window can get the same status-bar rules. Translucent status is cleared first
   * and re-added only for a transparent status bar, or for a transparent nav bar whose color the
   * status bar follows outside dialog mode.
   */
  public static void setStatusBarStyle(Window window, final JVerifyUIConfig config, int navColor) {
    if (config.isStatusBarHidden()) {
      window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      if (config.isStarusBarTransparent()
          || (config.isNavTransparent()
          && config.isStatusBarColorWithNav()
          && !config.isDialogMode())) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      }
    }
    // From API 23 dark mode sets the light-status-bar flag, which gives dark icons; this call
    // replaces any earlier system UI flags of the decor view.
    if (config.isStatusBarDarkMode()) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        window.getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      }
    }

    // From API 21 the status bar takes the nav color when so configured outside dialog mode;
    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      if (config.isStatusBarColorWithNav()
          && !config.isDialogMode()) {
        window.setStatusBarColor(navColor);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      }
    }
  }

  /**
   * Counterpart of addNavCustomViews for views not in the nav bar: they go into the content layer,
   * and their clicks are bound with the callback passed in.
   */
  private static void addCustomViews(RelativeLayout layout, JVerifyUIConfig config, LoginCallback callback) {
    for (CustomViewConfig viewConfig : config.getCustomViews()) {
      try {
        View customView = viewConfig.view;
        if (!viewConfig.inNavBar) {
          customView.setOnClickListener(
              new CustomViewInvokeListener(callback, viewConfig));
          ViewParent viewParent = customView.getParent();
          if (viewParent instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) viewParent;
            parent.removeView(customView);
          }
          layout.addView(customView);
        }
      } catch (Throwable e) {
        Logger.error("LoginUIHelper", "addCustomView error:" + e);
      }
    }
  }

  /**
   * Shows the phone number string as given, centered in a box of the configured size; placement
   * follows the logo's rules.
   */
  private TextView createNumberView(Context context) {
    TextView numberView = new TextView(context);
    RelativeLayout.LayoutParams relyParams = new RelativeLayout.LayoutParams(
        LoginUIHelper.dip2px(context, uiConfig.getNumberFieldWidth()),
        LoginUIHelper.dip2px(context, uiConfig.getNumberFieldHeight()));

    if (uiConfig.getNumberOffsetX() != -1) {
      relyParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    } else {
      relyParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    }

    if (uiConfig.getNumberFieldOffsetBottomY() != -1) {
      relyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    } else {
      relyParams.addRule(RelativeLayout.BELOW, 1002);
    }
    relyParams.setMargins(LoginUIHelper.dip2px(context, uiConfig.getNumberOffsetX()),
        dip2px(context, uiConfig.getNumFieldOffsetY()), 0,
        LoginUIHelper.dip2px(context, uiConfig.getNumberFieldOffsetBottomY()));

    numberView.setGravity(Gravity.CENTER);
    numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) uiConfig.getNumberSize());
    numberView.setText(phoneNumber);
    numberView.setId(1005);
    numberView.setTextColor(uiConfig.getNumberColor());
    numberView.setLayoutParams(relyParams);
    return numberView;
  }

  /**
   * Spinner that stays GONE until startLoading, vertically centered and right-aligned 12dp from
   * the button's edge.
   */
  private LoadingView createLoadingView(Context context) {
    LoadingView loadingView = new LoadingView(context);
    loadingView.setBackgroundResource(ResourceUtils.getDrawableId(context, "umcsdk_load_dot_white"));
    loadingView.setVisibility(View.GONE);
    RelativeLayout.LayoutParams relyParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    relyParams.addRule(RelativeLayout.CENTER_VERTICAL);
    relyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    relyParams.rightMargin = dip2px(context, 12);
    loadingView.setLayoutParams(relyParams);
    return loadingView;
  }

  /**
   * Detaches every configured custom view from whatever parent it has, so the same view objects
   * can be added again on a later screen. The try wraps the whole loop, so one exception ends it
   * and leaves later views attached.
   */
  public void removeCustomViews() {
    List<CustomViewConfig> viewConfigs = uiConfig.getCustomViews();
    try {
      for (int i = 0; i < viewConfigs.size(); i++) {
        CustomViewConfig viewConfig = viewConfigs.get(i);
        ViewParent viewParent = viewConfig.view.getParent();
        if (viewParent instanceof ViewGroup) {
          ViewGroup parent = (ViewGroup) viewParent;
          parent.removeView(viewConfig.view);
        }
      }
    } catch (Throwable e) {
      Logger.error("LoginUIHelper", "removeCustomView error:" + e);
    }
  }

  /**
   * Must be called before showLoginView to reach the custom views' listeners.
   */
  public void setCustomViewListener(LoginCallback callback) {
    this.loginCallback = callback;
  }

  /**
   * Read by createLogoView during showLoginView, so it has to be set before that call.
   */
  public void setLogoName(String logoName) {
    this.logoName = logoName;
  }

  /**
   * Window flags and dialog sizing come first, then the root layout becomes the content view
   * before the children are built. Returns true when every view was built and false if any
   * creation step threw; the root layout stays installed either way. Custom views are added last
   * so they draw above the built-in ones.
   */
  public boolean showLoginView(Activity activity) {
    // From API 21 the system navigation bar is made translucent.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = activity.getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }
    LoginUIHelper.setStatusBarStyle(activity.getWindow(), uiConfig, uiConfig.getNavColor());
    if (uiConfig.isDialogMode()) {
      setDialogWindowParams(activity, uiConfig);
    }

    RelativeLayout mainLayout = new RelativeLayout(activity);
    mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    // A background image that can't be resolved falls back to plain white.
    try {
      mainLayout.setBackgroundResource(ResourceUtils.getDrawableId(activity, uiConfig.getAuthBGImgPath()));
    } catch (Throwable e) {
      mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
    }
    activity.setContentView(mainLayout);
    // fitsSystemWindows pads the root so content stays clear of the translucent system bars.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      mainLayout.setFitsSystemWindows(true);
    }
    mainLayout.setClipToPadding(true);
    try {
      RelativeLayout navLayout = null;
      if (!uiConfig.isDialogMode()) {
        navLayout = createNavBar(activity, uiConfig.isNavTransparent(), uiConfig.getNavText(), loginClickListener);
        mainLayout.addView(navLayout);
      }

      // Content layer positioned below the nav bar id 1002; in dialog mode no nav bar is added.
      RelativeLayout realContentLayout = new RelativeLayout(activity);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      params.addRule(RelativeLayout.BELOW, 1002);
      realContentLayout.setLayoutParams(params);
      mainLayout.addView(realContentLayout);

      realContentLayout.addView(createLogoView(activity, uiConfig, logoName));
      realContentLayout.addView(createContentLayout(activity));
      realContentLayout.addView(createPrivacyLayout(activity, uiConfig, operatorType, new CheckBoxBackgroundListener(this)));

      addNavCustomViews(activity, navLayout, uiConfig);
      addCustomViews(realContentLayout, uiConfig, loginCallback);
      return true;
    } catch (Throwable e) {
      Logger.error("LoginUIHelper", "UI资源加载异常 :" + e.getMessage());
    }
    return false;
  }

  /**
   * Requires a successful showLoginView, since both fields are null before it; taps on the button
   * are ignored while loading.
   */
  public void startLoading() {
    loadingView.show();
    loginButtonLayout.setClickable(false);
  }

  public void stopLoading() {
    loadingView.hide();
    loginButtonLayout.setClickable(true);
  }

  /**
   * Queues ViewRefreshRunnable on the spinner's message queue, so it runs on the UI thread even
   * when posted from another thread.
   */
  public void postLoadingTask() {
    loadingView.post(new ViewRefreshRunnable(this));
  }

  /**
   * Selects the operator-specific terms URL, clause title, title length and slogan.
   */
  public enum OperatorType {
    OPERATOR_CU, OPERATOR_CT, OPERATOR_CM
  }

  /**
   * ImageView that plays an animation loaded once at construction while shown.
   */
  static class LoadingView extends ImageView {

    private Animation loadingAnimation = null;

    public LoadingView(Context context) {
      super(context);
      initAnimation(context);
    }

    public void show() {
      setVisibility(View.VISIBLE);
      startAnimation(loadingAnimation);
    }

    /**
     * The linear interpolator keeps the animation's progress at a constant rate through each
     * cycle.
     */
    protected void initAnimation(Context context) {
      loadingAnimation =
          AnimationUtils.loadAnimation(context, ResourceUtils.getAnimId(context, "umcsdk_anim_loading"));
      LinearInterpolator interpolatorLin = new LinearInterpolator();
      loadingAnimation.setInterpolator(interpolatorLin);
    }

    /**
     * clearAnimation stops the running animation; show starts it again from the beginning.
     */
    public void hide() {
      setVisibility(View.GONE);
      clearAnimation();
    }
  }
}
