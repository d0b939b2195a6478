/*
 * Lists the operations that ZegoFactory.getZegoWrapper hands out for both audio-only and
 * audio/video live. They cover SDK setup and environment, room login and logout, publishing and
 * playing streams, preview, camera and torch, volume and gain, background music, audio recording,
 * join-live requests and video filter settings. Callers hold only this type, so which
 * implementation runs depends on the live type they request from the factory.
 */
package com.quavatro.meelivevideo.zego.interfaces;

import android.content.Context;
import android.view.Surface;

import com.quavatro.meelivevideo.VideoEvent;

import sensetime.SenseTimeImpl;

public interface IZegoSaber {

    void initSDK(Context context, int env);

    void release();

    /**
     * The overload below takes an extra int flag ahead of the same app ID and sign key.
     */
    void setSDKInfo(long appID, byte[] signKey);

    void setSDKInfo(int flag, long appID, byte[] signKey);

    void setTestEnv(boolean test);

    void setCommunicationMode(int communicationMode);

    void setVideoEventListener(VideoEvent.EventListener eventListener);

    void doRealLogin(String roomID, String userID, int liveStatus);

    void loginRoom(String roomID, String userID, int liveStatus);

    void loginToLongTimeRoom(String roomID, String userID, int liveStatus);   // 登录长期房间

    void logoutRoom();

    void switchCamera();

    void startPreview();

    void setVideoParam(int width, int height, int minBps, int maxBps);

    void setZegoPublishVolume(int volume);

    void setPreviewView(Surface surface);

    void startPublish(String streamID);

    void enableSendMirror(boolean send);

    void stopPublish();

    boolean isPublishingStream();

    void startPlay(String streamID);

    void setZegoPlayVolume(int volume);

    boolean isPlayingStream(String streamID);

    void enableVAD(boolean enable);

    void enableBeauty(boolean enable);

    void enableTorch(boolean enable);

    /**
     * Same parameter order as VideoFilterFactoryDemo.setSendPicture: the enable flag, then picPath
     * and picPathHL.
     */
    void setSendPicture(boolean is, String picPath, String picPathHL);

    void setSenseTime(SenseTimeImpl senseTime);

    void stopPlay(String streamID);

    void setPlayViewFor(Surface playView, String streamID, String param);

    void setPlayerEventCallback(VideoEvent.EventListener listener, String streamID);

    void setPublisherEventCallback(VideoEvent.EventListener listener);

    void stopLinkPlay();

    void setIsFastPull(boolean pull);

    void setVoiceGain(int gain);

    void setUseSpeaker(boolean useSpeaker);

    void setAlScale(float alScale);

    String getUID();

    /**
     * Same parameters, in the same order, as VideoFilterFactoryDemo.setCaptureParams.
     */
    void setCaptureParams(int screenWidth, int screenHeight, int format, int facing, int orientation);

    void setFourVideo(boolean isFourVideo);

    /**
     * setBeautyParams and setFaceParams mirror the factory setters of the same names and argument
     * order.
     */
    void setBeautyParams(float skin, float smooth, float whiten);

    void setFaceParams(float largeEye, float shrinkFace, float shrinkJaw);

    void setAACType(int aacType);

    void setAACBitrate(int bitrate);

    void setMixBGImg(String json);

    void setOriginUrl(String url);

    void setForwardUrl(String url);

    void startRecordAudio(String path, int maxtime, boolean isAppend);

    void stopRecordAudio();

    void startPlayBgMusic(String filePath, boolean repeat, long pos);

    void stopPlayBgMusic();

    void pauseBgMusic();

    void resumeBgMusic();

    void setMeetStream(boolean meetStream);

    void requestJoinLive();

    /**
     * Cancel and accept take the same seq, id, name and content parameters.
     */
    void cancelJoinLive(int seq, String id, String name, String content);

    void acceptJoinLive(int seq, String id, String name, String content);

    int getSoundLevelOfStream(String id);

    int getNetWorkStateValue();

    int getFPS();

    long getMusicPos();

    void setMusicGain(int gain);

    String getCurBGMusic();

    void setAudioEffectParams(String params);

    int getCaptureSoundLevel();

    void addPlayStreamReporter(String id);

    /**
     * setVolume targets one stream by id, unlike setZegoPlayVolume, which takes no stream.
     */
    void setVolume(String id, int vloume);

    void setPublishMute(boolean isPublishMute);
}
