package com.ralmevia.queen.base;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * Where a fragment sets its views' listeners once its data is bound.
     */
    protected void initListeners() {
    }

    /**
     * Hides the loading dialog of the screen holding the fragment, once its data is loaded.
     */
    protected void hideLoading() {
        // Does nothing while the fragment is detached or its screen is not a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }
}
