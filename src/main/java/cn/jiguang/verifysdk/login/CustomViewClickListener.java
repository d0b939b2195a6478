/*
 * Click listener for a custom view: on click it runs the config's clickCallback, if one is set,
 * passing the stored context and the view given at construction rather than the view that was
 * clicked.
 */
package cn.jiguang.verifysdk.login;

import android.content.Context;
import android.view.View;

import cn.jiguang.verifysdk.core.CustomViewConfig;

public class CustomViewClickListener implements View.OnClickListener {
    final LoginUIHelper pageView;
    final CustomViewConfig clickConfig;
    final Context context;
    final View view;

    CustomViewClickListener(LoginUIHelper pageView, CustomViewConfig customViewConfig, Context context, View loadingView) {
        this.pageView = pageView;
        this.clickConfig = customViewConfig;
        this.context = context;
        this.view = loadingView;
    }

    @Override
    public void onClick(View v) {
        if (null != clickConfig.clickCallback) {
            clickConfig.clickCallback.onClicked(context, this.view);
        }
    }
}
