package torviNor.beauty.ui;

import android.content.Context;

import torviNor.beauty.callback.BeautyEventListener;

/**
 * The beauty panel that hosts the tabs; it hands them the Activity it was opened from and the
 * host's event listener.
 */
public class BeautyPanel {
    /**
     * The Activity itself is held, so the panel must not outlive it.
     */
    private final Context activityContext;
    private BeautyEventListener eventListener;

    public BeautyPanel(Context activityContext, BeautyEventListener eventListener) {
        this.activityContext = activityContext;
        this.eventListener = eventListener;
    }

    public Context getActivityContext() {
        return activityContext;
    }

    public BeautyEventListener getEventListener() {
        return eventListener;
    }

    /**
     * Tabs that read getEventListener after this call get the new listener.
     */
    public void setEventListener(BeautyEventListener eventListener) {
        this.eventListener = eventListener;
    }
}
