/*
 * Keeps one process-wide SpineContainerView. setView releases the previously held view before
 * storing the new one. clearView forgets the held view only when it is handed that same instance,
 * so a late clearView from an older view leaves a newer one in place.
 */
package com.ralmevia.queen.gift.spine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpineViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final SpineViewHolder INSTANCE = new SpineViewHolder();
    private SpineContainerView containerView;

    private SpineViewHolder() {
    }

    public static SpineViewHolder getInstance() {
        return INSTANCE;
    }

    public void setView(SpineContainerView spineContainerView) {
        if (!PatchProxy.proxy(new Object[]{spineContainerView}, this, changeQuickRedirect, false, 37, new Class[]{SpineContainerView.class}, Void.class).isSupported) {
            SpineContainerView previousView = this.containerView;
            if (previousView != null) {
                // This also runs when the view already held is passed again, releasing it before
                // it is stored once more.
                previousView.release();
            }
            this.containerView = spineContainerView;
        }
    }

    public void clearView(SpineContainerView spineContainerView) {
        if (!PatchProxy.proxy(new Object[]{spineContainerView}, this, changeQuickRedirect, false, 38, new Class[]{SpineContainerView.class}, Void.class).isSupported && System.identityHashCode(this.containerView) == System.identityHashCode(spineContainerView)) {
            this.containerView = null;
        }
    }
}
