package torviNor.util;

import android.widget.Toast;

/**
 * Shows one toast at a time: a new toast cancels the one still on screen.
 */
public final class ToastHelper {
    /**
     * The last toast shown is kept so the next call can cancel it; cancelling one that has already
     * ended does nothing.
     */
    private static Toast sCurrent;

    private ToastHelper() {
    }

    public static void show(Toast toast) {
        if (sCurrent != null) {
            sCurrent.cancel();
        }
        sCurrent = toast;
        toast.show();
    }
}
