package sensetime;

import com.sensetime.stmobile.model.STHumanAction;

/**
 * Lends the SenseTime face detection to other effects: detection runs only while enabled.
 */
public class SenseTimeHolder {
    private final SenseTimeImpl senseTime;

    public SenseTimeHolder(SenseTimeImpl senseTime) {
        this.senseTime = senseTime;
    }

    public void setDetectEnabled(boolean enabled) {
        // The flag lives on the shared effect callback, so turning it off stops detection for
        // SenseTime's own rendering too.
        senseTime.getEffectCallback().setHumanActionDetectFlag(enabled);
    }

    public STHumanAction detectHumanAction(byte[] data) {
        return senseTime.getEffectCallback().detectHumanAction(data);
    }
}
