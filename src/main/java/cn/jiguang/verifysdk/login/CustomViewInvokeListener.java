/*
 * Click listener that hands its CustomViewConfig to a LoginCallback. LoginAuthPageMonitor's
 * onCustomViewClick is one such callback: it runs the config's own callback and closes the page
 * when closeOnClick is set.
 */
package cn.jiguang.verifysdk.login;

import android.view.View;

import cn.jiguang.verifysdk.core.CustomViewConfig;
import cn.jiguang.verifysdk.core.LoginCallback;

public final class CustomViewInvokeListener implements View.OnClickListener {
    final LoginCallback clickCallback;
    final CustomViewConfig clickConfig;

    CustomViewInvokeListener(LoginCallback clickCallback, CustomViewConfig clickConfig) {
        this.clickCallback = clickCallback;
        this.clickConfig = clickConfig;
    }

    @Override
    public void onClick(View v) {
        LoginCallback inspector = this.clickCallback;
        if (null != inspector) {
            inspector.onCustomViewClick(clickConfig);
        }
    }
}
