/*
 * Wraps one MediaPlayer for one audio path. startPalyer loads and prepares the path from the
 * start, and the prepared listener begins playback. pause and stop save the position that resume
 * seeks back to, and the completion listener restarts playback while looping is on. Most player
 * errors are printed rather than thrown.
 */
package com.quavatro.meelivevideo;

import android.media.MediaPlayer;
import android.text.TextUtils;

public class AudioPlayer {

	private MediaPlayer mediaPlayer;
	private int mCurrentPositon;//当前播放位置
	private boolean isPause;//是否是暂停
	private boolean isLoop = false;
	private String mPath;

	/**
	 * 初始化音频播放器
	 */
	public AudioPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(
	            new MediaPlayer.OnCompletionListener() {
	        public void onCompletion(MediaPlayer mp) {
	        	// Calling start() after playback has completed plays the audio again from the
	        	// beginning.
	        	if (isLoop) {
	        		try {
						mp.start();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
	        }
	    });
	}
	
	/**
	 * 开始播放
	 * @param path 播放音频的路径
	 */
	public void startPalyer(String path){
		if (TextUtils.isEmpty(path)) {
			return;
		}
		// The path is stored even when the player is already playing; in that case no new source
		// is loaded.
		mPath = path;
		if (!mediaPlayer.isPlaying()) {
			//从头开始播放
			mCurrentPositon = 0;
			play(mCurrentPositon);
		}
	}
	
	/**
	 * 开始播放或者恢复播放
	 * @param currentPositon 上一次播放的位置
	 */
	private void play(int currentPositon){
		//播放本地URL
		try { 
			isPause = false;
			// reset returns the player to its idle state, so a new data source can be set whatever
			// state it was left in.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(mPath);
			if (currentPositon != 0) {
				mediaPlayer.seekTo(currentPositon);
			}
			// The listener is set before prepare, so the prepared event starts playback.
			mediaPlayer.setOnPreparedListener(new PreparedListener()); 
			// prepare is synchronous; if the path cannot be opened, the exception is printed and
			// nothing plays.
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 恢复播放
	 */
	public void resume(){
		if (mediaPlayer != null && !mediaPlayer.isPlaying() && !TextUtils.isEmpty(mPath)) {
			//从暂停的地方开始播放
			mediaPlayer.seekTo(mCurrentPositon);
			mediaPlayer.start();
		}
	}
	
	/**
	 * 暂停播放
	 */
	public void pause(){
		if (mediaPlayer != null && mediaPlayer.isPlaying() && !TextUtils.isEmpty(mPath)) {
			//暂停播放，记录当前播放的位置
			mediaPlayer.pause();
			mCurrentPositon = mediaPlayer.getCurrentPosition();
			isPause = true;
		}
	}
	
	/**
	 * 停止播放
	 */
	public void stop(){
		if (mediaPlayer != null) {
			// The position is saved before stopping so that resume can seek back to it.
			mCurrentPositon = mediaPlayer.getCurrentPosition();
			mediaPlayer.stop();
			try {
				// A stopped MediaPlayer must be prepared again before start, so this keeps resume
				// usable after stop.
				mediaPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 返回是否正在播放
	 * @return true 正在播放,false 停止播放
	 */
	public boolean isPlayer(){
		if (mediaPlayer != null) {
			return mediaPlayer.isPlaying();
		}
		return false;
	}
	
	/**
	 * 释放播放器
	 */
	public void release(){
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置是否循环播放
	 * @param isLoop true循环播放，false不循环播放
	 */
	public void setLoop(boolean isLoop){
		this.isLoop = isLoop;
	}
	
	/**
	 * 获取播放路径
	 * @return 该播放器当前的播放路径
	 */
	public String getPath(){
		return mPath;
	}
	
	/**
	 * 实例化一个播放 异步监听器
	 * @see android.media.MediaPlayer.OnPreparedListener
	 */
	private final class PreparedListener implements MediaPlayer.OnPreparedListener {

		@Override
		public void onPrepared(MediaPlayer mp) {
			// 开始播放
			try {
				mediaPlayer.start();
				// Seeking after start returns to the saved position; a saved position of 0 plays
				// from the beginning.
				if (mCurrentPositon > 0) {
					mediaPlayer.seekTo(mCurrentPositon);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}
}
