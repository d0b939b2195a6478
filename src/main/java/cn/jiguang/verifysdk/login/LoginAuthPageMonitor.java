/*
 * Registers as an app-wide activity lifecycle observer that lays a custom login UI over the
 * carrier's authorization page. When a LoginAuthActivity starts and authStarted is false, it walks
 * the window's view tree and records the carrier's login view, back button, number text and
 * checkbox in OriginContentViews. It then builds a LoginUIHelper with this monitor as its
 * listener. Clicks and checkbox changes on the overlay come back here and are replayed on the
 * carrier views. When a LoginAuthActivity or CtLoginActivity is destroyed, the shared state is
 * reset and listener receives code 1.
 */
package cn.jiguang.verifysdk.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.ListenerWrapper;
import cn.jiguang.verifysdk.api.VerifySDK;
import cn.jiguang.verifysdk.core.CustomViewConfig;
import cn.jiguang.verifysdk.core.LoginCallback;
import cn.jiguang.verifysdk.utils.Logger;

import com.cmic.sso.sdk.activity.LoginAuthActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * monitor activity open or close
 * 本类主要作用：
 * 1.监控授权页面生命周期
 * 2.检测到授权页面启动，获取授权原始页面组件 {@link LoginAuthPageMonitor#originViews}
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class LoginAuthPageMonitor
        implements Application.ActivityLifecycleCallbacks, View.OnClickListener,
                   CompoundButton.OnCheckedChangeListener, LoginCallback {

    /**
     * Static, so closeAuthPage can reach the current helper without an instance; the collector may
     * clear the soft reference, so callers check get() each time.
     */
    private static SoftReference<LoginUIHelper> cachedPage;

    /**
     * Guards against building the overlay twice: set by getAndSet on the first start, and reset on
     * destroy or when setup throws.
     */
    private AtomicBoolean authStarted = new AtomicBoolean(false);
    /**
     * Null before the first fetch and after destroy; the click and check handlers test it before
     * use.
     */
    private OriginContentViews originViews = null;
    private ListenerWrapper<AuthPageEventListener> listener;

    /**
     * 构造方法，接收一个监听器并赋值给成员变量 listener
     *
     * @param listener 用于处理认证页面事件的监听器
     */
    public LoginAuthPageMonitor(ListenerWrapper<AuthPageEventListener> listener) {
        this.listener = listener;
    }

    /**
     * 获取所有子视图
     * 递归遍历视图层次结构，收集所有子视图并返回一个列表。
     *
     * @param view 需要收集子视图的父视图
     * @return 包含所有子视图的列表
     */
    private List<View> collectChildViews(View view) {
        // Depth-first, pre-order walk that leaves out the root itself; a view that is not a group
        // yields an empty list. Example: decor D holding A, with A holding B, gives [A, B].
        List<View> viewList = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View targetView = viewGroup.getChildAt(i);
                viewList.add(targetView);
                viewList.addAll(collectChildViews(targetView));
            }
        }
        return viewList;
    }

    /**
     * 首先检查 cachedPage 是否存在且不为空。
     * 如果条件满足，调用其 postLoadingTask() 方法。
     */
    static void closeAuthPage() {
        // Does nothing when no page was built or the helper has been collected.
        if (cachedPage != null && cachedPage.get() != null) {
            cachedPage.get().postLoadingTask();
        }
    }

    /**
     * 获取授权原始页面的内容，提取必要的视图对象，例如登录视图、返回按钮和复选框等。
     * 同时，它也会根据自定义的 JVerifyUIConfig 更新复选框的状态。
     *
     * @param activity 授权页面
     */
    private void fetchOriginViews(Activity activity) {
        // A fresh holder for each fetch, so views from an earlier page are not kept.
        originViews = new OriginContentViews();
        originViews.activity = activity;

        for (View view : collectChildViews(activity.getWindow().getDecorView())) {
            // For each id only the last matching view is kept. A view with the back-button or
            // number id that is not an ImageButton or TextView throws ClassCastException, which
            // onActivityStarted catches.
            switch (view.getId()) {
                // Login
                case 0x4444:
                    originViews.loginView = view;
                    break;

                // title bar return button
                case 0x6666:
                    originViews.navReturnButton = (ImageButton) view;
                    break;

                // mobile number
                case 0x7777:
                    originViews.mobileNumber = ((TextView) view).getText().toString();
                    break;

                default:
                    // Any CheckBox without one of the three ids becomes originCheckBox; if there
                    // are several, the last in walk order wins.
                    if (view instanceof CheckBox) {
                        // 原样式chekbox
                        originViews.originCheckBox = (CheckBox) view;
                        JVerifyUIConfig ui = VerifySDK.getInstance().getCustomUIConfig();
                        // The carrier box starts in the configured privacyState.
                        boolean isChecked = ui.privacyState();
                        originViews.originCheckBox.setChecked((isChecked));
                    }
                    break;
            }
        }
        Logger.info("CMViewInspector",
                 "[originViewFetcher] fetch finished . " + originViews);
    }

    @Override
    public void onCustomViewClick(CustomViewConfig config) {
        // Any Throwable from the callback, the activity lookup or the close is logged as a warning
        // instead of reaching the click dispatch.
        try {
            JVerifyUIClickCallback customBtnClickCallback = config.clickCallback;
            // closeOnClick closes the page by clicking the carrier's own back button, after the
            // callback has run.
            boolean close = config.closeOnClick;
            if (customBtnClickCallback != null) {
                customBtnClickCallback.onClicked(originViews.activity, config.view);
            }
            if (close && originViews != null) {
                originViews.performNavReturnClick();
            }
        } catch (Throwable e) {
            Logger.warn("CMViewInspector", "onCustomViewClick. warning = " + e.getMessage());
        }
    }

    /**
     * onActivityCreated() 在 Activity 被创建时调用。
     * 日志记录被创建的 Activity 对象及 Bundle 类型的状态保存。
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Logger.debug("CMViewInspector", "[onActivityCreated] . activity = " + activity + " savedInstanceState = " + bundle);
    }

    /**
     * onActivityDestroyed() 在 Activity 被销毁时调用。
     * 日志记录销毁的 Activity 对象，并在满足条件时实现资源和状态回滚的相关逻辑。
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.debug("CMViewInspector", "[onActivityDestroyed] . activity = " + activity);

        try {
            // Either carrier activity ends the session here, although only LoginAuthActivity
            // starts one in onActivityStarted.
            if (activity instanceof LoginAuthActivity || activity instanceof CtLoginActivity) {
                // Clearing the flag and the views lets the next start fetch afresh.
                authStarted.set(false);
                originViews = null;
                if (cachedPage != null) {
                    // Drops the helper, so closeAuthPage and onClick find nothing afterwards.
                    cachedPage.clear();
                }
                // The close event goes out with code 1 before clearListener is called.
                if (null != listener) {
                    // 授权页关闭事件
                    listener.safetyCallback(1, "auth activity closed.");
                    listener.clearListener();
                }
            }
        } catch (Throwable e) {
            Logger.warn("CMViewInspector", "onActivityDestroyed. warning = " + e.getMessage());
        }
    }

    /**
     * onActivityPaused() 在 Activity 失去焦点时调用。
     * 日志记录暂停的 Activity 对象。
     */
    @Override
    public void onActivityPaused(Activity activity) {
        Logger.debug("CMViewInspector", "[onActivityPaused] . activity = " + activity);
    }

    /**
     * onActivityResumed() 在 Activity 重新获得焦点时调用。
     * 日志记录回复焦点的 Activity 对象。
     */
    @Override
    public void onActivityResumed(Activity activity) {
        Logger.debug("CMViewInspector", "[onActivityResumed] . activity = " + activity);
    }

    /**
     * onActivitySaveInstanceState() 在 Activity 保存状态时调用。
     * 日志记录该 Activity 对象，及将要保存的状态。
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.debug("CMViewInspector",
                 "[onActivitySaveInstanceState] . activity = " + activity + " Bundle outState" +
                 outState);
    }

    /**
     * onActivityStarted() 在 Activity 开始被显示在屏幕上时调用。
     * 前半部分日志记录开始的 Activity 对象。
     * 然后，在 Activity 为 LoginAuthActivity 且尚未处理时，fetchOriginViews(activity) 会收集当前Activity层次结构中的所有子视图，
     * 并将感兴趣的子视图存储在 originViews 对象中，随后创建 LoginUIHelper 并显示登录视图。
     */
    @Override
    public void onActivityStarted(Activity activity) {
        Logger.debug("CMViewInspector", "[onActivityStarted] . activity = " + activity);
        if (activity instanceof LoginAuthActivity) {
            try {
                // getAndSet returns the old value, so only the first start after a reset proceeds;
                // later starts leave the existing overlay in place.
                if (!authStarted.getAndSet(true)) {
                    fetchOriginViews(activity);
                    // The helper is built for the CM operator with the captured number, and this
                    // monitor is passed for two of its arguments.
                    cachedPage = new SoftReference<>(
                            new LoginUIHelper(LoginUIHelper.OperatorType.OPERATOR_CM, originViews.mobileNumber, this, this));
                    // The local variable holds a strong reference, so the helper cannot be
                    // collected during the rest of setup.
                    LoginUIHelper uiHelper = cachedPage.get();
                    CmccAuth instance = CmccAuth.getInstance(activity);
                    // The logo name is set only when a CmccAuth instance exists.
                    if(instance != null){
                        uiHelper.setLogoName(instance.getUiConfigName());
                    }
                    uiHelper.setCustomViewListener(this);
                    uiHelper.showLoginView(activity);
                }
            } catch (Throwable t) {
                // Resetting the flag lets a later start retry; the failure itself is not logged.
                authStarted.set(false);
            }
        }
    }

    /**
     * onActivityStopped() 在 Activity 不再显示在屏幕上时调用。
     * 日志记录停止的 Activity 对象。
     */
    @Override
    public void onActivityStopped(Activity activity) {
        Logger.debug("CMViewInspector", "[onActivityStopped] . activity = " + activity);
    }

    /**
     * 复选框状态发生变化时被调用。
     * 将状态同步到OriginContentViews类实例的 originCheckBox 成员中。
     *
     * @param buttonView 状态变化的复选框
     * @param isChecked  it is checked or unchecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Mirrors the overlay box onto the carrier box, which the login click later reads.
        if(originViews != null){
            originViews.setOriginChecked(isChecked);
        }
    }

    /**
     * 运营商页面被点击时被调用。
     * 根据被点击视图的 ID，通过 performClick() 方法触发相应的点击事件：
     * 如果被点击的视图 ID 为 1001，则触发导航返回按钮的点击事件。
     * 如果被点击的视图 ID 为 1007，则触发登录视图的点击事件，并在 CheckBox 已选中时启动加载。
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // opt -> navReturn
            case 1001:
                // 返回键处理
                if (originViews != null) {
                    originViews.performNavReturnClick();
                }
                break;

            case 1007:
                if (originViews != null) {
                    // The carrier login click runs first. Loading then starts only if the carrier
                    // box is checked, or when no carrier box was found, because isOriginChecked
                    // returns true in that case.
                    originViews.performLoginClick();
                    /* 勾选状态处理 */
                    if (originViews.isOriginChecked()) {
                        if (cachedPage.get() != null) {
                            cachedPage.get().startLoading();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Holds the carrier page's views as found by fetchOriginViews; each helper does nothing when
     * its view is missing.
     */
    static class OriginContentViews {
        Activity activity;
        ImageButton navReturnButton;
        View loginView;
        CheckBox originCheckBox;
        String mobileNumber;

        private void performNavReturnClick() {
            if (navReturnButton != null) {
                navReturnButton.performClick();
            }

        }

        private void setOriginChecked(boolean checked) {
            if (originCheckBox != null) {
                originCheckBox.setChecked(checked);
            }
        }

        private void performLoginClick() {
            if (loginView != null) {
                loginView.performClick();
            }
        }

        /**
         * Returns true when there is no carrier checkbox, so a page without one never blocks the
         * loading step.
         */
        private boolean isOriginChecked() {
            if (originCheckBox != null) {
                return originCheckBox.isChecked();
            }
            return true;
        }

        @Override
        public String toString() {
            // Prints only whether each field is set, so the captured number text stays out of the
            // log.
            return "OriginContentViews{" + "activity=" + (activity != null) +
                   ", navReturnBtn=" + (navReturnButton != null) +
                   ", loginView=" + (loginView != null) +
                   ", originCheckBox=" + (originCheckBox != null) +
                   ", mobileNumber='" + (mobileNumber != null) + '\'' +
                   '}';
        }
    }
}
