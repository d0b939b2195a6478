// Stand-in for JVerification's custom view click callback of the auth page.
package cn.jiguang.verifysdk.core;

public interface LoginCallback {
    void onCustomViewClick(CustomViewConfig config);
}
