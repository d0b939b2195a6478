// Stand-in for the Umeng-bundled QQ SDK's com.umeng.qq.tencent.IUiListener.
package com.umeng.qq.tencent;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
