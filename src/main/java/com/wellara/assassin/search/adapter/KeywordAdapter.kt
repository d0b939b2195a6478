/*
 * Lists keyword rows whose look depends on a type passed in with the data. Type 0 shows a delete
 * icon; any other type shows a search icon instead, and type 1 also colors the first match of the
 * query inside each keyword. A tap on the delete icon and a tap on the whole row both go to the
 * same listener with the row's adapter position. setData replaces the list, type and query
 * together and redraws every row.
 */
package com.wellara.assassin.search.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.wellara.assassin.R
import com.ralmevia.queen.search.contract.model.KeywordModel

class KeywordAdapter : RecyclerView.Adapter<KeywordAdapter.ViewHolder>() {

    var mDatas: List<KeywordModel.Data>? = null
    var mOnItemClickListener: OnItemClickListener? = null
    var mKeyWord:String? = null
    /**
     * A value of 0 selects the delete-icon mode until setData changes it.
     */
    private var mSearchType:Int? = 0

    fun getDatas(): List<KeywordModel.Data>? {
        return mDatas
    }

    fun setData(datas: List<KeywordModel.Data>,type:Int,keyWord:String?) {
        mSearchType = type
        this.mDatas = datas
        this.mKeyWord = keyWord
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_keyword, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The holder reads the list, type and query directly from the adapter, so it always binds
        // the latest values from setData.
        holder?.bindData()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mContentText: TextView = itemView.findViewById(R.id.keyword_text_content)
        var mSearchImg: ImageView = itemView.findViewById(R.id.keyword_img_search)
        var mDeleteImg: ImageView = itemView.findViewById(R.id.keyword_img_delete)

        fun bindData() {
            // The listener receives the clicked view, which is how it can tell a delete tap from a
            // row tap.
            mDeleteImg?.setOnClickListener { view ->
                mOnItemClickListener?.onItemClick(view, adapterPosition)
            }

            itemView?.setOnClickListener{ view ->
                mOnItemClickListener?.onItemClick(view, adapterPosition)
            }
            if (mSearchType!=0){
                mSearchImg.visibility = View.VISIBLE
                mDeleteImg.visibility = View.GONE
            } else {
                mSearchImg.visibility = View.GONE
                mDeleteImg.visibility = View.VISIBLE
            }
            // adapterPosition can be -1 (NO_POSITION) while the layout is changing, so the index
            // is range-checked first.
            if (adapterPosition >=0 && adapterPosition < mDatas!!.size) {
                mDatas?.get(adapterPosition)?.let {
                    // The query is highlighted only in type 1, and only when it actually occurs
                    // inside the keyword.
                    if (!TextUtils.isEmpty(it.keyword)&&!TextUtils.isEmpty(mKeyWord)&&it.keyword.contains(mKeyWord!!)&&mSearchType ==1){
                        var builder = SpannableStringBuilder(it.keyword)
                        var colorSpan = ForegroundColorSpan(Color.parseColor("#27E3DD"))
                        // For "hello world" with the query "wor", indexOf returns 6 and the span
                        // covers 6..9. Only the first occurrence is colored.
                        builder.setSpan(colorSpan,it.keyword.indexOf(mKeyWord!!),it.keyword.indexOf(mKeyWord!!)+mKeyWord!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        mContentText.text = builder
                    } else {
                        mContentText.text = it.keyword
                    }

                }
            }
        }
    }

    /**
     * Implementations receive the clicked view and the adapter position of its row.
     */
    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }

}
