// Stand-in for JVerification's custom auth page view entry (view, close-on-click, click callback, nav bar placement).
package cn.jiguang.verifysdk.core;

import android.view.View;

import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;

public class CustomViewConfig {
    public final View view;
    public final boolean closeOnClick;
    public final JVerifyUIClickCallback clickCallback;
    public final boolean inNavBar;

    public CustomViewConfig(View view, boolean closeOnClick, JVerifyUIClickCallback clickCallback, boolean inNavBar) {
        this.view = view;
        this.closeOnClick = closeOnClick;
        this.clickCallback = clickCallback;
        this.inNavBar = inNavBar;
    }
}
