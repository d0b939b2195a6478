/*
 * A process-wide registry that keeps one AudioPlayer per audio path so several sounds can play at
 * once. start creates and starts a player the first time a path is seen and restarts an idle one
 * afterwards. The pause, resume and stop calls reach either one path or every registered path, and
 * release frees players and removes them from the map. The map keeps insertion order, so the
 * all-path calls visit players in the order their paths were first started.
 */
package com.quavatro.meelivevideo;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * mp3音乐文件播放器
 * <p>
 * 调用方法
 * FMAudioPlayer.getInstance().start(String path) 可循环播放、多个播放器同时工作
 * FMAudioPlayer.getInstance().start(String path,boolean isloop)
 * FMAudioPlayer.getInstance().onPause()
 * FMAudioPlayer.getInstance().onPause(String path)
 * FMAudioPlayer.getInstance().stop(String path)
 * FMAudioPlayer.getInstance().onResume()
 * FMAudioPlayer.getInstance().onResume(String path)
 * FMAudioPlayer.getInstance().release() 应在页面finish() 里边调用,否则内存泄漏
 * FMAudioPlayer.getInstance().release(String path)
 *
 */
public class FMAudioPlayer {
    private static FMAudioPlayer mInstance;//单例对象实例

    //一个FMAudioPlayer对象下存储路径对应AudioPlayer对象，保证多播放器同时播放
    private Map<String, AudioPlayer> mPlayers = new LinkedHashMap<String, AudioPlayer>();

    private FMAudioPlayer() {
        mPlayers = Collections.synchronizedMap(mPlayers);
    }

    /**
     * 获取音乐播放器对象 通过该方法来创建相应的实例对象
     *
     * @return FMAudioPlayer 音乐播放器对象
     */
    public static FMAudioPlayer getInstance() {
        // The instance is created lazily by the first call that finds it null.
        if (mInstance == null) {
            synchronized (FMAudioPlayer.class) {
                mInstance = new FMAudioPlayer();
            }
        }
        return mInstance;
    }

    /**
     * 通过音乐路径开始播放音乐
     *
     * @param path 音乐路径
     */
    public void start(String path) {
        start(path, false);
    }

    /**
     * 通过音乐路径开始播放音乐
     *
     * @param path   音乐路径
     * @param isloop 是否循环播放
     */
    public void start(String path, boolean isloop) {
        // The loop flag only applies when the path is new; for a registered path it is ignored,
        // and an idle player restarts from position 0.
        if (!mPlayers.containsKey(path)) {
            AudioPlayer player = new AudioPlayer();
            mPlayers.put(path, player);
            //设置是否开启循环播放
            player.setLoop(isloop);
            player.startPalyer(path);
        } else {
            AudioPlayer player = mPlayers.get(path);
            if (!player.isPlayer()) {
                player.startPalyer(path);
            }
        }
    }

    public void onResume(String path) {
        if (mPlayers.containsKey(path)) {
            mPlayers.get(path).resume();
        }
    }

    /**
     * 恢复播放；通常在页面的onResume时调用
     */
    public void onResume() {
        if (mPlayers != null && mPlayers.size() > 0) {
            Iterator<Map.Entry<String, AudioPlayer>> it = mPlayers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, AudioPlayer> entry = it.next();
                onResume(entry.getKey());
            }
        }
    }

    /**
     * 暂停音乐，通常在页面picker或者onPause时调用
     */
    public void onPause() {
        if (mPlayers != null && mPlayers.size() > 0) {
            Iterator<Map.Entry<String, AudioPlayer>> it = mPlayers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, AudioPlayer> entry = it.next();
                onPause(entry.getKey());
            }
        }
    }

    /**
     * 暂停音乐，通常在页面picker或者Pause时调用
     * @param path 音乐路径
     */
    public void onPause(String path) {
        if (mPlayers.containsKey(path)) {
            mPlayers.get(path).pause();
        }
    }

    /**
     * 停止某个音乐播放
     *
     * @param path 音乐路径
     */
    public void stop(String path) {
        // stop keeps the player registered, so a later start for this path restarts it from the
        // beginning.
        if (mPlayers.containsKey(path)) {
            mPlayers.get(path).stop();
        }
    }

    /**
     * 释放播放器
     *
     * @param path 音乐路径
     */
    public void release(String path) {
        if (mPlayers.containsKey(path)) {
            AudioPlayer player = mPlayers.get(path);
            // Removing first means a later start with the same path builds a fresh player rather
            // than reusing the released one.
            mPlayers.remove(path);
            //释放player,参与GC
            player.release();
        }
    }

    /**
     * 释放播放器；通常在页面destory时调用
     */
    public void release() {
        // Every player is released before the map is cleared; an empty map is left as it is.
        if (mPlayers != null && mPlayers.size() > 0) {
            Iterator<Map.Entry<String, AudioPlayer>> it = mPlayers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, AudioPlayer> entry = it.next();
                entry.getValue().release();
            }
            mPlayers.clear();
        }
    }
}
