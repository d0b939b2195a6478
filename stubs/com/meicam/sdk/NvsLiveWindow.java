// Stand-in for Meishe's com.meicam.sdk.NvsLiveWindow (the editor's preview surface). No Meishe engine is bundled, so
// nothing is ever drawn into it.
package com.meicam.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class NvsLiveWindow extends SurfaceView {
    public NvsLiveWindow(Context context) {
        super(context);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
