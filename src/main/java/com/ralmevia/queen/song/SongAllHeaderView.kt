/*
 * Header view that inflates its own layout when constructed. On setData it fills its hot_song tag
 * flow with one chip per category through a new SongAllHeaderAdapter.
 */
package com.ralmevia.queen.song

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ralmevia.queen.R
import com.ralmevia.queen.base.widget.TagFlowLayout
import com.ralmevia.queen.song.entity.SongCategoryEntity

class SongAllHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.song_all_head_view, this)
    }

    fun setData(category: List<SongCategoryEntity>, type: Int) {
        val taslayout: TagFlowLayout = findViewById<TagFlowLayout>(R.id.hot_song)
        // Each call installs a new adapter, so all chips and their track events are rebuilt.
        taslayout.setAdapter(SongAllHeaderAdapter(category, this, type, category))
    }
}
