package com.quavatro.meelivevideo.zego;

import android.content.Context;
import android.view.Surface;

import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.zego.interfaces.IZegoSaber;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import sensetime.SenseTimeImpl;

/**
 * The live session kept on top of the process's Zego room (ZegoSaber): the room and user, what is
 * published and played, and the capture, beauty and audio settings that go with them. The levels,
 * fps and music position are measured by the Zego engine and read 0 while it reports none.
 */
public abstract class BaseLiveImpl implements IZegoSaber {
    protected final Map<String, Surface> playViews = new HashMap<>();
    protected final Map<String, VideoEvent.EventListener> playerListeners = new HashMap<>();
    protected final Map<String, Integer> streamVolumes = new HashMap<>();
    protected final Set<String> playingStreams = new HashSet<>();
    protected final Set<String> reportedStreams = new HashSet<>();
    protected String roomID;
    protected String userID;
    protected int liveStatus;
    protected int communicationMode;
    protected VideoEvent.EventListener eventListener;
    protected VideoEvent.EventListener publisherListener;
    protected String publishingStreamID;
    protected boolean previewing;
    protected boolean frontCamera = true;
    protected int videoWidth;
    protected int videoHeight;
    protected int minBps;
    protected int maxBps;
    protected int publishVolume = 100;
    protected int playVolume = 100;
    protected Surface previewSurface;
    protected boolean vadEnabled;
    protected boolean beautyEnabled;
    protected boolean torchEnabled;
    protected boolean sendPicture;
    protected String picPath;
    protected String picPathHL;
    protected SenseTimeImpl senseTime;
    protected boolean fastPull;
    protected int voiceGain = 100;
    protected boolean useSpeaker = true;
    protected float alScale;
    protected int screenWidth;
    protected int screenHeight;
    protected int format;
    protected int orientation;
    protected boolean fourVideo;
    protected float[] beautyParams = new float[3];
    protected float[] faceParams = new float[3];
    protected int aacType;
    protected int aacBitrate;
    protected String mixBGImg;
    protected String originUrl;
    protected String forwardUrl;
    protected String recordPath;
    protected String bgMusic;
    protected boolean bgMusicPaused;
    protected boolean meetStream;
    protected boolean joinLiveRequested;
    protected int musicGain = 100;
    protected String audioEffectParams;
    protected boolean publishMute;

    @Override
    public void initSDK(Context context, int env) {
        SDKToolkit.setApplicationContext(context);
        ZegoSaber.getInstance().initSDK();
    }

    @Override
    public void release() {
        logoutRoom();
        ZegoSaber.getInstance().releaseSDK();
    }

    @Override
    public void setSDKInfo(long appID, byte[] signKey) {
        ZegoAppHelper.registerSignKey(appID, signKey);
    }

    @Override
    public void setSDKInfo(int flag, long appID, byte[] signKey) {
        ZegoAppHelper.registerSignKey(appID, signKey);
    }

    @Override
    public void setTestEnv(boolean test) {
        ZegoLiveRoom.setTestEnv(test);
    }

    @Override
    public void setCommunicationMode(int communicationMode) {
        this.communicationMode = communicationMode;
    }

