/*
 * Shows a list of VIP privileges, each row with an icon, title and description. setData replaces
 * the whole list and redraws it. Each holder records its layout's original text colors and overlay
 * visibility when it is created. That lets a recycled row be restored after a disabled item has
 * faded it.
 */
package com.ralmevia.queen.vip.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.queen.R
import com.ralmevia.queen.util.ImageLoadUtils
import com.ralmevia.queen.vip.entity.VipPrivilegeInfoEntity

class VipPrivilegeAdapter : RecyclerView.Adapter<VipPrivilegeAdapter.MyHolder>() {

    /**
     * Public and mutable, so code that changes it directly must call a notify method itself;
     * setData does this for you.
     */
    var dataList = ArrayList<VipPrivilegeInfoEntity>()

    override fun onBindViewHolder(holder: MyHolder, i: Int) {
        // The holder's current adapter position is used rather than i.
        holder.bindData(dataList[holder.getAdapterPosition()])
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): MyHolder {
        return MyHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vip_privilege_item, viewGroup, false))
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun setData(arrayList: ArrayList<VipPrivilegeInfoEntity>) {
        // Clears and then copies, so the adapter keeps its own list and later changes to the
        // caller's list do not affect it.
        dataList.clear()
        dataList.addAll(arrayList)
        notifyDataSetChanged()
    }

    inner class MyHolder(view: View) : RecyclerView.ViewHolder(view) {

        private var privilegeImage = view.findViewById<SimpleDraweeView>(R.id.privilege_image)
        private var privilegeGrayImage = view.findViewById<ImageView>(R.id.privilege_gray_image)
        private var privilegeTitle = view.findViewById<TextView>(R.id.privilege_title)
        private var privilegeContent = view.findViewById<TextView>(R.id.privilege_content)
        /**
         * Captured once per holder, before any binding changes them, so they always hold the
         * layout's defaults.
         */
        private val defaultTitleColors = privilegeTitle.textColors
        private val defaultContentColors = privilegeContent.textColors
        private val defaultGrayVisibility = privilegeGrayImage.visibility

        fun bindData(vipPrivilegeInfoEntity: VipPrivilegeInfoEntity) {
            ImageLoadUtils.loadOriginPicDefault(vipPrivilegeInfoEntity.icon, privilegeImage)
            privilegeTitle.setText(vipPrivilegeInfoEntity.title)
            privilegeContent.setText(vipPrivilegeInfoEntity.content)
            // disabled privileges are shown faded with a gray overlay
            if (vipPrivilegeInfoEntity.enable == 0) {
                // The #80 prefix is the alpha byte in #AARRGGBB form, so the text is drawn at
                // about half opacity.
                privilegeTitle.setTextColor(Color.parseColor("#80333333"))
                privilegeContent.setTextColor(Color.parseColor("#80BBBBBB"))
                privilegeGrayImage.setVisibility(View.VISIBLE)
            } else {
                // Enabled items restore the layout's original colors and overlay visibility.
                privilegeTitle.setTextColor(defaultTitleColors)
                privilegeContent.setTextColor(defaultContentColors)
                privilegeGrayImage.setVisibility(defaultGrayVisibility)
            }
        }
    }
}
