/*
 * Renders one gold entry by inflating give_gold_item_layout into itself. setData fills the title
 * and the amount text, which uses a bold font loaded from the app assets. The background image and
 * the amount colour are chosen by the entry's status.
 */
package com.ralmevia.queen.operation_pop.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ralmevia.common.util.TtfManager
import com.ralmevia.queen.R
import com.ralmevia.queen.operation_pop.entity.GiveGoldEntity

class GiveGoldView (context:Context): FrameLayout(context){

    init {
        LayoutInflater.from(context).inflate(R.layout.give_gold_item_layout,this)
    }

    /**
     * The views are looked up on every call, so it can be called again to rebind another entity.
     */
    fun setData(goldEntity:GiveGoldEntity){
        (findViewById<TextView>(R.id.title_tv)).text = goldEntity.title
        (findViewById<TextView>(R.id.gold_num)).text = goldEntity.amount.toString()
        (findViewById<TextView>(R.id.gold_num)).typeface = TtfManager.getInstance().getTypeFace(context.assets,"DINAlternate-Bold.ttf")
        // status 1 gives the un_sign background with orange text; any other value, for example 0,
        // gives the sign background with grey text.
        if(goldEntity.status == 1){
            (findViewById<ImageView>(R.id.item_bg)).setImageResource(R.drawable.give_gold_un_sign_bg)
            (findViewById<TextView>(R.id.gold_num)).setTextColor(Color.parseColor("#FF981E"))
        }else{
            (findViewById<ImageView>(R.id.item_bg)).setImageResource(R.drawable.give_gold_sign_bg)
            (findViewById<TextView>(R.id.gold_num)).setTextColor(Color.parseColor("#999999"))
        }
    }
}
