/*
 * Binds a list of background-music entries to rows and runs a download-then-play flow for one
 * entry at a time. Tapping a row stores its id as the current play id in BgmStatusManager,
 * downloads its audio with this adapter as the download callback, and plays the local copy once
 * the download succeeds. BgmStatusManager is the shared state: play id, download id, progress and
 * selected id. Every bind reads it back to choose a play, pause or loading icon. startCheck hands
 * this adapter to CheckDownLoadManager as the listener whose onTimeOut restarts the playing
 * entry's download. The use button posts EventBus events to select or deselect an entry.
 */
package com.wellara.assassin.song.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.facebook.drawee.view.SimpleDraweeView
import android.widget.ImageView
import android.widget.TextView
import com.facebook.imagepipeline.request.ImageRequest
import com.ralmevia.fresco.FrescoImageLoader
import com.wellara.assassin.R
import com.ralmevia.queen.audio.MediaManager
import com.ralmevia.queen.audio.audio_download.AudioDownloadManager
import com.ralmevia.queen.audio.audio_download.AudioFileDownloadModel
import com.ralmevia.queen.audio.audio_download.AudioDownloadCallback
import com.ralmevia.queen.song.entity.BgmDataEntity
import com.ralmevia.queen.song.entity.BgmEntity
import com.ralmevia.queen.song.event.SelectBgmEvent
import com.ralmevia.queen.song.event.UnUseBgmEvent
import com.ralmevia.queen.song.manager.BgmStatusManager
import com.ralmevia.queen.song.manager.BgmTrackers
import com.ralmevia.queen.song.manager.CheckDownLoadManager
import com.ralmevia.queen.song.manager.TimeUtils
import com.quavatro.ingkee.logger.Logger
import org.greenrobot.eventbus.EventBus

/**
 * bgm列表适配器
 */
