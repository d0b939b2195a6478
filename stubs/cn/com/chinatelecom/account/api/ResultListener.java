// Stand-in for China Telecom CtAuth's cn.com.chinatelecom.account.api.ResultListener.
package cn.com.chinatelecom.account.api;

public interface ResultListener {
    void onResult(String result);
}