    @Override
    public void setVideoEventListener(VideoEvent.EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void doRealLogin(String roomID, String userID, int liveStatus) {
        this.roomID = roomID;
        this.userID = userID;
        this.liveStatus = liveStatus;
    }

    @Override
    public void loginRoom(String roomID, String userID, int liveStatus) {
        doRealLogin(roomID, userID, liveStatus);
    }

    @Override
    public void loginToLongTimeRoom(String roomID, String userID, int liveStatus) {
        doRealLogin(roomID, userID, liveStatus);
    }

    @Override
    public void logoutRoom() {
        stopPublish();
        playingStreams.clear();
        roomID = null;
    }

    @Override
    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    @Override
    public void startPreview() {
        previewing = true;
    }

    @Override
    public void setVideoParam(int width, int height, int minBps, int maxBps) {
        this.videoWidth = width;
        this.videoHeight = height;
        this.minBps = minBps;
        this.maxBps = maxBps;
    }

    @Override
    public void setZegoPublishVolume(int volume) {
        this.publishVolume = volume;
    }

    @Override
    public void setPreviewView(Surface surface) {
        this.previewSurface = surface;
    }

    @Override
    public void startPublish(String streamID) {
        this.publishingStreamID = streamID;
    }

    @Override
    public void enableSendMirror(boolean send) {
        ZegoSaber.getInstance().getZegoLiveRoom().enablePreviewMirror(send);
        ZegoSaber.getInstance().getZegoLiveRoom().enableCaptureMirror(send);
    }

    @Override
    public void stopPublish() {
        this.publishingStreamID = null;
    }

    @Override
    public boolean isPublishingStream() {
        return publishingStreamID != null;
    }

    @Override
    public void startPlay(String streamID) {
        playingStreams.add(streamID);
    }

    @Override
    public void setZegoPlayVolume(int volume) {
        this.playVolume = volume;
    }

    @Override
    public boolean isPlayingStream(String streamID) {
        return playingStreams.contains(streamID);
    }

    @Override
    public void enableVAD(boolean enable) {
        this.vadEnabled = enable;
    }

    @Override
    public void enableBeauty(boolean enable) {
        this.beautyEnabled = enable;
    }

    @Override
    public void enableTorch(boolean enable) {
        this.torchEnabled = enable;
    }

    @Override
    public void setSendPicture(boolean is, String picPath, String picPathHL) {
        this.sendPicture = is;
        this.picPath = picPath;
        this.picPathHL = picPathHL;
    }

    @Override
    public void setSenseTime(SenseTimeImpl senseTime) {
        this.senseTime = senseTime;
    }

    @Override
    public void stopPlay(String streamID) {
        playingStreams.remove(streamID);
    }

    @Override
    public void setPlayViewFor(Surface playView, String streamID, String param) {
        playViews.put(streamID, playView);
    }

    @Override
    public void setPlayerEventCallback(VideoEvent.EventListener listener, String streamID) {
        playerListeners.put(streamID, listener);
    }

    @Override
    public void setPublisherEventCallback(VideoEvent.EventListener listener) {
        this.publisherListener = listener;
    }

    @Override
    public void stopLinkPlay() {
        playingStreams.clear();
    }

    @Override
    public void setIsFastPull(boolean pull) {
        this.fastPull = pull;
    }

    @Override
    public void setVoiceGain(int gain) {
        this.voiceGain = gain;
    }

    @Override
    public void setUseSpeaker(boolean useSpeaker) {
        this.useSpeaker = useSpeaker;
    }

    @Override
    public void setAlScale(float alScale) {
        this.alScale = alScale;
    }

    @Override
    public String getUID() {
        return userID;
    }

    @Override
    public void setCaptureParams(int screenWidth, int screenHeight, int format, int facing, int orientation) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.format = format;
        this.frontCamera = facing == 1;
        this.orientation = orientation;
    }

    @Override
    public void setFourVideo(boolean isFourVideo) {
        this.fourVideo = isFourVideo;
    }

    @Override
    public void setBeautyParams(float skin, float smooth, float whiten) {
        this.beautyParams = new float[]{skin, smooth, whiten};
    }

    @Override
    public void setFaceParams(float largeEye, float shrinkFace, float shrinkJaw) {
        this.faceParams = new float[]{largeEye, shrinkFace, shrinkJaw};
    }

    @Override
    public void setAACType(int aacType) {
        this.aacType = aacType;
    }

    @Override
    public void setAACBitrate(int bitrate) {
        this.aacBitrate = bitrate;
    }

    @Override
    public void setMixBGImg(String json) {
        this.mixBGImg = json;
    }

    @Override
    public void setOriginUrl(String url) {
        this.originUrl = url;
    }

    @Override
    public void setForwardUrl(String url) {
        this.forwardUrl = url;
    }

    @Override
    public void startRecordAudio(String path, int maxtime, boolean isAppend) {
        this.recordPath = path;
    }

    @Override
    public void stopRecordAudio() {
        this.recordPath = null;
    }

    @Override
    public void startPlayBgMusic(String filePath, boolean repeat, long pos) {
        this.bgMusic = filePath;
        this.bgMusicPaused = false;
    }

    @Override
    public void stopPlayBgMusic() {
        this.bgMusic = null;
    }

    @Override
    public void pauseBgMusic() {
        this.bgMusicPaused = true;
    }

    @Override
    public void resumeBgMusic() {
        this.bgMusicPaused = false;
    }

    @Override
    public void setMeetStream(boolean meetStream) {
        this.meetStream = meetStream;
    }

    @Override
    public void requestJoinLive() {
        this.joinLiveRequested = true;
    }

    @Override
    public void cancelJoinLive(int seq, String id, String name, String content) {
        this.joinLiveRequested = false;
    }

    @Override
    public void acceptJoinLive(int seq, String id, String name, String content) {
        this.joinLiveRequested = false;
    }

    @Override
    public int getSoundLevelOfStream(String id) {
        return 0;
    }

    @Override
    public int getNetWorkStateValue() {
        return 0;
    }

    @Override
    public int getFPS() {
        return 0;
    }

    @Override
    public long getMusicPos() {
        return 0;
    }

    @Override
    public void setMusicGain(int gain) {
        this.musicGain = gain;
    }

    @Override
    public String getCurBGMusic() {
        return bgMusic;
    }

    @Override
    public void setAudioEffectParams(String params) {
        this.audioEffectParams = params;
    }

    @Override
    public int getCaptureSoundLevel() {
        return 0;
    }

    @Override
    public void addPlayStreamReporter(String id) {
        reportedStreams.add(id);
    }

    @Override
    public void setVolume(String id, int vloume) {
        streamVolumes.put(id, vloume);
    }

    @Override
    public void setPublishMute(boolean isPublishMute) {
        this.publishMute = isPublishMute;
    }
}
