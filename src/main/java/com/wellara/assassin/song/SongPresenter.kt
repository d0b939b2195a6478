/*
 * Fetches song navigation and lyric data through SongLyricService and hands successful results to
 * whichever view was registered. Callers register views through setAllSongView or setHotSongView
 * before requesting, and results for an unregistered view are dropped. Every subscription goes
 * into one CompositeSubscription, which is cleared at ON_DESTROY once this class observes a
 * Lifecycle.
 */
package com.wellara.assassin.song

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent

import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.song.SongContract
import com.ralmevia.queen.song.SongLyricService
import com.quavatro.ingkee.network.http.DefaultSubscriber

import rx.subscriptions.CompositeSubscription

class SongPresenter : LifecycleObserver, SongContract.ISongPresenter {

    private val songModel: SongContract.ISongModel = SongLyricService()
    /**
     * Collects subscriptions so onDestroy can unsubscribe all outstanding requests at once.
     */
    private val mSub = CompositeSubscription()
    /**
     * Registered views are held until replaced; nothing here sets them back to null.
     */
    private var mAllSongView: SongContract.IAllSongView? = null
    private var mHotAongView: SongContract.IHotSongView? = null

    override fun setAllSongView(allSongView: SongContract.IAllSongView) {
        this.mAllSongView = allSongView
    }

    override fun setHotSongView(hotSongView: SongContract.IHotSongView) {
        this.mHotAongView = hotSongView
    }

    /**
     * Results are delivered in doOnNext, before DefaultSubscriber receives them; a failure or null
     * resultEntity shows the response's errorMessage as a toast.
     */
    override fun getLyricNav(hotCategory: Long) {
        val subscribe = songModel
                .getLyricNav(hotCategory)
                .doOnNext {
                    // The view check comes before the success test, so with no view registered
                    // even a failed response shows no toast.
                    if (mAllSongView != null) {
                        if (it.isSuccess && it.resultEntity != null) {
                            mAllSongView?.getLyricNavSuccess(it.resultEntity.data)
                        } else {
                            ToastUtils.showToast(it.errorMessage)
                        }
                    }
                }
                .subscribe(DefaultSubscriber("getLyricNav"))

        mSub.add(subscribe)
    }

    /**
     * Same flow as getLyricNav, but delivers to getVoiceNavSuccess.
     */
    override fun getVoiceNav(hotCategory: Long) {
        val subscribe = songModel
                .getVoiceNav(hotCategory)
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

        mSub.add(subscribe)
    }

    /**
     * With no doOnNext, the response reaches only DefaultSubscriber and no view is notified.
     */
    override fun addLyric(singer: String, song_name: String, first_part: String, second_part: String, attempt: Int) {

        val subscribe = songModel
                .addLyric(singer, song_name, first_part, second_part, attempt)
                .subscribe(DefaultSubscriber("addLyric"))

        mSub.add(subscribe)
    }

    /**
     * All arguments go to the model unchanged; successful data goes to the hot song view.
     */
    override fun requestLrc(count: Int, first: Int, type: Int, activityId: Long, lyric_id: Long, category_id: Long, singer_id: Long, oper_id: Long) {
        val subscribe = songModel.requestLrc(count, first,type, activityId, lyric_id, category_id, singer_id, oper_id)
                .doOnNext {
                    if (mHotAongView != null) {
                        if (it.isSuccess && it.resultEntity != null) {
                            // The non-null assertion relies on the check just above.
                            mHotAongView!!.requestLrcSuccess(it.resultEntity.data)
                        } else {
                            ToastUtils.showToast(it.errorMessage)
                        }
                    }
                }
                .subscribe(DefaultSubscriber("getLyricNav"))

        mSub.add(subscribe)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // clear unsubscribes every held subscription but keeps the composite usable, so requests
        // made after destroy are still added.
        mSub.clear()
    }
}
