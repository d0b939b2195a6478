// Stand-in for JVerification's cn.jiguang.verifysdk.api.JVerifyUIConfig: the auth page look. Values the app sets come
// from the Builder; the rest are the page defaults (-1 = offset not set).
package cn.jiguang.verifysdk.api;

import android.graphics.drawable.Drawable;
import android.view.View;

import cn.jiguang.verifysdk.core.CustomViewConfig;

import java.util.ArrayList;
import java.util.List;

public class JVerifyUIConfig {
    private int navColor = 0xff3973ff, navTextColor = 0xffffffff, numberColor = 0xff333333, logBtnTextColor = 0xffffffff;
    private int sloganTextColor = 0xff999999, clauseBaseColor = 0xff999999, clauseColor = 0xff3973ff;
    private int logoWidth = 70, logoHeight = 70, logoOffsetY = 50, numFieldOffsetY = 184, sloganOffsetY = 224, logBtnOffsetY = 254;
    private String navText = "登录", navReturnImgPath = "umcsdk_return_bg", logBtnText = "本机号码一键登录", logBtnImgPath = "umcsdk_login_btn_bg";
    private String checkedImgPath = "umcsdk_check_image", uncheckedImgPath = "umcsdk_uncheck_image";
    private String clauseName, clauseUrl, clauseNameTwo, clauseUrlTwo;
    private boolean logoHidden, privacyState;
    private final List<CustomViewConfig> customViews = new ArrayList<>();

    /**
     * Getters returning a literal are fixed here; the SDK's Builder can set each of them, but this
     * Builder cannot.
     */
    public int getNavColor() { return navColor; }
    public String getNavText() { return navText; }
    public int getNavTextColor() { return navTextColor; }
    public int getNavTextSize() { return 18; }
    public String getNavReturnImgPath() { return navReturnImgPath; }
    public boolean isNavHidden() { return false; }
    public boolean isNavTransparent() { return false; }
    public boolean isNavReturnBtnHidden() { return false; }
    public int getNavReturnBtnWidth() { return 24; }
    public int getNavReturnBtnHeight() { return 24; }
    public int getNavReturnBtnOffsetX() { return 12; }
    public int getNavReturnBtnOffsetY() { return -1; }
    public int getNavReturnBtnRightOffsetX() { return -1; }
    public String getAuthBGImgPath() { return "umcsdk_auth_bg"; }
    public int getLogoWidth() { return logoWidth; }
    public int getLogoHeight() { return logoHeight; }
    public int getLogoOffsetX() { return -1; }
    public int getLogoOffsetY() { return logoOffsetY; }
    public int getLogoOffsetBottomY() { return -1; }
    public boolean isLogoHidden() { return logoHidden; }
    public int getNumberColor() { return numberColor; }
    public int getNumberSize() { return 18; }
    public int getNumFieldOffsetY() { return numFieldOffsetY; }
    public int getNumberOffsetX() { return -1; }
    public int getNumberFieldOffsetBottomY() { return -1; }
    public int getNumberFieldWidth() { return -2; }
    public int getNumberFieldHeight() { return -2; }
    public int getSloganTextColor() { return sloganTextColor; }
    public int getSloganTextSize() { return 10; }
    public int getSloganOffsetX() { return -1; }
    public int getSloganOffsetY() { return sloganOffsetY; }
    public int getSloganBottomOffsetY() { return -1; }
    public boolean isSloganHidden() { return false; }
    public String getLogBtnText() { return logBtnText; }
    public int getLogBtnTextColor() { return logBtnTextColor; }
    public int getLogBtnTextSize() { return 16; }
    public String getLogBtnBackgroundPath() { return logBtnImgPath; }
    public int getLogBtnWidth() { return -1; }
    public int getLogBtnHeight() { return 45; }
    public int getLogBtnOffsetX() { return -1; }
    public int getLogBtnOffsetY() { return logBtnOffsetY; }
    public int getLogBtnBottomOffsetY() { return -1; }
    public String getCheckedImgPath() { return checkedImgPath; }
    public String getUncheckedImgPath() { return uncheckedImgPath; }
    public boolean privacyState() { return privacyState; }
    public boolean isPrivacyCheckboxHidden() { return false; }
    public boolean isPrivacyCheckboxInCenter() { return false; }
    public int getPrivacyCheckboxSize() { return 9; }
    public boolean isPrivacyTextGravityCenter() { return false; }
    public boolean isPrivacyWithBookTitleMark() { return false; }
    public int getPrivacyTextSize() { return 10; }
    public int getPrivacyOffsetX() { return -1; }
    public int getPrivacyOffsetY() { return 30; }
    public int getPrivacyTopOffsetY() { return -1; }
    public String getPrivacyClauseStart() { return "登录即同意"; }
    public String getPrivacyClauseAnd1() { return "和"; }
    public String getPrivacyClauseAnd2() { return "、"; }
    public String getPrivacyClauseEnd() { return "并使用本机号码登录"; }
    public String getClauseName() { return clauseName; }
    public String getClauseUrl() { return clauseUrl; }
    public String getClauseNameTwo() { return clauseNameTwo; }
    public String getClauseUrlTwo() { return clauseUrlTwo; }
    public int getClauseBaseColor() { return clauseBaseColor; }
    public int getClauseColor() { return clauseColor; }
    public int getPrivacyNavColor() { return navColor; }
    public int getPrivacyNavTitleTextColor() { return navTextColor; }
    public int getPrivacyNavTitleTextSize() { return 18; }
    public Drawable getPrivacyNavReturnBtn() { return null; }
    public boolean isDialogMode() { return false; }
    public boolean isDialogBottom() { return false; }
    public int getDialogWidth() { return 300; }
    public int getDialogHeight() { return 400; }
    public int getDialogOffsetX() { return 0; }
    public int getDialogOffsetY() { return 0; }
    public boolean isStatusBarHidden() { return false; }
    public boolean isStarusBarTransparent() { return false; }
    public boolean isStatusBarDarkMode() { return false; }
    public boolean isStatusBarColorWithNav() { return false; }
    public List<CustomViewConfig> getCustomViews() { return customViews; }

