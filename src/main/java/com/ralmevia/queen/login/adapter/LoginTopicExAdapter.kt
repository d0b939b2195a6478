package com.ralmevia.queen.login.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * Pages over the topic example cards the list view has built; each page is one card.
 */
class LoginTopicExAdapter : PagerAdapter() {
    private val views = ArrayList<View>()

    fun setData(list: List<View>) {
        views.clear()
        views.addAll(list)
    }

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
