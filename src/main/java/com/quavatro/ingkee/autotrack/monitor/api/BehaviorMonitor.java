package com.quavatro.ingkee.autotrack.monitor.api;

import com.quavatro.ingkee.autotrack.monitor.model.BehaviorModel;
import com.quavatro.ingkee.autotrack.monitor.model.ClickModel;
import com.quavatro.ingkee.autotrack.monitor.model.PageModel;

/**
 * Watches the user's pages and clicks and the app going to and from the background.
 */
public interface BehaviorMonitor {

    interface BehaviorListener {
        void onBehaviorChange(BehaviorModel behavior);
    }

    interface PageOpenListener {
        /**
         * referModel is the page closed before this one opened, or null for the first page.
         */
        void onPageOpenEvent(PageModel model, PageModel referModel);
    }

    interface PageCloseListener {
        void onPageCloseEvent(PageModel model);
    }

    interface ClickEventListener {
        /**
         * count runs from 1 over all clicks seen since monitoring started, in every watched
         * window.
         */
        void onClickEvent(ClickModel model, int count);
    }

    interface AppBackgroundListener {
        /**
         * Called with false when the first activity starts and true when the last one stops.
         */
        void onAppBackground(boolean enterBackground);
    }

    /**
     * The implementation calls every listener without a null check, so all five must be non-null.
     */
    void startMonitor(BehaviorListener behaviorListener, PageOpenListener pageOpenListener,
                      PageCloseListener pageCloseListener, ClickEventListener clickEventListener,
                      AppBackgroundListener appBackgroundListener);

    /**
     * The page shown now, or null.
     */
    PageModel getPageInfo();
}
