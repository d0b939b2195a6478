/*
 * Drives a single AudioSender that records 16-bit, 2-channel audio at 44100 Hz. There are two
 * modes. startRecordAudio() opens a sender in mode 2 that writes a WAV file straight away.
 * openAudioRecorder() opens one in mode 4 with no file, after which the WAV and M4A start and stop
 * calls attach or detach file paths on the live sender. Each method that opens a sender first
 * releases any existing one. The spectrum listener is passed on only when a sender is created, so
 * setSpectrumLister() must come before opening to take effect.
 */
package com.quavatro.meelivevideo;

import android.text.TextUtils;
import android.util.Log;

import com.quavatro.meelivevideo.device_adapt.AdaptConfigMgr;

/**
 *
 * 录音控制类，在AudioSender进行了一层封装
 *
 *
 */
public class RecordAudioManager {


    /**
     * Kept so that each newly created sender receives it; changing it does not reach a sender that
     * is already running.
     */
    private SpectrumListenr mLister;


    private AudioSender mAudioSender;

    public RecordAudioManager(){

    }

    /***
     * 开始录音
     * AudioRecorder 录音
     * @param path 录音的存储路径
     * @param maxDuration
     */
    public void startRecordAudio(String path,int maxDuration){
        Log.e("RecordAudio","WavPath:" + path);
        // Releases any previous sender so that only one captures at a time.
        stopRecordAudio();
        mAudioSender = new AudioSender(VideoEngine.getInst());
        if(mLister != null){
            mAudioSender.setSpectrumLister(mLister);
        }
        mAudioSender.setAudioParams(16, 2, 44100);
        mAudioSender.setWaveFilePath(path, maxDuration);
        // The second argument is fixed at 0 here, whereas openAudioRecorder() takes it from the
        // device adaptation config; both pass 32000 as the third.
        mAudioSender.startSend(2,0, 32000);

    }

    /***
     * 设置频谱数据监听
     * @param l
     */
    public void setSpectrumLister(SpectrumListenr l){
        this.mLister = l;
    }

    /**
     * Only affects a live sender; with none, the call is dropped and is not applied to senders
     * created later. Types 0 to 5 differ only in reverb and reverbvalue and share the denoise,
     * MicBass and bright settings, while any other type makes no call. bgmPlayPath is appended as
     * pcmpath exactly as given.
     */
    public void setVoiceEnvironment(int enviromentType, String bgmPlayPath){
        if(mAudioSender == null){
            return ;
        }
        switch (enviromentType){
            case 0:
                mAudioSender.setAudioEffectParams("denoise=true&reverb=6&reverbvalue=50&MicBass=1&bright=45&pcmpath="+bgmPlayPath);
                Log.e("=====","基础音");
                break;
            case 1:
                mAudioSender.setAudioEffectParams("denoise=true&reverb=0&reverbvalue=50&MicBass=1&bright=45&pcmpath="+bgmPlayPath);
                Log.e("=====","脱口秀");
                break;
            case 2:
                mAudioSender.setAudioEffectParams("denoise=true&reverb=1&reverbvalue=50&MicBass=1&bright=45&pcmpath="+bgmPlayPath);
                Log.e("=====","自由弹唱");
                break;
            case 3:
                mAudioSender.setAudioEffectParams("denoise=true&reverb=3&reverbvalue=50&MicBass=1&bright=45&pcmpath="+bgmPlayPath);
                Log.e("=====","靓丽演唱");
                break;
            case 4:
                mAudioSender.setAudioEffectParams("denoise=true&reverb=5&reverbvalue=50&MicBass=1&bright=45&pcmpath="+bgmPlayPath);
                Log.e("=====","空灵演唱");
                break;
            case 5:
                mAudioSender.setAudioEffectParams("denoise=true&reverb=1&reverbvalue=1&MicBass=1&bright=45&pcmpath="+bgmPlayPath);
                Log.e("=====","麦萌领唱");
                break;
            default:

                break;
        }

    }
    /***
     * 暂停录音
     * @param isPause
     */
    public void pauseRecordAudio(boolean isPause){
        if(null != mAudioSender)
            mAudioSender.pauseRecordWaveFile(isPause);
    }

    /***
     * 停止录音并释放AudioSender
     *
     */
    public void stopRecordAudio(){

        // Stops sending, clears the WAV path, then releases; nulling the field turns later pause
        // and file calls into no-ops.
        if(null != mAudioSender){
            mAudioSender.stopSend();
            mAudioSender.setWaveFilePath(null,0);
            mAudioSender.release();
            mAudioSender = null;
        }
    }

    /***
     * 仅仅打开AudioRecorder，不进行录音，录音时传入录音路径即进行录音
     */
    public void openAudioRecorder(){
        if(mAudioSender != null){
            closeAudioRecorder();
        }
        mAudioSender = new AudioSender(VideoEngine.getInst());
        if (mLister != null) {
            mAudioSender.setSpectrumLister(mLister); //设置一下频谱监听
        }
        mAudioSender.setAudioParams(16 , 2, 44100);
        mAudioSender.startSend(4, AdaptConfigMgr.getInstance().getDeviceUseJavaRecord(), 32000);
    }

    /****
     * 开始进行录音到文件
     * @param path
     * @param maxDuration
     */

    public void startAudioRecorder(String path,int maxDuration){

        // Does nothing when maxDuration is not positive or path consists only of digits; the
        // sender must already be open through openAudioRecorder(), or the path is silently
        // ignored.
        if(TextUtils.isDigitsOnly(path) ||  maxDuration <= 0){
            return;
        }
        if(null != mAudioSender) {
            mAudioSender.setWaveFilePath(path, maxDuration);
        }
    }

    /***
     * 停止wav录音，但是mAudioSender继续运行
     */
    public void stopAudioRecorder(){
        // Passing null and 0 detaches the WAV file while capture keeps running.
        if(null != mAudioSender){
            mAudioSender.setWaveFilePath(null, 0);
        }
    }

    /**
     * 开始m4a录音
     */
    public void startM4aRecorder(String path, int maxDuration) {
        // Uses the same guards as startAudioRecorder() but sets the M4A path, so WAV and M4A
        // targets are set independently on the same sender.
        if(TextUtils.isDigitsOnly(path) || maxDuration <= 0){
            return;
        }
        if(null != mAudioSender) {
            mAudioSender.setM4aFilePath(path, maxDuration);
        }

    }
    /***
     * 停止m4a录音
     */
    public void stopM4aRecorder() {
        if(null != mAudioSender){
            mAudioSender.setM4aFilePath(null, 0);
        }
    }
    /**
     * 仅仅启动了AudioRecord录音，但是没有进行存储实例，关闭时，直接进行释放
     */
    public void closeAudioRecorder(){
        // Performs the same teardown as stopRecordAudio(); openAudioRecorder() calls it before
        // replacing a sender.
        if(null != mAudioSender){
            mAudioSender.stopSend();
            mAudioSender.setWaveFilePath(null, 0);
            mAudioSender.release();
            mAudioSender = null;
        }
    }

    /***
     * 频谱监听数据接口
     */
    public interface SpectrumListenr{
        void AudioPower(int spectrumLevel, long timeStap);
    }


}
