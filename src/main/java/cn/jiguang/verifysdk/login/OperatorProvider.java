/*
 * Declares what each carrier login implementation exposes: auth listener, replayed login and back
 * clicks, style and checkbox query.
 */
package cn.jiguang.verifysdk.login;

import cn.jiguang.verifysdk.AuthListener;

/**
 * 此接口处理三种运营商登录、事件回调
 */
public interface OperatorProvider {

    void setAuthListener(AuthListener listener);

    void performLoginClick();

    void performNavReturnClick();

    void setStyle(int orientation);

    void isOriginChecked();
}
