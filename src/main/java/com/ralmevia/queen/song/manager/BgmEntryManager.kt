package com.ralmevia.queen.song.manager

import android.support.v4.app.FragmentActivity
import com.ralmevia.queen.song.fragment.BgmPagerFragment

public class BgmEntryManager {

    companion object {
        private const val DEFAYTL_TAB_ID = 0
        private const val DEFAYTL_BGM_ID = -1L

        /**
         * 打开 BGM 选择页，使用默认 Tab
         * @param activity FragmentActivity
         * @param lyricId Long
         * @param content_type Int
         */
        fun goBgm(activity: FragmentActivity, lyricId: Long, content_type: Int) {

            goBgmTab(activity, lyricId, DEFAYTL_TAB_ID, content_type)
        }


        /**
         * 打开 BGM 选择页，定位到指定 Tab
         * @param activity FragmentActivity
         * @param lyricId Long
         * @param tabId Int
         * @param content_type Int
         */
        fun goBgmTab(activity: FragmentActivity, lyricId: Long, tabId: Int, content_type: Int) {

            // Passes -1 as the BGM id so no item starts selected; note content type comes before
            // tab id here.
            goBgmTabWithSelectBgm(activity, lyricId, content_type, tabId, DEFAYTL_BGM_ID)
        }

        /**
         * 打开 BGM 选择页，定位到指定 Tab 并选中指定 BGM
         * @param activity FragmentActivity
         * @param lyricId Long
         * @param content_type Int
         * @param tabId Int
         * @param bgmId Long 选中BGM ID
         */
        fun goBgmTabWithSelectBgm(activity: FragmentActivity?, lyricId: Long, content_type: Int, tabId: Int, bgmId: Long) {

            // A null activity opens nothing, so callers holding a possibly detached activity need
            // no check of their own.
            activity ?: return
            // A new fragment is built on every call and shown under its simple class name as the
            // tag.
            BgmPagerFragment().apply {

                setParams(tabId, bgmId, lyricId, content_type)

            }.show(activity.supportFragmentManager, BgmPagerFragment::class.java.simpleName)
        }
    }
}
