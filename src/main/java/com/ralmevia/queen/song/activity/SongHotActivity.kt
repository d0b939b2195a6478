/*
 * An Android screen that lists either lyric or voice entries, colored with a theme taken from the
 * launching intent. onCreate reads the intent extras into fields, registers itself with the
 * presenter, adds the presenter as a lifecycle observer, and then asks it for data by category,
 * singer and oper id. The presenter answers through requestLrcSuccess, which fills the count label
 * and the adapter. onCreate finishes by sending one visit tracking event, with the event class
 * chosen by the type.
 */
package com.ralmevia.queen.song.activity

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.base.util.StatusBarUtil2
import com.ralmevia.queen.base.widget.QueenTitleBar
import com.ralmevia.queen.song.SongContract
import com.ralmevia.queen.song.SongPresenter
import com.ralmevia.queen.song.SongUiManager
import com.ralmevia.queen.song.adapter.SongHotAdapter
import com.ralmevia.queen.topic.TopicLinearLayoutManager
import com.ralmevia.queen.topic.entity.TopicLyricEntity
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ScreenUtils
import com.ralmevia.track.codegen.TrackBjShuoshuoDetailVisit
import com.ralmevia.track.codegen.TrackBjSongDetailVisit
import com.quavatro.ingkee.base.utils.GlobalContext
import kotlinx.android.synthetic.main.song_hot_activity.*

class SongHotActivity : BaseActivity(), SongContract.IHotSongView {
    // Callback from the presenter with the loaded list. LYRIC uses the song_num string and every
    // other type uses speak_num, each formatted with the list size, so 12 entries fills the format
    // with 12. The adapter also gets mType.
    override fun requestLrcSuccess(datas: List<TopicLyricEntity>) {
        if (mType == LYRIC) {
            findViewById<TextView>(R.id.song_num).text = String.format(GlobalContext.getString(R.string.song_num), datas.size)
        } else {
            findViewById<TextView>(R.id.song_num).text = String.format(GlobalContext.getString(R.string.speak_num), datas.size)
        }
        mAdapter.setData(datas, mType)
    }


    // Extra keys for the launching intent. TYPE carries VOICE (1) or LYRIC (2).
    companion object {
        const val THEME_COLOR = "THEME_COLOR"
        const val SONG_SINGER_ID = "SONG_SINGER_ID"
        const val SONG_CATEGORY_ID= "SONG_CATEGORY_ID"
        const val VOICE_OPER_ID= "VOICE_OPER_ID"
        const val SONG_TITLE= "SONG_TITLE"
        const val FROM = "from"
        const val VOICE = 1
        const val LYRIC = 2
        const val TYPE = "type"
    }

    // Default color, restored in onCreate when the extra is missing or empty.
    private var thmeColor = "#B580EF"
    private var categoryId: Long = 0
    private var operId: Long = 0
    private var singerId: Long = 0
    private var mFrom: Int = 0
    private var mSongTilte  =""
    // Stays LYRIC until onCreate reads TYPE, and the intent also falls back to LYRIC.
    private var mType = LYRIC
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.song_hot_activity)


        // A missing extra becomes "", which then falls back to the default color. Any other value
        // goes straight to Color.parseColor, which throws on a string it cannot parse.
        thmeColor = intent.getStringExtra(THEME_COLOR) ?: ""
        if (TextUtils.isEmpty(thmeColor)) {
            thmeColor = "#B580EF"
        }
        queen_title_bar.setBgColor(Color.parseColor(thmeColor))
        top_bg_view.setBackgroundColor(Color.parseColor(thmeColor))
        StatusBarUtil2.setStatusBarColor(this as Activity, Color.parseColor(thmeColor))
        StatusBarUtil2.setStatusBarLightMode(false, this)
        mType = intent.getIntExtra(TYPE, LYRIC)
        categoryId = intent.getLongExtra(SONG_CATEGORY_ID, 0L)
        singerId = intent.getLongExtra(SONG_SINGER_ID, 0L)
        operId = intent.getLongExtra(VOICE_OPER_ID, 0L)
        mSongTilte = intent.getStringExtra(SONG_TITLE) ?: ""
        // FROM defaults to 2 when absent and is only used as the tracking "from" value.
        mFrom = intent.getIntExtra(FROM, 2)
        // The view is registered before the request below, so the presenter has a target for
        // requestLrcSuccess.
        presenter.setHotSongView(this)
        lifecycle.addObserver(presenter)
        queen_title_bar.page_right?.setTextColor(Color.WHITE)
        queen_title_bar.setRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                SongUiManager.startSongAppendPage(this@SongHotActivity, 1)
            }

        })
        queen_title_bar.titleView.text = mSongTilte
        // The right-side title button, which opens the song append page, is kept only for the
        // lyric type.
        if (mType != LYRIC) {
            queen_title_bar.page_right?.visibility = View.GONE
        }
        // Ids whose extras are absent are sent as 0.
        presenter.requestLrc(0, 0, mType, 0, 0, categoryId, singerId, operId)
        var layoutMan = TopicLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recycle.layoutManager = layoutMan
        // Adds a 15dp gap, converted to pixels, below each item and no other offsets.
        recycle.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.left = 0
                outRect.right = 0
                outRect.bottom = ScreenUtils.dpToPx(GlobalContext.getAppContext(), 15f)
                outRect.top = 0
            }
        })
        recycle.adapter = mAdapter
        // A nonzero categoryId gives type "0" and reports the category id. Otherwise the type is
        // "1" and the singer id is reported. The voice event gets no obj_id.
        if (mType == LYRIC) {
            val trackBjSongDetailVisit = TrackBjSongDetailVisit()
            if (categoryId != 0L) {
                trackBjSongDetailVisit.type = "0"
                trackBjSongDetailVisit.from = mFrom.toString()
                trackBjSongDetailVisit.name = mSongTilte
                trackBjSongDetailVisit.obj_id = categoryId.toString()
            } else {
                trackBjSongDetailVisit.type = "1"
                trackBjSongDetailVisit.from = mFrom.toString()
                trackBjSongDetailVisit.name = mSongTilte
                trackBjSongDetailVisit.obj_id = singerId.toString()
            }
            TrackUtils.track(trackBjSongDetailVisit)
        } else if (mType == VOICE) {
            val trackBjSongDetailVisit = TrackBjShuoshuoDetailVisit()
            if (categoryId != 0L) {
                trackBjSongDetailVisit.type = "0"
                trackBjSongDetailVisit.from = mFrom.toString()
                trackBjSongDetailVisit.name = mSongTilte
            } else {
                trackBjSongDetailVisit.type = "1"
                trackBjSongDetailVisit.from = mFrom.toString()
                trackBjSongDetailVisit.name = mSongTilte
            }
            TrackUtils.track(trackBjSongDetailVisit)
        }
    }

    // presenter and mAdapter are set during construction, before onCreate runs, so they are ready
    // there even though they are declared last.
    private var presenter = SongPresenter()
    private var mAdapter = SongHotAdapter()
}
