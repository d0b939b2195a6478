/*
 * Shows a browsable catalogue in one of two modes, chosen by the int extra under TYPE: a lyric
 * list of singers grouped by first letter with an alphabet side bar, or a voice list of
 * categories. onCreate styles the title area for the mode, registers this activity with the
 * presenter, picks the matching adapter and asks the presenter for the navigation data. The data
 * comes back through getLyricNavSuccess or getVoiceNavSuccess, which first add two header views
 * and then fill the adapter. In lyric mode the same callback builds alphaIndexer, which
 * onTouchingLetterChanged reads to scroll the list to a letter.
 */
package com.ralmevia.queen.song.activity

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.base.widget.QueenTitleBar
import com.ralmevia.queen.login.areacode.AlphabetView
import com.ralmevia.queen.search.view.SearchTitleView
import com.ralmevia.queen.song.SongAllHeaderView
import com.ralmevia.queen.song.SongContract
import com.ralmevia.queen.song.SongPresenter
import com.ralmevia.queen.song.adapter.SongAllAdapter
import com.ralmevia.queen.song.adapter.VoiceAllAdapter
import com.ralmevia.queen.song.entity.SingerEntity
import com.ralmevia.queen.song.entity.SongCategoryEntity
import com.ralmevia.queen.song.entity.SongNavEntity
import com.ralmevia.queen.song.entity.VoiceNavEntity
import com.ralmevia.queen.song.SongUiManager
import com.ralmevia.queen.topic.TopicLinearLayoutManager
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ScreenUtils
import com.ralmevia.track.codegen.TrackBjAllShuoshuoVisit
import com.ralmevia.track.codegen.TrackBjAllSongVisit
import com.ralmevia.track.codegen.TrackBjSongsearchClick
import com.quavatro.ingkee.base.utils.AppContextHolder

class AllSongActivity : BaseActivity(), AlphabetView.OnTouchingLetterChangedListener, SongContract.IAllSongView {
     /**
      * Holds LYRIC until onCreate reads the extra. It then decides which adapter exists and which
      * header path initHeaderView takes.
      */
     private var mType = LYRIC

    private var presenter = SongPresenter()

    private var mSongAdapter: SongAllAdapter? = null
    private var mVoiceAdapter: VoiceAllAdapter? = null

