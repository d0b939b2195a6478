// Stand-in for SenseTime STMobile's detected hand.
package com.sensetime.stmobile.model;

public class STMobileHand {
    public long handAction;
}
