// Stand-in for WeBank face verify's com.webank.facelight.tools.WbCloudFaceVerifySdk. The WeBank verify service and a
// camera are not reachable here, so the SDK login fails (network domain) and a verify run ends unsuccessful.
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    public static class InputData implements Serializable {
        public final String userName, idType, idNo, orderNo, openApiAppId, openApiAppVersion, openApiNonce, openApiUserId,
                openApiSign, keyLicence;
        public final FaceVerifyStatus.Mode verifyMode;

        public InputData(String userName, String idType, String idNo, String orderNo, String openApiAppId,
                         String openApiAppVersion, String openApiNonce, String openApiUserId, String openApiSign,
                         FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.userName = userName;
            this.idType = idType;
            this.idNo = idNo;
            this.orderNo = orderNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private String orderNo;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Bundle data, WbCloudFaceVeirfyLoginListner listener) {
        Serializable input = data == null ? null : data.getSerializable("inputData");
        orderNo = input instanceof InputData ? ((InputData) input).orderNo : null;
        WbFaceError error = new WbFaceError(WbFaceError.WBFaceErrorDomainLoginNetwork, "41001", "login failed",
                "verify service not reachable");
        if (listener != null) MAIN.post(() -> listener.onLoginFailed(error));
    }

    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener listener) {
        WbFaceError error = new WbFaceError(WbFaceError.WBFaceErrorDomainLoginNetwork, "41001", "not logged in",
                "verify service not reachable");
        if (listener != null) MAIN.post(() -> listener.onFinish(new WbFaceVerifyResult(false, orderNo, error)));
    }
}