    /**
     * Maps each side-bar letter to an adapter position. The header views are counted, so the
     * positions are not indexes into singers.
     */
    private val alphaIndexer = HashMap<String, Int>()
    /**
     * Flat list of every singer from all letter groups, in group order. It is handed to the song
     * adapter as its data.
     */
    private val singers = ArrayList<SingerEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.all_song_activity)
        // A missing extra falls back to LYRIC, so callers only need to pass TYPE for the voice
        // mode.
        mType = intent.getIntExtra(TYPE, LYRIC)
        // Voice mode uses the QueenTitleBar as its header and hides the search box and alphabet
        // bar, since that list has no letter index.
        if (mType == VOICE) {
            findViewById<FrameLayout>(R.id.bottom_layout).setBackgroundColor(Color.parseColor("#F7F7F7"))
            findViewById<SearchTitleView>(R.id.search_view).visibility = View.GONE
            findViewById<AlphabetView>(R.id.tal_alphabet_view).visibility = View.GONE
            findViewById<QueenTitleBar>(R.id.queen_title_bar).page_right?.visibility = View.GONE
            findViewById<QueenTitleBar>(R.id.queen_title_bar).page_right?.setTextColor(resources.getColor(R.color.colorPrimary))
            // The title bar's right action opens the search page, but page_right is hidden just
            // above.
            findViewById<QueenTitleBar>(R.id.queen_title_bar).setRightClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    SongUiManager.startSearchSongPage(this@AllSongActivity)
                }
            })
        } else {
            findViewById<FrameLayout>(R.id.bottom_layout).setBackgroundColor(Color.WHITE)
            // Lyric mode hides the title bar and shows the search view in its place.
            findViewById<QueenTitleBar>(R.id.queen_title_bar).visibility = View.GONE
            setSearchTextStyle()
            // The edit field is hidden and the text view is shown, so the search box acts as a
            // button that opens the search page instead of taking input.
            findViewById<SearchTitleView>(R.id.search_view).getCachedView(R.id.search_title_edit)!!.visibility = View.GONE
            findViewById<SearchTitleView>(R.id.search_view).getCachedView(R.id.search_title_text)!!.visibility = View.VISIBLE
            (findViewById<SearchTitleView>(R.id.search_view).getCachedView(R.id.search_title_back))!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    finish()
                }
            })
            (findViewById<SearchTitleView>(R.id.search_view).getCachedView(R.id.search_title_search))!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    SongUiManager.startSearchSongPage(this@AllSongActivity)
                }
            })
            (findViewById<SearchTitleView>(R.id.search_view).getCachedView(R.id.search_layout_edit))!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    TrackUtils.track(TrackBjSongsearchClick())
                    SongUiManager.startSearchSongPage(this@AllSongActivity)
                }
            })
        }
        findViewById<AlphabetView>(R.id.tal_alphabet_view).setOnTouchingLetterChangedListener(this)
        // The presenter is added as a lifecycle observer before it gets the view reference, so it
        // follows this activity's lifecycle events.
        lifecycle.addObserver(presenter)
        presenter.setAllSongView(this)
        val layoutManager = TopicLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycle_view).setLayoutManager(layoutManager)
        // Every item gets zero offsets except adapter position 1, the empty spacer header. That
        // header gets a 15dp top gap, converted to pixels.
        findViewById<RecyclerView>(R.id.recycle_view).addItemDecoration(object : RecyclerView.ItemDecoration() {
            public override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.left = 0
                outRect.right = 0
                outRect.bottom = 0
                outRect.top = 0
                // Top spacing only for the item at adapter position 1
                if (parent.getChildAdapterPosition(view) == 1) {
                    outRect.top = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 15f)
                }
            }
        })
        // Each adapter is created before its nav request is sent. The success callbacks
        // dereference it with !!, so this order must hold.
        if (mType == VOICE) {
            mVoiceAdapter = VoiceAllAdapter()
            presenter!!.getVoiceNav(0)
            findViewById<RecyclerView>(R.id.recycle_view).setAdapter(mVoiceAdapter)
            TrackUtils.track(TrackBjAllShuoshuoVisit())
        } else {
            mSongAdapter = SongAllAdapter()
            presenter!!.getLyricNav(0)
            findViewById<RecyclerView>(R.id.recycle_view).setAdapter(mSongAdapter)
            TrackUtils.track(TrackBjAllSongVisit())
        }
    }

    /**
     * Clears the text of the search button view in the lyric title. The cast assumes that cached
     * view is a TextView.
     */
    fun setSearchTextStyle() {
        (findViewById<SearchTitleView>(R.id.search_view).getCachedView(R.id.search_title_search) as TextView).setText("")
    }

    /**
     * Part of IAllSongView, the view that onCreate registers with the presenter. It relies on
     * mSongAdapter, which exists only in lyric mode.
     */
    override fun getLyricNavSuccess(songNav: SongNavEntity.SongNav) {
        initHeaderView(songNav.category)
        if (songNav.singer_list != null && songNav.singer_list.isNotEmpty()) {
            // Slot 0 is "#" and each letter group fills the next slot. Example: groups A and B
            // give ["#", "A", "B"].
            val letters = arrayOfNulls<String>(songNav.singer_list.size + 1)
            letters[0] = "#"
            run {
                var i = 0
                val l = songNav.singer_list.size
                while (i < l) {
                    val singerPartEntity = songNav.singer_list[i]
                    letters[i + 1] = singerPartEntity?.first_letter
                    i++
                }
            }

            findViewById<AlphabetView>(R.id.tal_alphabet_view).setAlphabetList(letters)
            // Flattens the groups into singers. Only the first singer of each group is tagged with
            // the group letter, so the indexer below maps that letter to the first row of its
            // group.
            for (singerPartEntity in songNav.singer_list) {
                for (i in 0 until singerPartEntity.singers.size) {
                    val singerEntity = singerPartEntity.singers.get(i)
                    if (i == 0) {
                        singerEntity.first_letter = singerPartEntity.first_letter
                    }
                    singers.add(singerEntity)
                }
            }
        }

        mSongAdapter!!.setData(singers)
        // "#" always maps to position 0, the category header, even when there are no singers.
        alphaIndexer.put("#", 0)
        run {
            var i = 0
            val l = singers.size
            while (i < l) {
                val singerEntity = singers.get(i)
                if (singerEntity != null && !TextUtils.isEmpty(singerEntity.first_letter)) {
                    // Value i + 2 skips the two header views that sit first in the adapter (the
                    // category header at position 0, where "#" points, and the spacer at 1). Each
                    // letter's first singer carries first_letter (set above), so it maps to that
                    // singer's row. Example: with singers [A0, A1, B0], "A" maps to 2 and "B" to 4.
                    alphaIndexer.put(singerEntity.first_letter!!, i + 2)
                }
                i++
            }
        }
    }

    /**
     * Voice-mode callback. It adds the hot categories as a header, then gives the categories to
     * the voice adapter only if that adapter exists.
     */
    override fun getVoiceNavSuccess(voiceNav: VoiceNavEntity.VoiceNav) {
        initHeaderView(voiceNav.hots)
        if (mVoiceAdapter != null) {
            mVoiceAdapter!!.setData(voiceNav.categories)
        }
    }

    /**
     * Adds the same two headers in both modes: the category view, then an empty spacer. The
     * position offsets in alphaIndexer and the item decoration depend on this order. The second
     * setData argument differs by mode.
     */
    private fun initHeaderView(category: List<SongCategoryEntity>) {
        val headerView = SongAllHeaderView(this, null)
        headerView.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        if (mType == VOICE) {
            headerView.setData(category, 1)
            mVoiceAdapter!!.addHeaderView(headerView)
            mVoiceAdapter!!.addHeaderView(View(this))
        } else {
            headerView.setData(category, 2)
            mSongAdapter!!.addHeaderView(headerView)
            mSongAdapter!!.addHeaderView(View(this))
        }
    }

    /**
     * Alphabet bar callback. A null letter, or one not found in alphaIndexer, does nothing.
     */
    override fun onTouchingLetterChanged(s: String?) {
        if (s != null && alphaIndexer.get(s) != null) {
            val position = alphaIndexer.get(s)!!
            // Valid targets run from 0 ("#", the header) through singers.size + 1, because every
            // singer index is shifted by two. A missing letter is ignored rather than scrolled to.
            if (position < 0 || position >= singers.size + 2) {
                return
            }
            // scrollToPositionWithOffset with offset 0 puts the target row at the top of the list,
            // not just somewhere in view.
            val layoutManager = findViewById<RecyclerView>(R.id.recycle_view).getLayoutManager()
            (layoutManager as LinearLayoutManager?)?.scrollToPositionWithOffset(position, 0)
        }
    }

    /**
     * TYPE is the intent extra key. VOICE and LYRIC are its two accepted values.
     */
    companion object {
        const val TYPE = "type"
        const val VOICE = 1
        const val LYRIC = 2
    }
}
