/*
 * Shows a list of age options as check boxes in a RecyclerView and reports each tap to one
 * listener. setData swaps in the backing list and redraws. RecyclerView then calls
 * onCreateViewHolder and onBindViewHolder, which forward to createAgeHolder and bindAgeHolder.
 * AgeHolder.bind reads its entry from the shared ages list. Several methods first ask PatchProxy
 * whether changeQuickRedirect handles the call, and return that result instead of running their
 * body when isSupported is true.
 */
package com.ralmevia.queen.ex_declaration.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.ralmevia.queen.R
import com.ralmevia.queen.ex_declaration.entity.DecAgeEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class AgeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 before setData, which stores the caller's list reference
     * here.
     */
    private var ages: List<DecAgeEntity> = mutableListOf()
    private var onItemClickListener: OnItemClickListener? = null

    fun createAgeHolder(parent: ViewGroup, viewType: Int): AgeHolder {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(parent, viewType), this, changeQuickRedirect, false, 9578, arrayOf<Class<*>>(ViewGroup::class.java, Integer::class.java), AgeHolder::class.java)
        if (result.isSupported) {
            return result.result as AgeHolder
        } else {
            // attachToRoot is false because RecyclerView adds the holder view itself; passing
            // parent still lets the layout params resolve.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_age_layout, parent, false)
            return AgeHolder(view)
        }
    }

    override fun getItemCount(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 9579, arrayOf<Class<*>>(), Integer::class.java)
        if (result.isSupported) {
            return (result.result as Number).toInt()
        } else {
            return ages.size
        }
    }

    fun bindAgeHolder(holder: AgeHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(holder, position), this, changeQuickRedirect, false, 9580, arrayOf<Class<*>>(AgeHolder::class.java, Integer::class.java), Void::class.java).isSupported) {
            return
        } else {
            holder.bind(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only hands out holders from createAgeHolder;
        // any other holder type would throw ClassCastException.
        bindAgeHolder(holder as AgeAdapter.AgeHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createAgeHolder(parent, viewType)
    }

    fun getOnItemClickListener(): OnItemClickListener? {
        return onItemClickListener
    }

    /**
     * Writes the same field as setOnItemClickListener but accepts null and skips the PatchProxy
     * check, so it can clear the listener.
     */
    fun setMOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    fun setData(list: List<DecAgeEntity>) {
        if (PatchProxy.proxy(arrayOf<Any>(list), this, changeQuickRedirect, false, 9576, arrayOf<Class<*>>(MutableList::class.java), Void::class.java).isSupported) {
            return
        } else {
            ages = list
            notifyDataSetChanged()
        }
    }

    fun setOnItemClickListener(onItemClick: OnItemClickListener) {
        if (PatchProxy.proxy(arrayOf<Any>(onItemClick), this, changeQuickRedirect, false, 9577, arrayOf<Class<*>>(OnItemClickListener::class.java), Void::class.java).isSupported) {
            return
        } else {
            this.onItemClickListener = onItemClick
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, isChecked: Boolean)
    }

    /**
     * Inner so bind can read the adapter's ages and onItemClickListener directly.
     */
    inner class AgeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val checkBox: CheckBox = itemView.findViewById(R.id.check_box)
        fun bind(position: Int) {
            if (PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 9596, arrayOf<Class<*>>(Integer::class.java), Void::class.java).isSupported) {
                return
            } else {
                val entity = ages[position]
                // Each bind shows entity.isSelest, and clicks never write back to the entity, so a
                // rebind restores the stored value unless the listener updates it.
                checkBox.isChecked = entity.isSelest
                checkBox.text = entity.text
                // A fresh listener replaces the one from the holder's previous binding, so a
                // recycled row reports its current position.
                checkBox.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 9583, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
                            return
                        } else {
                            // CheckBox toggles itself before its click listener runs, so isChecked
                            // is the new state; the listener gets the whole row view and the
                            // position captured at bind time.
                            onItemClickListener?.onItemClick(itemView, position, checkBox.isChecked)
                        }
                    }

                })
            }
        }
    }

    companion object {
        // Redirect consulted by the PatchProxy checks; null unless a patch is loaded
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