class BgmListAdapter
(var mContext: Context?) : RecyclerView.Adapter<BgmListAdapter.BgmHolder>(), AudioDownloadCallback, CheckDownLoadManager.CheckListener
{

    // One Animation instance is shared by the loading views of all rows.
    private var mAnimation: Animation
    // Started after each download the adapter begins; every download callback that finishes the
    // download calls removeMsg on it, and so does a progress value above 10.
    private var mCheckDownLoadManager = CheckDownLoadManager()

    init {
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading)
    }

    /**
    列表数据
     */
    private var mDatas: ArrayList<BgmDataEntity>? = ArrayList()


    /**
     * 设置数据源
     * @param datas
     */
    fun setDatas(datas: ArrayList<BgmDataEntity>?) {
        // A null list is ignored; entries are appended rather than replacing the current ones, so
        // passing the same list twice shows each entry twice.
        if (datas != null) {
            mDatas?.addAll(datas)
            notifyDataSetChanged()
        }
    }

    public override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BgmListAdapter.BgmHolder {
        return BgmHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_bg_song_layout, viewGroup, false))
    }

    public override fun onBindViewHolder(bgmHolder: com.wellara.assassin.song.adapter.BgmListAdapter.BgmHolder, i: Int) {
        // No bounds check is made here, so the position must be within mDatas.
        val bgmData = mDatas!!.get(i)
        BgmTrackers.bgmItemExposure(bgmData)
        // Stores the position so a later click can look up this row's entry through findBgmData.
        bgmHolder.init(i)
        bgmHolder.resetNormalStatus(bgmData.bgm, i)
        bgmHolder.resetPlayStatus(bgmData.bgm)
        bgmHolder.resetSelectBtn(bgmData.bgm)
        bgmHolder.initPlayListener(bgmData.bgm, i)
        bgmHolder.initUseListener(bgmData, i)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return if (mDatas == null) 0 else mDatas!!.size
    }

    // Ids are the row positions, so an id follows a position and not an entry.
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onDownloadFailure(model: AudioFileDownloadModel?) {
        mCheckDownLoadManager.removeMsg()
        Logger.info("onDownloadFailure " + (model?.audioMsgId))
    }

    override fun onTimeOut() {
        // Restarts only the entry whose id equals the current play id; after a stop the play id is
        // 0 and nothing is restarted.
        var bgm = findDownBgmData()
        if (bgm != null && bgm.bgm != null) {
            startDownload(bgm.bgm)
            mCheckDownLoadManager.startCheck(this@BgmListAdapter)
        }
    }

    /**
     * 当前正在下载的bgm
     * @return
     */
    fun findDownBgmData(): BgmDataEntity? {
        if (mDatas == null) {
            return null
        }
        // Ids of 0 or below mean nothing is playing, which is the value dealPlayStateClick stores
        // on stop.
        var playingBgmId = BgmStatusManager.getInstance().getCurrentPlayId()
        if (playingBgmId > 0) {
            for (data in mDatas!!) {
                if (data.bgm.id == playingBgmId) {
                    return data
                }
            }
        }

        return null
    }

    private fun isPlaying(voiceId: Long): Boolean {
        return BgmStatusManager.getInstance().isCurrentPlayId(voiceId)
    }

    override fun onDownloadSuccess(model: AudioFileDownloadModel?) {
        Logger.info("onDownloadSuccess " + (model?.audioMsgId))
        mCheckDownLoadManager.removeMsg()
        // Only the row still marked as playing acts on a finished download. The
        // download is marked complete before playback starts from the local copy of model.audioUrl.
        if (isPlaying(model!!.audioMsgId)) {
            BgmStatusManager.getInstance().currentProgress = 100f
            notifyDataSetChanged()
            startPlay(model.audioUrl)
        }
    }

    override fun onDownloadProgress(model: AudioFileDownloadModel?, progress: Float) {
        // Progress reported for any download other than the current play id is ignored.
        if (model != null && BgmStatusManager.getInstance().isCurrentPlayId(model.audioMsgId)) {
            BgmStatusManager.getInstance().currentProgress = progress
            // Past 10 percent the download is taken as alive and the pending check is removed; for
            // example 12 removes it, while 8 leaves it so that onTimeOut may still fire.
            if (progress > 10) {
                mCheckDownLoadManager.removeMsg()
            }
        }
    }

    /**
     * ViewHolder

     */
    inner class BgmHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var mLayout: View = itemView
        var mIcon = itemView.findViewById<SimpleDraweeView>(R.id.song_pic)
        var mPlayIcon = itemView.findViewById<ImageView>(R.id.song_play_state)
        var mLoadingView = itemView.findViewById<ImageView>(R.id.song_downloading_view)
        var mTitleTv = itemView.findViewById<TextView>(R.id.song_name)
        var mSingerTv = itemView.findViewById<TextView>(R.id.song_singer)
        var mDurationTv = itemView.findViewById<TextView>(R.id.song_time)
        var mBtn = itemView.findViewById<TextView>(R.id.item_btn)
        var mDivider = itemView.findViewById<View>(R.id.divider)

        var mIndex = 0

        override fun onClick(view: View?) {
            if (view == null) {
                return
            }

            // A row whose stored index is past the end of mDatas does nothing on click.
            val bgName = findBgmData(mIndex)?.bgm ?: return
            dealPlayStateClick(bgName)
        }

        fun dealPlayStateClick(bgm: BgmEntity) {
            // A tap on the entry that is playing stops it. A tap on any other entry switches
            // playback to that entry.
            if (isPlaying(bgm.id)) {
                showPlay()
                stopPlay(bgm)
                BgmStatusManager.getInstance().setCurrentPlayId(0)
            } else {
                // stopPlay ignores its argument and stops MediaManager as a whole, so whatever
                // entry was playing stops before the new download starts.
                stopPlay(bgm)
                showDownload()
                BgmStatusManager.getInstance().setCurrentPlayId(bgm.id)
                startDownload(bgm)
                mCheckDownLoadManager.startCheck(this@BgmListAdapter)
            }
            // Rebinds every row so the previously playing row returns to its play icon.
            notifyDataSetChanged()
        }

        fun init(index: Int) {
            mIndex = index
        }

        fun initUseListener(bgmData: BgmDataEntity, index: Int) {
            mBtn.setOnClickListener {
                BgmTrackers.bgmUseBtnClick(bgmData)
                // The action follows the visible label that changeBtnBgm set: the unselected label
                // selects this entry, and any other label posts the deselect event.
                if (mBtn.text == "使用") {
                    changeBtnBgm(true)
                    BgmStatusManager.getInstance().setCurrentSelectId(bgmData.bgm.id)
                    // The selected id is stored before the event is posted, so rows rebound
                    // afterwards show this entry as selected.
                    EventBus.getDefault().post(SelectBgmEvent(bgmData, BgmStatusManager.getInstance().contentType))
                } else {
                    EventBus.getDefault().post(UnUseBgmEvent())
                }
            }
        }

        fun initPlayListener(bgm: BgmEntity, index: Int) {
            mPlayIcon.setOnClickListener(this)
            mLayout.setOnClickListener(this)
        }

        fun resetNormalStatus(bgm: BgmEntity, index: Int) {
            mTitleTv.text = bgm.title
            mDurationTv.text = "" + TimeUtils.timeFormatSec2Min(bgm.duration)
            mSingerTv.text = bgm.singer
            // With 5 rows, index 4 hides its divider and indexes 0 to 3 show theirs.
            if (index == itemCount - 1) {
                mDivider.visibility = View.INVISIBLE
            } else {
                mDivider.visibility = View.VISIBLE
            }
            FrescoImageLoader.loadImage(mIcon, bgm.picture, ImageRequest.CacheChoice.DEFAULT)
        }

        /**
         * 重置播放状态图标
         *
         * @param bgm
         */
        fun resetPlayStatus(bgm: BgmEntity) {
            if (isPlaying(bgm.id)) {
                // Loading shows only while this entry is also the current download and progress is
                // under 100. onDownloadSuccess sets the progress to 100, so later binds show
                // pause. Each time a still-downloading row is bound, startDownload runs again,
                // which cancels all downloads and resets the progress to 0.
                if (BgmStatusManager.getInstance().isCurrentDownId(bgm.id) && BgmStatusManager.getInstance().currentProgress < 100f) {
                    showDownload()
                    startDownload(bgm)
                } else {
                    showPause()
                }
            } else {
                showPlay()
            }
        }

        fun showPause() {
            mPlayIcon.visibility = View.VISIBLE
            mPlayIcon.setImageResource(R.drawable.bgm_pause)
            // The animation is cleared before the view is hidden because the same Animation object
            // is also started on other rows.
            mLoadingView.clearAnimation()
            mLoadingView.visibility = View.GONE
        }

        fun showDownload() {
            // Hides the play icon and starts the shared spinner on the loading view.
            mPlayIcon.visibility = View.GONE
            mLoadingView.visibility = View.VISIBLE
            mLoadingView.startAnimation(mAnimation)
        }

        fun showPlay() {
            mPlayIcon.visibility = View.VISIBLE
            mPlayIcon.setImageResource(R.drawable.bgm_play)
            mLoadingView.clearAnimation()
            mLoadingView.visibility = View.GONE
        }

        fun resetSelectBtn(bgm: BgmEntity) {
            // Only the entry whose id BgmStatusManager holds as selected gets the selected look;
            // every other row is reset to the use state.
            if (BgmStatusManager.getInstance().isSelectId(bgm.id)) {
                changeBtnBgm(true)
            } else {
                changeBtnBgm(false)
            }
        }

        fun changeBtnBgm(selected: Boolean) {
            if (selected) {
                mBtn.setBackgroundResource(R.drawable.song_bg_item_selected_btn)
                mBtn.setText("已选")
                mBtn.isClickable = false
            } else {
                mBtn.setBackgroundResource(R.drawable.song_bg_item_btn)
                mBtn.setText("使用")
                mBtn.isClickable = true
            }
        }
    }

    fun findBgmData(index: Int): BgmDataEntity? {
        // Only the upper bound is checked; a negative index is not guarded.
        if (mDatas != null && mDatas!!.size > index) {
            return mDatas!![index]
        }
        return null
    }

    fun startDownload(bgm: BgmEntity) {
        // All other downloads are cancelled first, so at most one download started here runs at a
        // time.
        AudioDownloadManager.getInstance().cancelAll()
        val status = BgmStatusManager.getInstance()
        // The download id and zero progress are recorded before the request starts, so
        // resetPlayStatus can tell this entry is still loading.
        status.currentDownId = bgm.id
        status.currentProgress = 0f
        // The entry id is passed as the message id, and the callbacks compare it with the current
        // play id.
        AudioDownloadManager.getInstance().downloadWithName(bgm.url, bgm.id, this@BgmListAdapter)
    }

    fun startPlay(url: String) {
        // Plays the local path that AudioDownloadManager maps from the URL, not the remote URL.
        MediaManager.play(AudioDownloadManager.getInstance().getLocalPath(url), null, true)
    }

    fun stopPlay(bgm: BgmEntity) {
        MediaManager.stop()
    }

    fun destory() {
        // Clears the check manager so no timeout reaches this adapter after its owner is done with
        // it.
        mCheckDownLoadManager.clear()
    }
}
