// Stand-in for SenseTime STMobile's detection result as named by the native bridge (com.sensetime.stmobile.STHumanAction);
// the same result as com.sensetime.stmobile.model.STHumanAction.
package com.sensetime.stmobile;

public class STHumanAction extends com.sensetime.stmobile.model.STHumanAction {
}
