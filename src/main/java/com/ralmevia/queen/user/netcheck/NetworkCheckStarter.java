package com.ralmevia.queen.user.netcheck;

import android.content.Context;

/**
 * Opens the network check with the checks the server asked for.
 */
public interface NetworkCheckStarter {
    /**
     * Passes the config on as JSON in the "config" extra that CheckNetworkActivity reads.
     */
    void launch(Context context, NetworkDiagnoseConfig config);
}
