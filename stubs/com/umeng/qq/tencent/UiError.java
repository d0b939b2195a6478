// Stand-in for the Umeng-bundled QQ SDK's com.umeng.qq.tencent.UiError.
package com.umeng.qq.tencent;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
