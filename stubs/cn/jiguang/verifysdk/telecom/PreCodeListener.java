// Stand-in for JVerification's China Telecom pre-code listener.
package cn.jiguang.verifysdk.telecom;

public interface PreCodeListener {
    void onResult(int code, String token, String message, String operator);

    void onError(int code, String message);
}
