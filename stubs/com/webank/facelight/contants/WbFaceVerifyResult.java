// Stand-in for WeBank face verify's com.webank.facelight.contants.WbFaceVerifyResult.
package com.webank.facelight.contants;

import java.io.Serializable;

public class WbFaceVerifyResult implements Serializable {
    private final boolean success;
    private final String orderNo;
    private final WbFaceError error;

    public WbFaceVerifyResult(boolean success, String orderNo, WbFaceError error) {
        this.success = success;
        this.orderNo = orderNo;
        this.error = error;
    }

    public boolean isSuccess() { return success; }
    public String getOrderNo() { return orderNo; }
    public WbFaceError getError() { return error; }
}
