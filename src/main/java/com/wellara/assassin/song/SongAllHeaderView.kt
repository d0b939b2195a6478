/*
 * Inflates a header layout and fills its tag flow with one tag per category entry, each showing
 * the label in white on a background tinted by the entry's color. Tapping a tag opens the hot song
 * page for that category through SongUiManager, passing type along. Each time a tag view is built
 * it also sends a visit tracking event whose kind depends on type, and for type 1 it retitles the
 * header.
 */
package com.wellara.assassin.song

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.track.codegen.TrackBjShuoshuoThemeVisit
import com.ralmevia.track.codegen.TrackBjSongThemeVisit
import com.wellara.assassin.R
import com.ralmevia.queen.base.widget.FlowLayout
import com.ralmevia.queen.base.widget.TagAdapter
import com.ralmevia.queen.base.widget.TagFlowLayout
import com.ralmevia.queen.song.entity.SongCategoryEntity
import com.ralmevia.queen.song.SongUiManager
import com.ralmevia.queen.tracker_report.TrackUtils

class SongAllHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Inflating with this as root attaches the layout at once, so setData can later find
        // hot_song and all_title by id.
        LayoutInflater.from(context).inflate(R.layout.song_all_head_view, this)
    }

    /**
     * type picks the tracking event and header title: 2 reports a song theme visit, 1 retitles the
     * header and reports a shuoshuo theme visit, and any other value does neither. Each call
     * replaces the adapter.
     */
    fun setData(category: List<SongCategoryEntity>, type: Int) {
        val hot_song = findViewById<TagFlowLayout>(R.id.hot_song)
        hot_song.adapter = object : TagAdapter<SongCategoryEntity>(category) {
            override fun getView(
                parent: FlowLayout?,
                position: Int,
                t: SongCategoryEntity?
            ): View {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.like_text_item, hot_song, false)
                val layout = view.findViewById<LinearLayout>(R.id.layout)
                // The cast throws if the adapter passes a null item.
                val tagModel = t as SongCategoryEntity
                layout.setOnClickListener {
                    context?.let { context1 ->
                        SongUiManager.startSongHotPage(
                            context1, tagModel.label, 0L, tagModel.id, 1, 0L, type, tagModel.color
                        )
                    }
                }
                val icon = view.findViewById<SimpleDraweeView>(R.id.icon)
                val txt = view.findViewById<TextView>(R.id.txt)
                txt.setTextColor(Color.WHITE)
                txt.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                icon.visibility = View.GONE
                txt.text = tagModel.label
                // mutate gives this tag its own drawable state, so tinting one tag does not
                // recolor others sharing the layout background; the cast requires the background
                // to be a GradientDrawable.
                val drawable = layout.background.mutate() as GradientDrawable
                // An empty or null color keeps the layout's default background; otherwise
                // parseColor expects a form such as #RRGGBB.
                if (!TextUtils.isEmpty(tagModel.color)) {
                    drawable.setColor(Color.parseColor(tagModel.color))
                }
                //上报
                if (type == 2) {
                    val item = TrackBjSongThemeVisit()
                    item.obj_id = tagModel.id.toString()
                    TrackUtils.track(item)
                } else if (type == 1) {
                    // This lookup runs on the header view, not the tag view, so it sets the header
                    // title again for every tag built.
                    findViewById<TextView>(R.id.all_title).text = "台本类型"
                    val item = TrackBjShuoshuoThemeVisit()
                    item.obj_id = tagModel.id.toString()
                    TrackUtils.track(item)
                }
                return view
            }
        }
    }
}
