/*
 * Builds each tag chip of the category header from one category entity. Each chip is an inflated
 * white label on a tinted background, and a click on it opens the hot-song page for that category.
 * Building a chip also sends a visit track event chosen by type. SongAllHeaderView hands this
 * adapter to its TagFlowLayout, which calls getView for each item.
 */
package com.ralmevia.queen.song

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.queen.R
import com.ralmevia.queen.base.widget.FlowLayout
import com.ralmevia.queen.base.widget.TagFlowLayout
import com.ralmevia.queen.base.widget.TagAdapter2
import com.ralmevia.queen.song.entity.SongCategoryEntity
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjShuoshuoThemeVisit
import com.ralmevia.track.codegen.TrackBjSongThemeVisit

class SongAllHeaderAdapter(list: List<SongCategoryEntity>, private val headerView: SongAllHeaderView, private val type: Int, private val category: List<SongCategoryEntity>) : TagAdapter2<SongCategoryEntity>(list) {

    override fun getView(parent: FlowLayout?, position: Int, t: SongCategoryEntity?): View {
        // The hot_song layout is passed only for layout params; attachToRoot is false because the
        // flow layout adds the returned view itself.
        val tv: View = LayoutInflater.from(headerView.context).inflate(R.layout.like_text_item, headerView.findViewById<TagFlowLayout>(R.id.hot_song), false)
        val layout = tv.findViewById<LinearLayout>(R.id.layout)
        // A null item fails this cast, so the later t!! never sees null.
        val tagModel = t as SongCategoryEntity
        layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                headerView.context?.let { SongUiManager.startSongHotPage(it, tagModel.label, 0L, tagModel.id, 1, 0L, type, tagModel.color) }
            }
        })

        val iv = tv.findViewById<SimpleDraweeView>(R.id.icon)
        val textView = tv.findViewById<TextView>(R.id.txt)
        // -0x1 is the ARGB int with every bit set, so the label is drawn opaque white.
        textView.setTextColor(-0x1)
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        iv.visibility = View.GONE
        textView.text = t!!.label
        // mutate() gives this chip its own drawable state, so tinting it does not recolor other
        // chips inflated from the same background. An empty color keeps the layout's default fill,
        // while an unparsable one makes parseColor throw.
        val backGround = layout.background.mutate() as GradientDrawable
        if (!TextUtils.isEmpty(t.color)) {
            backGround.setColor(Color.parseColor(t.color))
        }

        // Tracking fires each time a chip view is built, not on click. Type 1 also retitles the
        // header, and any type other than 1 or 2 sends nothing.
        if (type == 2) {
            var track = TrackBjSongThemeVisit()
            track.obj_id = t.id.toString()
            TrackUtils.track(track)
        } else if (type == 1){
            var title = headerView.findViewById<TextView>(R.id.all_title)
            title.text = "台本类型"
            var track = TrackBjShuoshuoThemeVisit()
            track.obj_id = t.id.toString()
            TrackUtils.track(track)
        }
        return tv
    }
}
