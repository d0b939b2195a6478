/*
 * Supplies one BgmListFragment per BgmTabEntity, with the page count equal to the list size.
 */
package com.wellara.assassin.song.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.ralmevia.queen.song.entity.BgmTabEntity
import com.ralmevia.queen.song.fragment.BgmListFragment
import com.ralmevia.queen.song.manager.BgmStatusManager

class BgmPagerAdapter(var mTabDatas:ArrayList<BgmTabEntity>, fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {
    override fun getItem(index: Int): Fragment {
        val currentFrmgment = BgmListFragment()
        // Each call builds a new fragment with the tab at index and the lyricId that
        // BgmStatusManager holds at that moment.
        currentFrmgment.setData(mTabDatas[index], BgmStatusManager.getInstance().lyricId)

        return currentFrmgment
    }

    override fun getCount(): Int {
        return mTabDatas.size
    }
}
