package com.ralmevia.queen.base.swipedialog;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * A full-screen image dialog. getViewPager names the view that shows the images, the view a
 * subclass lets the user page through; by default the dialog has none.
 */
public class SwipeAwayDialogFragment extends DialogFragment {

    /**
     * Subclasses with images override this, so callers must handle null.
     */
    public View getViewPager() {
        return null;
    }
}
