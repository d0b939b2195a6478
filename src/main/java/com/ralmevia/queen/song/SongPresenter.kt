/*
 * Presenter that sends song requests to SongLyricService and passes the results to whichever
 * all-song or hot-song view was registered. Every request's subscription is collected in one
 * CompositeSubscription, which is cleared when the observed lifecycle reaches ON_DESTROY. Views
 * must be set before results arrive. A response that comes while its view is null is dropped, and
 * no toast is shown for it.
 */
package com.ralmevia.queen.song

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import com.ralmevia.common.util.toast.ToastUtils
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.subscriptions.CompositeSubscription

class SongPresenter : SongContract.ISongPresenter, LifecycleObserver {
    private var mAllSongView: SongContract.IAllSongView? = null
    private var mHotAongView: SongContract.IHotSongView? = null
    private val songModel: SongContract.ISongModel = SongLyricService()
    private val mSub = CompositeSubscription()
    override fun setAllSongView(allSongView: SongContract.IAllSongView) {
        mAllSongView = allSongView
    }

    override fun setHotSongView(hotSongView: SongContract.IHotSongView) {
        mHotAongView = hotSongView
    }

    override fun getLyricNav(hotCategory: Long) {
        val subscription = songModel.getLyricNav(hotCategory)
                .doOnNext {
                    if (mAllSongView != null) {
                        if (it.isSuccess && it.resultEntity != null) {
                            mAllSongView?.getLyricNavSuccess(it.resultEntity.data)
                        } else {
                            ToastUtils.showToast(it.errorMessage)
                        }
                    }
                }
                .subscribe(DefaultSubscriber("getLyricNav"))
        mSub.add(subscription)
    }

    override fun getVoiceNav(hotCategory: Long) {
        val subscription = songModel.getVoiceNav(hotCategory)
                .doOnNext {
                    if (mAllSongView != null) {
                        if (it.isSuccess && it.resultEntity != null) {
                            mAllSongView?.getVoiceNavSuccess(it.resultEntity.data)
                        } else {
                            ToastUtils.showToast(it.errorMessage)
                        }
                    }
                }
                .subscribe(DefaultSubscriber("getLyricNav"))
        mSub.add(subscription)

    }

    /**
     * There is no doOnNext here, so the response reaches only DefaultSubscriber and no view learns
     * the outcome.
     */
    override fun addLyric(singer: String, song_name: String, first_part: String, second_part: String, attempt: Int) {
        val subscription = songModel.addLyric(singer, song_name, first_part, second_part, attempt).subscribe(DefaultSubscriber("addLyric"))
        mSub.add(subscription)
    }

    override fun requestLrc(count: Int, first: Int, type: Int, activityId: Long, lyric_id: Long, category_id: Long, singer_id: Long, oper_id: Long) {
        val subscription = songModel.requestLrc(count, first, type, activityId, lyric_id, category_id, singer_id, oper_id)
                .doOnNext {
                    if (mHotAongView != null) {
                        if (it.isSuccess && it.resultEntity != null) {
                            mHotAongView!!.requestLrcSuccess(it.resultEntity.data)
                        } else {
                            ToastUtils.showToast(it.errorMessage)
                        }
                    }
                }
                .subscribe(DefaultSubscriber("getLyricNav"))
        mSub.add(subscription)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // clear() unsubscribes every pending request but leaves the composite usable, so later
        // calls can still add subscriptions.
        mSub.clear()
    }
}
