package com.ralmevia.queen.facetime.activity;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * A phone with no call going on, as the platform tells a call-state listener of an app without
 * READ_CALL_LOG when it registers: idle, with an empty number (Robolectric passes null, which
 * FaceTimeManager's listener does not take).
 */
@Implements(TelephonyManager.class)
public class ShadowIdlePhone extends ShadowTelephonyManager {

    @Override
    protected void initListener(PhoneStateListener listener, int flags) {
        // Only a listener for call state gets the idle callback.
        if ((flags & PhoneStateListener.LISTEN_CALL_STATE) != 0) {
            // An empty number is passed instead of null, as the platform does.
            listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        }
        // The call-state flag is removed, so the superclass does not send its own callback with a
        // null number. LISTEN_CALL_STATE | LISTEN_SERVICE_STATE reaches it as LISTEN_SERVICE_STATE
        // alone.
        super.initListener(listener, flags & ~PhoneStateListener.LISTEN_CALL_STATE);
    }
}
