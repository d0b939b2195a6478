// Stand-in for the Baidu face SDK's usage statistics (com.baidu.aip.face.stat.Ast). There is no statistics service
// here, so hits are not sent anywhere.
package com.baidu.aip.face.stat;

public class Ast {
    private static final Ast INSTANCE = new Ast();

    public static Ast getInstance() {
        return INSTANCE;
    }

    public void faceHit(String type) {
    }
}