    public static class Builder {
        private final JVerifyUIConfig c = new JVerifyUIConfig();

        public Builder setNavColor(int v) { c.navColor = v; return this; }
        public Builder setNavText(String v) { c.navText = v; return this; }
        public Builder setNavTextColor(int v) { c.navTextColor = v; return this; }
        public Builder setNavReturnImgPath(String v) { c.navReturnImgPath = v; return this; }
        public Builder setLogoWidth(int v) { c.logoWidth = v; return this; }
        public Builder setLogoHeight(int v) { c.logoHeight = v; return this; }
        public Builder setLogoHidden(boolean v) { c.logoHidden = v; return this; }
        public Builder setLogoOffsetY(int v) { c.logoOffsetY = v; return this; }
        /**
         * The path is ignored here, unlike the SDK, which shows that image as the page logo; no
         * getter returns it.
         */
        public Builder setLogoImgPath(String v) { return this; }
        public Builder setNumberColor(int v) { c.numberColor = v; return this; }
        public Builder setNumFieldOffsetY(int v) { c.numFieldOffsetY = v; return this; }
        public Builder setSloganTextColor(int v) { c.sloganTextColor = v; return this; }
        public Builder setSloganOffsetY(int v) { c.sloganOffsetY = v; return this; }
        public Builder setLogBtnText(String v) { c.logBtnText = v; return this; }
        public Builder setLogBtnTextColor(int v) { c.logBtnTextColor = v; return this; }
        public Builder setLogBtnImgPath(String v) { c.logBtnImgPath = v; return this; }
        public Builder setLogBtnOffsetY(int v) { c.logBtnOffsetY = v; return this; }
        public Builder setAppPrivacyOne(String name, String url) { c.clauseName = name; c.clauseUrl = url; return this; }
        public Builder setAppPrivacyTwo(String name, String url) { c.clauseNameTwo = name; c.clauseUrlTwo = url; return this; }
        public Builder setAppPrivacyColor(int base, int clause) { c.clauseBaseColor = base; c.clauseColor = clause; return this; }
        public Builder setCheckedImgPath(String v) { c.checkedImgPath = v; return this; }
        public Builder setUncheckedImgPath(String v) { c.uncheckedImgPath = v; return this; }
        public Builder setPrivacyState(boolean v) { c.privacyState = v; return this; }
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            c.customViews.add(new CustomViewConfig(view, finishFlag, callback, false));
            return this;
        }
        public JVerifyUIConfig build() { return c; }
    }
}
