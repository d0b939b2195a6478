// Stand-in for JVerification's cn.jiguang.verifysdk.AuthListener (auth page listener held by the operator providers).
package cn.jiguang.verifysdk;

public interface AuthListener {
    void close();
}
