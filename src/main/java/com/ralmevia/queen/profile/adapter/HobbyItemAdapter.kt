/*
 * Shows one header row at position 0 followed by one row per InterestTagItem, each row filling a
 * TagFlowLayout with selectable HobbyTagItem views. setData copies the caller's list into the
 * hobby list and refreshes the view. onBindViewHolder maps each adapter position to a hobby index
 * by skipping the header. Tapping a tag toggles that tag in the item's select_tags and rebinds
 * every row, so the list from getHobby carries the current selections.
 */
package com.ralmevia.queen.profile.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.ralmevia.queen.R
import com.ralmevia.queen.base.widget.FlowLayout
import com.ralmevia.queen.base.widget.TagFlowLayout
import com.ralmevia.queen.base.widget.TagAdapter
import com.ralmevia.queen.profile.entity.InterestTagItem
import com.ralmevia.queen.profile.view.HobbyTagItem
import com.ralmevia.queen.util.ScreenUtils
import com.quavatro.ingkee.base.utils.AppContextHolder

class HobbyItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for the non-header rows; with 3 items getItemCount returns 4.
     */
    private val hobby: ArrayList<InterestTagItem> = ArrayList() // 兴趣
    private var type: String? = null
    private var title: String? = null

    companion object {
        const val ITEM_TYPE_HEAD = 0
        const val ITEM_TYPE_NORMAL = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ITEM_TYPE_HEAD){
            return HeadItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.head_item_holder,parent,false))
        }else {
            return HobbyItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.hobby_item_holder,parent,false))
        }
    }

    /**
     * Only position 0 is the header, so any nonempty hobby list puts its first item at position 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0){
            ITEM_TYPE_HEAD
        }else {
            ITEM_TYPE_NORMAL
        }
    }

    override fun getItemCount(): Int {
        return hobby.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HobbyItemHolder){
            // Subtracting one skips the header, so adapter position 3 binds hobby[2]; the range
            // check also drops NO_POSITION, which gives -2.
            val itemPosition = holder.adapterPosition - 1
            if (itemPosition < 0 || itemPosition >= hobby.size){
                return
            }
            holder.bind(hobby[itemPosition])
        }
    }

    /**
     * Returns the adapter's own list rather than a new one, so changes made through it, or by tag
     * taps, are shared with what the rows display.
     */
    fun getHobby(): ArrayList<InterestTagItem> {
        return hobby
    }

    /**
     * For an empty list, title and type are still stored but the method returns before clearing,
     * so the rows from the previous call remain.
     */
    fun setData(list: List<InterestTagItem>, type: String, title: String){
        this.title = title
        this.type = type
        if (list.isNullOrEmpty()){
            return
        }
        hobby.clear()
        hobby.addAll(list)
        notifyDataSetChanged()
    }

    inner class HobbyItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val interest_tag_layout: TagFlowLayout = itemView.findViewById(R.id.interest_tag_layout)
        
        fun bind(interestTagItem: InterestTagItem){
            title.text = interestTagItem.title
            // With no tags the layout gets an empty adapter, so a recycled holder drops the tag
            // views of the item it showed before.
            if (interestTagItem.all_tags.isNullOrEmpty()){
                interest_tag_layout.adapter = object : TagAdapter<View>(ArrayList<View>()){
                    override fun getView(parent: FlowLayout?, position: Int, t: View?): View {
                        return t!!
                    }
                }
                return
            }
            val tags = ArrayList<View>()
            for (i in 0 until interestTagItem.all_tags.size){
                val hobbyTagItem = HobbyTagItem(interest_tag_layout.context)
                hobbyTagItem?.setData(interestTagItem.all_tags[i], interestTagItem.color, interestTagItem.text_color)
                hobbyTagItem.setSize(textSize = 13f, marginHorizontal = 20f, marginVertical = 5f)
                // The list is created here so the click listener below can always add to it.
                if (interestTagItem.select_tags == null){
                    interestTagItem.select_tags = ArrayList()
                }
                if (interestTagItem.select_tags.isNullOrEmpty()){
                    hobbyTagItem.setIsSelect(false)
                } else {
                    // A tag shows as selected only when its exact string is in select_tags.
                    if (interestTagItem.select_tags.contains(interestTagItem.all_tags[i])){
                        hobbyTagItem.setIsSelect(true)
                    }else {
                        hobbyTagItem.setIsSelect(false)
                    }
                }
                hobbyTagItem.setOnItemClickListener(object : HobbyTagItem.OnItemClickListener{
                    override fun onItemClick(tag: String?) {
                        if (tag == null){
                            return
                        }
                        // On an empty list the tap adds the tag; if the tag is already present it
                        // is removed, otherwise it is added.
                        if(interestTagItem.select_tags.isNullOrEmpty()){
                            interestTagItem.select_tags.add(tag)
                        }else if (interestTagItem.select_tags.contains(tag)){
                            interestTagItem.select_tags.remove(tag)
                        }else{
                            interestTagItem.select_tags.add(tag)
                        }
                        // Rebinding every row rebuilds all tag views from scratch with the updated
                        // selection state.
                        notifyDataSetChanged()
                    }
                })
                // Each tag gets 10dp top and right margins, converted to pixels with the
                // application context.
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.topMargin = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 10f)
                layoutParams.rightMargin = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 10f)
                hobbyTagItem.layoutParams = layoutParams
                tags.add(hobbyTagItem)
            }
            // The views are built fully above, so getView only returns the view already stored for
            // each position.
            interest_tag_layout.adapter = object : TagAdapter<View>(tags){
                override fun getView(parent: FlowLayout?, position: Int, t: View?): View {
                    return t!!
                }
            }
        }
    }

    /**
     * The header has nothing to bind; onBindViewHolder ignores holders of this type.
     */
    inner class HeadItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
