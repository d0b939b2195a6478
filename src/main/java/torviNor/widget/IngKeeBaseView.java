package torviNor.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A panel page that is shown and hidden by its host; it tracks whether it is shown, attached and
 * destroyed.
 */
public class IngKeeBaseView extends FrameLayout {
    protected boolean shown;
    protected boolean visible;
    private boolean attached;
    private boolean destroyed;

    public IngKeeBaseView(Context context) {
        super(context);
    }

    /**
     * The host calls this, not onShow. shown is set before onShow runs, so an override already
     * sees it; visible changes only if the override calls super.
     */
    public void onViewShow() {
        shown = true;
        onShow();
    }

    /**
     * shown is cleared before onHide runs, the mirror of onViewShow.
     */
    public void onViewHide() {
        shown = false;
        onHide();
    }

    public void onShow() {
        visible = true;
    }

    public void onHide() {
        visible = false;
    }

    public void onDestroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isAttached() {
        return attached;
    }

    /**
     * attached follows the window: true from attach until the next detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }
}
