// Stand-in for SenseTime STMobile's com.sensetime.stmobile.model.STHumanAction (one frame's detection result).
package com.sensetime.stmobile.model;

public class STHumanAction {
    public int faceCount;
    public int handCount;
    public STMobileHand[] hands = new STMobileHand[0];
}
