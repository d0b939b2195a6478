package com.ralmevia.queen.audio.callback;

/**
 * Recording state constants passed to onStateChange, with values from 1 to 5.
 */
public interface RecordStateListener {
    // 空闲状态
    static final int STATE_IDLE = 1;
    // 录音状态
    static final int STATE_RECORDING = 2;
    /**
     * Recording is paused.
     */
    static final int STATE_PAUSED = 3;
    // 录音已经停止
    static final int STATE_STOPPED = 4;
    // 录音出现错误
    static final int STATE_ERROR = 5;

    /**
     * 开始录音 已经start()
     */
    void onStart();

    /**
     * 状态改变事件
     *
     * @param state 当前状态
     */
    void onStateChange(int state);

    /**
     * 录音出现错误
     *
     * @param errorCode 错误码
     */
    void onError(int errorCode);

    /**
     * 录音过程中的回调
     *
     * @param duration 录音的持续时间
     */
    void onProgress(int duration);

    /**
     * 录音完成 <br/>
     *
     * @param filePath 生成的文件路径
     * @param duration 录音的持续时间
     */
    void onFinish(String filePath, int duration);
}
