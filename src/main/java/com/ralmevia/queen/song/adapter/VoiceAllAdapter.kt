/*
 * Feeds a RecyclerView with up to two fixed rows at the top (a SongAllHeaderView and a plain
 * spacer View), followed by one row per VoiceAllCategoryEntity, or by a single placeholder row
 * when the list is empty and an empty view was registered. getItemCount, getItemViewType and
 * onBindViewHolder all offset positions by headerCount, so the three must stay in step. Callers
 * register views through addHeaderView and addEmptyView, and supply items through setData, which
 * refreshes everything. Each method first calls PatchProxy with patchRedirect, and when that
 * reports isSupported it returns the proxy's result or skips its own body.
 */
package com.ralmevia.queen.song.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.queen.R
import com.ralmevia.queen.song.SongAllHeaderView
import com.ralmevia.queen.song.SongUiManager
import com.ralmevia.queen.song.entity.VoiceAllCategoryEntity
import com.ralmevia.queen.util.ImageLoadUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class VoiceAllAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * onCreateViewHolder branches on these values, and any type other than header, space or empty
     * falls through to the normal item layout.
     */
    private val itemTypeHeader = 1
    private val itemTypeSpace = 2
    private var itemTypeNormal = 0
    private val itemTypeEmpty = 3

    private var headerView: SongAllHeaderView? = null
    private var emptyView: View? = null
    private var spaceView: View? = null

    /**
     * A null list and an empty list are treated alike by getItemCount, getItemViewType and
     * onBindViewHolder.
     */
    var datas: List<VoiceAllCategoryEntity>? = null

    fun addHeaderView(headerView: SongAllHeaderView) {
        if (PatchProxy.proxy(arrayOf<Any?>(headerView), this, patchRedirect, false, 7047, arrayOf<Class<*>>(SongAllHeaderView::class.java), Void::class.java).isSupported) return
        this.headerView = headerView
        // Position 0 is the header whenever one is set, which matches getItemViewType.
        notifyItemInserted(0)
    }

    /**
     * An empty View added below the header takes position 1.
     */
    fun addHeaderView(view: View) {
        // Sets spaceView, so the spacer sits at position 1 when a header exists and at position 0
        // when there is none.
        this.spaceView = view
        notifyItemInserted(1)
    }

    private fun headerCount(): Int {
        // Returns 0, 1 or 2; with both a header and a spacer it is 2, so data starts at adapter
        // position 2.
        return (if (headerView != null) 1 else 0) + (if (spaceView != null) 1 else 0)
    }

    fun addEmptyView(view: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, patchRedirect, false, 7046, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) return
        // No notify call is made here, so the placeholder row appears only at the next refresh,
        // such as setData.
        this.emptyView = view
    }

    fun setData(data: List<VoiceAllCategoryEntity>) {
        if (PatchProxy.proxy(arrayOf<Any?>(data), this, patchRedirect, false, 7045, arrayOf<Class<*>>(List::class.java), Void::class.java).isSupported) return
        this.datas = data
        // Rebinds every row, because old and new lists are not compared.
        notifyDataSetChanged()
    }

    // Maps an adapter position to an index in datas, skipping the header row if present
    private fun getRealItemPosition(position: Int): Int {
        return position - headerCount()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(parent, viewType), this, patchRedirect, false, 7048, arrayOf<Class<*>>(ViewGroup::class.java, Integer::class.java), RecyclerView.ViewHolder::class.java)
        if (patchProxy.isSupported) {
            return patchProxy.result as RecyclerView.ViewHolder
        }
        // Every branch below assigns holder before it is returned.
        lateinit var holder: RecyclerView.ViewHolder
        if (viewType == itemTypeHeader) {
            // The non-null assertion relies on getItemViewType returning the header type only
            // while headerView is set.
            holder = HeadViewHolder(headerView!!)
        } else if (viewType == itemTypeSpace) {
            holder = EmptyViewHolder(spaceView!!)
        } else if (viewType == itemTypeEmpty){
            // The placeholder row's view is inflated here; emptyView only decides whether that row
            // exists.
            val v: View = LayoutInflater.from(parent.context).inflate(R.layout.my_topic_empty_item, parent, false)
            holder = EmptyViewHolder(v)
        }else {
            val v: View = LayoutInflater.from(parent.context).inflate(R.layout.voice_all_item, parent, false)
            holder = ViewHolder(v)
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(position), this, patchRedirect, false, 7049, arrayOf<Class<*>>(Integer::class.java), Integer::class.java)
        if (patchProxy.isSupported) {
            return (patchProxy.result as Number).toInt()
        }
        return if (headerView != null && position == 0) {
            itemTypeHeader
        } else if (spaceView != null && position == headerCount() - 1) {
            itemTypeSpace
        }else if (emptyView != null && (datas == null ||datas!!.isEmpty())) {
            itemTypeEmpty
        } else {
            itemTypeNormal
        }
    }

    override fun getItemCount(): Int {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 7050, arrayOf<Class<*>>(), Integer::class.java)
        if (patchProxy.isSupported) {
            return (patchProxy.result as Number).toInt()
        }
        var itemCount = 0

        if (datas != null) {
            itemCount += datas!!.size
        }
        // Example: a header, a spacer, an emptyView and empty datas give 0+1+2 = 3 rows, with the
        // placeholder at position 2.
        if (emptyView != null && itemCount == 0) {
            itemCount++
        }
        return itemCount + headerCount()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(holder, position), this, patchRedirect, false, 7051, arrayOf<Class<*>>(RecyclerView.ViewHolder::class.java, Integer::class.java), Void::class.java).isSupported) return
         val type = getItemViewType(position)
        // Fixed and placeholder rows have no entity to bind.
        if (type == itemTypeHeader || type == itemTypeSpace || type == itemTypeEmpty) {
            return
        }
        if (datas != null && !datas!!.isEmpty()) {
            // Example: with a header and a spacer, position 4 gives index 2. The cast holds
            // because only the normal type reaches here, and onCreateViewHolder builds a
            // ViewHolder for that type.
            val realPosition = getRealItemPosition(position)
            (holder as ViewHolder).bindData(datas!![realPosition], realPosition)
        }
    }



    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        /**
         * These views are looked up once per holder from the ids in voice_all_item.
         */
        var title: TextView = v.findViewById(R.id.title)
        var label: TextView = v.findViewById(R.id.label)
        var image: SimpleDraweeView = v.findViewById(R.id.img_view)
        var container: RelativeLayout = v.findViewById(R.id.container)


        fun bindData(voiceAllCategoryEntity: VoiceAllCategoryEntity, position: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(voiceAllCategoryEntity, position), this, patchRedirect, false, 7073, arrayOf<Class<*>>(VoiceAllCategoryEntity::class.java, Integer::class.java), Void::class.java).isSupported) return
            title.text = voiceAllCategoryEntity.label
            label.text = voiceAllCategoryEntity.content
            ImageLoadUtils.loadSmallPic(voiceAllCategoryEntity.picture, image, 0)

            // The listener is replaced on each bind, so after recycling it captures the entity of
            // the row currently shown.
            container.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(p0), this, patchRedirect, false, 7044, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) return

                    // Runs only when the item view has a context, and passes the entity's label
                    // and id along with fixed arguments.
                    itemView.context?.let { SongUiManager.startSongHotPage(it,voiceAllCategoryEntity.label,0,0,1,voiceAllCategoryEntity.id,1,"") }
                }
            })
        }
    }

    /**
     * Serves both the spacer row and the inflated placeholder row, and binds nothing.
     */
    class EmptyViewHolder(v:View) : RecyclerView.ViewHolder(v) {
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    class HeadViewHolder(v: SongAllHeaderView) : RecyclerView.ViewHolder(v) {
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }
}
