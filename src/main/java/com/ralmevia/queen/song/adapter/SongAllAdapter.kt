/*
 * Shows a RecyclerView list of singers, with an optional header view and spacer view at the top.
 * When the list is null or empty and an empty view is set, one empty-state row follows them.
 * headerCount, getItemCount and getItemViewType must agree on this layout: header at 0, spacer
 * right after it (or at 0 without a header), then either data rows or the empty row.
 * onBindViewHolder maps adapter positions back to list indices by subtracting headerCount, and
 * tapping a data row opens that singer's hot-song page. Many methods first pass the call to
 * PatchProxy and return early when it reports the call as supported.
 */
package com.ralmevia.queen.song.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralmevia.queen.R
import com.ralmevia.queen.song.SongAllHeaderView
import com.ralmevia.queen.song.SongUiManager
import com.ralmevia.queen.song.entity.SingerEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SongAllAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        // Hot-fix redirect, null unless a patch is loaded
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Non-null header and spacer views each add one fixed row at the top; the empty view adds a
     * row only while the data list is null or empty.
     */
    private var mHeaderView: SongAllHeaderView?=null
    private var mEmptyView: View?=null
    private var mSpaceView: View?=null

    /**
     * Values returned by getItemViewType and matched in onCreateViewHolder; any value not matched
     * there is built as a normal singer row.
     */
    private var ITEM_TYPE_NORMAL = 0
    private val ITEM_TYPE_HEADER = 1
    private val ITEM_TYPE_SPACE = 2
    private val ITEM_TYPE_EMPTY = 3

    private var datas : List<SingerEntity>?=null

    fun getDatas(): List<SingerEntity>? {
        return datas
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, unlike setData.
     */
    fun setDatas(datas: List<SingerEntity>?) {
        this.datas = datas
    }

    fun setData(data :List<SingerEntity>){
        if (PatchProxy.proxy(arrayOf<Any>(data), this, patchRedirect, false, 7088, arrayOf<Class<*>>(List::class.java), Void::class.java).isSupported) {
            return
        }
        this.datas = data
        notifyDataSetChanged()
    }

    fun addEmptyView(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, patchRedirect, false, 7089, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
            return
        }
        // Only checked for being non-null; the empty row itself is inflated from its own layout in
        // onCreateViewHolder.
        mEmptyView = view
    }

    fun addHeaderView(view: SongAllHeaderView) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, patchRedirect, false, 7090, arrayOf<Class<*>>(SongAllHeaderView::class.java), Void::class.java).isSupported) {
            return
        }
        mHeaderView = view
        // The header always takes position 0, so inserting there shifts every other row down by
        // one.
        notifyItemInserted(0)
    }

    /**
     * An empty View added below the header takes position 1.
     */
    fun addHeaderView(view: View) {
        // getItemViewType places this view at headerCount() - 1, which is 0 when no header is set.
        mSpaceView = view
        notifyItemInserted(1)
    }

    private fun headerCount(): Int {
        // Counts the fixed top rows: 0, 1 or 2, one for each of the header and spacer views that
        // is set.
        return (if (mHeaderView != null) 1 else 0) + (if (mSpaceView != null) 1 else 0)
    }

    private fun getRealItemPosition(position:Int) :Int{
        // Example: with header and spacer both set, adapter position 2 maps to list index 0.
        return position - headerCount()
    }

    override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
        var patch = PatchProxy.proxy(arrayOf<Any>(group, i), this, patchRedirect, false, 7091, arrayOf<Class<*>>(ViewGroup::class.java, Int::class.javaObjectType), RecyclerView.ViewHolder::class.java)
        if (patch.isSupported) {
            return patch.result as RecyclerView.ViewHolder
        }
        var viewHolder :RecyclerView.ViewHolder
        // The !! dereferences hold because getItemViewType returns HEADER or SPACE only while the
        // matching view is non-null.
        if (i == ITEM_TYPE_HEADER){
            viewHolder = HeadViewHolder(mHeaderView!!)
        }else if(i == ITEM_TYPE_SPACE){
            viewHolder = EmptyViewHolder(mSpaceView!!)
        }else if(i ==ITEM_TYPE_EMPTY){
            var emptyView = LayoutInflater.from(group.context).inflate(R.layout.my_topic_empty_item, group, false)
            viewHolder = EmptyViewHolder(emptyView)
        }else{
            var normalView = LayoutInflater.from(group.context).inflate(R.layout.song_all_item, group, false)
            viewHolder = ViewHolder(normalView)
        }
        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        var patch = PatchProxy.proxy(arrayOf<Any?>(position), this, patchRedirect, false, 7092, arrayOf<Class<*>>(Int::class.javaObjectType), Int::class.javaObjectType)
        if (patch.isSupported) {
            return (patch.result as Number).toInt()
        }
        if(mHeaderView!=null && position == 0){
            return ITEM_TYPE_HEADER
        }
        // With both header and spacer set, headerCount() - 1 is 1; with only the spacer it is 0,
        // so the spacer sits at the very top.
        if (mSpaceView != null && position == headerCount() - 1) {
            return ITEM_TYPE_SPACE
        }
        // A null list counts as empty, matching getItemCount.
        if(null!=mEmptyView && (datas?.size ?: 0) == 0) {
            // Checked after the fixed rows, so whenever the list has no items every remaining
            // position is the single empty row.
            return ITEM_TYPE_EMPTY
        }
        return ITEM_TYPE_NORMAL
    }
    override fun getItemCount(): Int {
        var patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 7093, arrayOf<Class<*>>(), Int::class.javaObjectType)
        if (patch.isSupported) {
            return (patch.result as Number).toInt()
        }
        var size  = datas?.size ?:0
        // Example: a null list with the empty view, header and spacer all set gives 0 + 1 + 2 = 3
        // rows: header, spacer, empty.
        if (null!=mEmptyView && size ==0)size++
        return size + headerCount()
    }

    override fun onBindViewHolder(defaultViewHolder: RecyclerView.ViewHolder, i: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(defaultViewHolder, i), this, patchRedirect, false, 7094, arrayOf<Class<*>>(RecyclerView.ViewHolder::class.java, Int::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        var itemViewType = getItemViewType(i)
        // Fixed rows need no binding; their views are shown as they were created.
        if(itemViewType ==ITEM_TYPE_HEADER|| itemViewType == ITEM_TYPE_SPACE || itemViewType == ITEM_TYPE_EMPTY)return
        // With no data only fixed rows or the empty row exist, so there is no list item to bind.
        datas ?: return
        if (datas!!.isEmpty()) return
        var position = getRealItemPosition(i)
        // The cast holds because normal-type rows are created as ViewHolder in onCreateViewHolder.
        var viewHolder = defaultViewHolder as ViewHolder
        viewHolder.bindData(datas!![position],position)
    }

     /**
      * Holds one singer row: the name, the index letter above it and the clickable container.
      */
     class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        companion object {
            var patchRedirect: ChangeQuickRedirect? = null
        }

        private var title : TextView
        private var container: RelativeLayout
        private var alphabet: TextView

        fun getTitle(): TextView {
            return title
        }

        fun setTitle(title: TextView) {
            if (PatchProxy.proxy(arrayOf<Any>(title), this, patchRedirect, false, 7040, arrayOf<Class<*>>(TextView::class.java), Void::class.java).isSupported) {
                return
            }
            this.title = title
        }

        init{
            // Child views are looked up once when the holder is created and reused on every bind.
            title = v.findViewById<View>(com.ralmevia.chat.R.id.title) as TextView
            container = v.findViewById<RelativeLayout>(com.wellara.assassin.R.id.container)
            alphabet = v.findViewById<View>(R.id.alphabet) as TextView
        }
        fun setContainer(container: RelativeLayout) {
            if (PatchProxy.proxy(arrayOf<Any>(container), this, patchRedirect, false, 7041, arrayOf<Class<*>>(RelativeLayout::class.java), Void::class.java).isSupported) {
                return
            }
            this.container = container
        }

        fun getContainer(): RelativeLayout {
            return container
        }

        fun bindData(entity: SingerEntity,position: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(entity, position), this, patchRedirect, false, 7042, arrayOf<Class<*>>(SingerEntity::class.java, Int::class.javaObjectType), Void::class.java).isSupported) {
                return
            }
            // Rows without a first letter hide the letter label, so only the name shows.
            if(TextUtils.isEmpty(entity.first_letter)){
                alphabet.visibility = View.GONE
            }else{
                alphabet.visibility = View.VISIBLE
            }


            alphabet.text = entity.first_letter

            title.text = entity.name
            // A new listener is set on every bind, so a recycled row opens the singer it currently
            // shows, captured from entity.
            container.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(view), this, patchRedirect, false, 7097, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
                        return
                    }
                    val context = itemView.context
                    if (context != null) {
                        // Only the singer's name and id vary here; the other arguments are the
                        // same for every row.
                        SongUiManager.startSongHotPage(context, entity.name, entity.id, 0L, 1, 0L, 2, "")
                    }
                }
            })
        }

    }

    /**
     * Wraps the header view as it is; nothing is bound to it.
     */
    class HeadViewHolder(v: SongAllHeaderView) : RecyclerView.ViewHolder(v){


        companion object {
            lateinit var patchRedirect: ChangeQuickRedirect
        }
    }

    /**
     * Used for both the spacer view and the inflated empty layout; it keeps no child view
     * references.
     */
    class EmptyViewHolder(v: View) : RecyclerView.ViewHolder(v){


        companion object {
            lateinit var patchRedirect: ChangeQuickRedirect
        }

    }
}
