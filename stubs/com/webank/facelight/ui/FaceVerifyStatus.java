// Stand-in for WeBank face verify's com.webank.facelight.ui.FaceVerifyStatus (verify modes).
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    public enum Mode { ACT, NUM, REFLECTION }
}
