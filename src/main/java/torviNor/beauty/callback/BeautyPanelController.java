package torviNor.beauty.callback;

import android.app.Activity;
import android.view.View;

import torviNor.beauty.ui.BeautyPanel;

import com.quavatro.meelivevideo.VideoManager;

/**
 * Contract for building and driving a beauty panel. createPanel builds one for a mode and host
 * view, live id, living flag, orientation, initial tab and spacing. The other methods select tabs,
 * switch or test modes, attach listeners and the video manager, and release it.
 */
public interface BeautyPanelController {
    BeautyPanel createPanel(@BeautyModeType int modeType, Activity activity, View view, String liveId, boolean living,
                            int orientation, int tabType, int spacePixel);

    void onTabSelected(int tv2);

    void release();

    void setBeautyMode(@BeautyModeType int modeType);

    void setEventListener(BeautyEventListener eventCallBack);

    void setVideoManager(VideoManager videoManager);

    boolean isSupported(@BeautyModeType int modeType);

}
