package com.wellara.assassin.profile.widget.FaceIdScanningView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wellara.assassin.R;

/**
 * The notice laid over a face screen while the user's own face must be verified first; it stays
 * until stopScanning.
 */
public class FaceIdScanningView extends FrameLayout {

    /**
     * Constructing adds the notice over the whole activity content at once. Call find first so a
     * second notice is not stacked on top.
     */
    public FaceIdScanningView(Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.view_face_id_scanning, this);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The notice already over the activity, or null.
     */
    public static FaceIdScanningView find(Activity activity) {
        // Only direct children of the content view are searched.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FaceIdScanningView) {
                return (FaceIdScanningView) content.getChildAt(i);
            }
        }
        return null;
    }

    public boolean isScanning() {
        // "Scanning" only means the view is still attached; stopScanning ends it by detaching.
        return getParent() != null;
    }

    public void stopScanning() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
