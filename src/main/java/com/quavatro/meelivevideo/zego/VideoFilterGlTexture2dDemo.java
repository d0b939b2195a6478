package com.quavatro.meelivevideo.zego;

import com.zego.zegoavkit2.videofilter.ZegoVideoFilter;
import com.zego.zegoliveroom.ZegoLiveRoom;

import sensetime.EffectController;
import sensetime.SenseTimeImpl;

/**
 * The Zego capture filter that runs the SenseTime beauty on the camera frames. Beauty and face
 * values go to the SenseTime controller (slots 0-2 redden/smooth/whiten, 3-5 eye/face/jaw).
 */
public class VideoFilterGlTexture2dDemo extends ZegoVideoFilter {
    private int screenWidth;
    private int screenHeight;
    private int format;
    private int facing;
    private int orientation;
    private ZegoLiveRoom zegoLiveRoom;
    private boolean publishAudioMute;
    private boolean sendPic;
    private String picPath;
    private String picPathHL;
    private boolean beautyEnabled;
    private boolean fourVideo;
    private SenseTimeImpl senseTime;

    /**
     * Only stores the capture settings; nothing in this class reads them back.
     */
    public void setCaptureParams(int screenWidth, int screenHeight, int format, int facing, int orientation) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.format = format;
        this.facing = facing;
        this.orientation = orientation;
    }

    /**
     * Width, height and format stay as set by setCaptureParams; only facing and orientation
     * change.
     */
    public void switchFacing(int facing, int orientation) {
        this.facing = facing;
        this.orientation = orientation;
    }

    public void setZegoLiveRoom(ZegoLiveRoom zegoLiveRoom) {
        this.zegoLiveRoom = zegoLiveRoom;
    }

    public void setIsPublishAudioMute(boolean mute) {
        this.publishAudioMute = mute;
    }

    public void setSendPic(boolean sendPic, String picPath, String picPathHL) {
        this.sendPic = sendPic;
        this.picPath = picPath;
        this.picPathHL = picPathHL;
    }

    /**
     * The flag is stored even with no SenseTime set; only the controller call is skipped then.
     */
    public void enableBeauty(boolean enable) {
        beautyEnabled = enable;
        EffectController controller = controller();
        if (controller != null) {
            controller.setBeautifyEnabled(enable);
        }
    }

    public void setFourVideo(boolean fourVideo) {
        this.fourVideo = fourVideo;
    }

    public void setmSenseTime(SenseTimeImpl senseTime) {
        this.senseTime = senseTime;
    }

    /**
     * Slots 0-2 of the controller. With no SenseTime set, or after releaseGL, the values are
     * dropped and not kept for later.
     */
    public void setBeautyParams(float skin, float smooth, float whiten) {
        EffectController controller = controller();
        if (controller != null) {
            controller.setBeautyParam(0, skin);
            controller.setBeautyParam(1, smooth);
            controller.setBeautyParam(2, whiten);
        }
    }

    /**
     * Slots 3-5 of the controller; dropped the same way when there is no SenseTime.
     */
    public void setFaceParams(float largeEye, float shrinkFace, float shrinkJaw) {
        EffectController controller = controller();
        if (controller != null) {
            controller.setBeautyParam(3, largeEye);
            controller.setBeautyParam(4, shrinkFace);
            controller.setBeautyParam(5, shrinkJaw);
        }
    }

    /**
     * Drops the GL side of the filter: the SenseTime effects it drew with.
     */
    public void releaseGL() {
        if (senseTime != null) {
            // After this, controller() gives null, so the beauty and face setters do nothing until
            // setmSenseTime is called again.
            senseTime.getEffectCallback().destroy();
            senseTime = null;
        }
    }

    /**
     * Null when no SenseTime is set or after releaseGL; every caller checks for it.
     */
    private EffectController controller() {
        return senseTime == null ? null : senseTime.getController();
    }
}
