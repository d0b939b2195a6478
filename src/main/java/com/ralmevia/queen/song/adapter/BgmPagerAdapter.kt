/*
 * Supplies a view pager with one BgmListFragment per entry in the tab list, so page count and page
 * order follow that list. Each fragment gets its tab entry and the lyricId held by the
 * BgmStatusManager singleton when the page is created. Both methods first offer the call to
 * PatchProxy and return its result instead when it reports the call as supported.
 */
package com.ralmevia.queen.song.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.ralmevia.queen.song.entity.BgmTabEntity
import com.ralmevia.queen.song.fragment.BgmListFragment
import com.ralmevia.queen.song.manager.BgmStatusManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class BgmPagerAdapter(private var mTabDatas:ArrayList<BgmTabEntity>, fm:FragmentManager) : FragmentStatePagerAdapter(fm) {

    companion object {
        // Hot-fix redirect, null unless a patch is loaded
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun getItem(index: Int): Fragment {
        var patch = PatchProxy.proxy(arrayOf<Any>(index), this, patchRedirect, false, 7075, arrayOf<Class<*>>(Int::class.javaObjectType), Fragment::class.java)
        if (patch.isSupported) {
            return patch.result as Fragment
        }
        var bgmListFragment = BgmListFragment()
        // Read at each creation, so a page that the state adapter destroys and rebuilds gets the
        // lyricId current at that time.
        var lyricId = BgmStatusManager.getInstance().lyricId
        bgmListFragment.setData(mTabDatas[index],lyricId)
        return bgmListFragment
    }

    override fun getCount(): Int {
        var patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 7076, arrayOf<Class<*>>(), Int::class.javaObjectType)
        if (patch.isSupported) {
            return (patch.result as Number).toInt()
        }
        return mTabDatas.size
    }
}
