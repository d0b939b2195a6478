/*
 * Keeps the latest capture, beauty, face, mute, picture-sending, four-video, room and SenseTime
 * settings for the SDK's video filter, and builds a new VideoFilterGlTexture2dDemo from them on
 * each create(). Every setter except setSenseTime stores its value. When a filter is current, each
 * setter also forwards to it, while switchFacing logs an error if none is. destroy() only drops
 * the reference, so the settings carry over to the next create(). Beauty, face, capture and
 * SenseTime state share one lock with create()'s replay, while mute, picture, four-video, room and
 * facing are written without it.
 */
package com.quavatro.meelivevideo.zego;

import com.quavatro.meelivevideo.zego.util.ZegoLog;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilter;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilterFactory;
import com.zego.zegoliveroom.ZegoLiveRoom;

import sensetime.SenseTimeImpl;

/**
 * Holds filter settings and replays them in create(); while a filter exists, setters also forward
 * to it (setSenseTime then only forwards).
 */
public class VideoFilterFactoryDemo extends ZegoVideoFilterFactory {

    /**
     * The filter from the latest create(); it is null before the first create() and after
     * destroy(), and while it is null the setters only store.
     */
    private VideoFilterGlTexture2dDemo mFilter = null;
    private boolean isAudioMute = false;
    private boolean isSendPic = false;
    private String picPath = null, picPathHL = null;
    private int mOrientation = 0;
    private boolean isFourVideo = false;
    private ZegoLiveRoom stroreZegoRoom;
    private Object lock = new Object();

    @Override
    public ZegoVideoFilter create() {
        mFilter = new VideoFilterGlTexture2dDemo();

        // Applied before the lock even when the width is still zero; the guarded call below
        // applies the values again once a width has been set.
        mFilter.setCaptureParams(mScreenWidth, mScreenHeight, mFormat, mFacing, mOrientation);

        if (stroreZegoRoom != null) {
            mFilter.setZegoLiveRoom(stroreZegoRoom);
        }
        mFilter.setIsPublishAudioMute(isAudioMute);
        // With picture sending off no setSendPic call is made, so the new filter keeps its own
        // default; when it is on, the stored room's preview mirror is also turned off.
        if (isSendPic) {
            mFilter.setSendPic(isSendPic, picPath, picPathHL);
            if (stroreZegoRoom != null) {
                stroreZegoRoom.enablePreviewMirror(false);
            }
        }

        // Setters that take this lock store a value, forward it to mFilter, or both, so replaying
        // here under the lock means a concurrent setter reaches the new filter either way.
        synchronized (lock) {
            mFilter.enableBeauty(mEnBeauty);
            mFilter.setFourVideo(isFourVideo);
            // A zero width means capture params were never set or were set with width 0; after
            // setCaptureParams(720, 1280, ...) this check passes and the call is repeated under
            // the lock.
            if (mScreenWidth != 0) {
                mFilter.setCaptureParams(mScreenWidth, mScreenHeight, mFormat, mFacing, mOrientation);
            }

            // Non-null only if setSenseTime ran while no filter existed, because a call made while
            // a filter is live forwards the value without storing it.
            if (mSenseTime != null) {
                mFilter.setmSenseTime(mSenseTime);
            }

            // All-zero values are skipped, so setting (0, 0, 0) after (0.3, 0.5, 0.2) leaves the
            // next filter with its own defaults rather than zeros; (0, 0.5, 0) is still applied.
            if (mSkin != 0 || mSmooth != 0 || mWhiten != 0) {
                mFilter.setBeautyParams(mSkin, mSmooth, mWhiten);
            }

            if (mLargeEye != 0 || mShrinkFace != 0 || mShrinkJaw != 0) {
                mFilter.setFaceParams(mLargeEye, mShrinkFace, mShrinkJaw);
            }
        }

        return mFilter;
    }

    @Override
    public void destroy(ZegoVideoFilter zegoVideoFilter) {
        // The argument is ignored, and the stored settings stay for the next create().
        mFilter = null;
    }

    public void setAudioMute(boolean mute) {
        isAudioMute = mute;
        if (mFilter != null) {
            mFilter.setIsPublishAudioMute(isAudioMute);
        }
    }

    public void setSendPicture(boolean is, String path, String pathHL) {
        isSendPic = is;
        picPath = path;
        picPathHL = pathHL;

        if (mFilter != null) {
            mFilter.setSendPic(is, path, pathHL);
        }
    }

    private SenseTimeImpl mSenseTime = null;

    public void setSenseTime(SenseTimeImpl mSenseTime) {
        synchronized (lock) {
            if (mFilter != null) {
                mFilter.setmSenseTime(mSenseTime);
            } else {
                this.mSenseTime = mSenseTime;
            }
        }
    }

    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private int mFormat = 0;
    private int mFacing = 0;

    /**
     * Always stored, and forwarded to a live filter, so a filter created later gets the latest
     * values.
     */
    public void setCaptureParams(int screenWidth, int screenHeight, int format, int facing, int orientation) {
        synchronized (lock) {
            mScreenWidth = screenWidth;
            mScreenHeight = screenHeight;
            mFormat = format;
            mFacing = facing;
            mOrientation = orientation;
            if (mFilter != null) {
                mFilter.setCaptureParams(screenWidth, screenHeight, format, facing, orientation);
            }
        }
    }

    /**
     * Facing and orientation are always stored here, even when a filter exists, like
     * setCaptureParams.
     */
    public void switchFacing(int facing, int orientation) {
        // Stored before the null check, so a later create() picks them up even when this call only
        // logs an error.
        mFacing = facing;
        mOrientation = orientation;
        if (mFilter == null) {
            ZegoLog.e("dev,switchFacing mFilter is null!");
            return;
        }
        mFilter.switchFacing(facing, orientation);
    }

    private boolean mEnBeauty = false;

    public void enableBeauty(boolean enBeauty) {
        synchronized (lock) {
            mEnBeauty = enBeauty;
            if (mFilter != null) {
                mFilter.enableBeauty(enBeauty);
            }
        }
    }

    private float mSkin = 0;
    private float mSmooth = 0;
    private float mWhiten = 0;

    public void setBeautyParams(float skin, float smooth, float whiten) {
        synchronized (lock) {
            mSkin = skin;
            mSmooth = smooth;
            mWhiten = whiten;
            if (mFilter != null) {
                mFilter.setBeautyParams(skin, smooth, whiten);
            }
        }
    }

    private float mLargeEye = 0;
    private float mShrinkFace = 0;
    private float mShrinkJaw = 0;

    public void setFaceParams(float largeEye, float shrinkFace, float shrinkJaw) {
        synchronized (lock) {
            mLargeEye = largeEye;
            mShrinkFace = shrinkFace;
            mShrinkJaw = shrinkJaw;
            if (mFilter != null) {
                mFilter.setFaceParams(largeEye, shrinkFace, shrinkJaw);
            }
        }
    }

    public void setFourVideo(boolean isFourVideo) {
        this.isFourVideo = isFourVideo;
        if (mFilter != null) {
            mFilter.setFourVideo(isFourVideo);
        }
    }

    public void setZegoLiveRoom(ZegoLiveRoom zegoLiveRoom) {
        stroreZegoRoom = zegoLiveRoom;
        if (mFilter != null) {
            mFilter.setZegoLiveRoom(zegoLiveRoom);
        }
    }

    /**
     * Reaches only the current filter, so before create() or after destroy() it does nothing.
     */
    public void releaseGL(){
        if(mFilter != null){
            mFilter.releaseGL();
        }
    }
}
