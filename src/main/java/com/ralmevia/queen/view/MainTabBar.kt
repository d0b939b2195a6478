/*
 * Builds a row of tab items from a list of MainTabEntity and tracks which tab is selected. Each
 * tab's name is stored as its view tag, and every lookup scans mTabItems for that tag. A click
 * calls the registered TabClickListener, then setSelect recolours every tab and re-applies the
 * cached message count, and the discovery tab also updates a persisted preference flag. setData
 * must run before setSelect or setMessageNum can affect anything, because both only act on tabs
 * that already exist.
 */
package com.ralmevia.queen.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ralmevia.queen.MainTabContract
import com.ralmevia.queen.R
import com.ralmevia.queen.entity.MainTabEntity
import com.ralmevia.queen.util.ScreenUtils
import com.quavatro.ingkee.base.utils.AppContextHolder
import com.quavatro.ingkee.base.utils.preferences.PrefsUtils
import com.quavatro.ingkee.base.utils.android.ViewClickUtils

class MainTabBar @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attributeSet, defStyleAttr) {
    private var mContainer: LinearLayout? = null
    /**
     * Holds the same items that are added to mContainer, in list order, and is cleared together
     * with it in setData.
     */
    private val mTabItems: ArrayList<MainTabBarItem> = ArrayList()
    /**
     * Changes only in updateTabIcons, and only to a tag that some existing tab actually has.
     */
    private var mCurrentTab: String? = DISCOVERY_TAB
    /**
     * Cached so that setSelect can show the count again, and kept even when no message tab exists.
     */
    private var mMessageNum = 0
    private var mTabClickListener: MainTabContract.TabClickListener? = null
    private var mTabLayoutChangeListener: MainTabContract.TabLayoutChangeListener? = null

    init {
        // Inflates into this view, so the findViewById call below only finds the container after
        // this step.
        LayoutInflater.from(context).inflate(R.layout.main_tab_bar, this)
        mContainer = findViewById<View>(com.wellara.assassin.R.id.container) as LinearLayout
    }

    /**
     * A null list leaves the current tabs in place. An empty list clears them, and the division
     * below is never reached because the loop body does not run.
     */
    fun setData(list: List<MainTabEntity>?) {
        if (list == null) return
        mContainer?.removeAllViews()
        mTabItems.clear()
        for (item in list) {
            val tabBarItem = MainTabBarItem(context)
            // Splits the screen width evenly with integer division, so 1080 px over 4 tabs gives
            // 270 px each, while 7 tabs give 154 px each and leave 2 px unused.
            tabBarItem.layoutParams = LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(AppContextHolder.getAppContext()) / list.size, ViewGroup.LayoutParams.MATCH_PARENT)
            if (TextUtils.equals(item.tab_name, DISCOVERY_TAB)) {
                tabBarItem.setData(R.drawable.tab_match_blue, "", -1)
            } else if (TextUtils.equals(item.tab_name, FEED_TAB)) {
                tabBarItem.setData(R.drawable.tab_home_white, "", -1)
            } else if (TextUtils.equals(item.tab_name, MESSAGE_TAB)) {
                tabBarItem.setData(R.drawable.tab_message_white, "", -1)
            } else if (TextUtils.equals(item.tab_name, MINE_TAB)) {
                tabBarItem.setData(R.drawable.tab_home_white, "", -1)
            }
            // The tag is the key that every later lookup and the click handler use.
            tabBarItem.tag = item.tab_name
            tabBarItem.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Listener calls happen before setSelect, so inside tabClick mCurrentTab still
                    // names the previously selected tab.
                    if (!TextUtils.equals(v.tag as String, mCurrentTab)) {
                        mTabClickListener?.tabClick(v.tag as String)
                    } else {
                        // On the current tab, a fast double click fires tabDoubleClickCurrent and
                        // then also tabClickCurrent.
                        if (ViewClickUtils.isFastDoubleClick(v)) mTabClickListener?.tabDoubleClickCurrent(v.tag as String)
                        mTabClickListener?.tabClickCurrent(v.tag as String)
                    }
                    setSelect(v.tag as String)
                    showMatchRedDot(v.tag as String)
                    tabBarItem.animView()
                }
            })
            mTabItems.add(tabBarItem)
            mContainer!!.addView(tabBarItem)
        }
        // Rebuilt tabs pick up the stored flag right away, without waiting for a click.
        refreshMatchRedDot()
    }

    fun setSelect(tabName: String) {
        updateTabIcons(tabName)
        setMessageNum(mMessageNum)
    }

    private fun updateTabIcons(tag: String) {
        // With no tabs there is an early return: mCurrentTab stays as it was and no layout change
        // is dispatched.
        if (mTabItems.size == 0) return
        var item1: MainTabBarItem? = null
        var item2: MainTabBarItem? = null
        var item3: MainTabBarItem? = null
        var item4: MainTabBarItem? = null
        for (item in mTabItems) {
            // When two tabs share a name, the later one in the list is the one that gets restyled.
            when (item.tag) {
                DISCOVERY_TAB -> item1 = item
                MINE_TAB -> item4 = item
                FEED_TAB -> item2 = item
                MESSAGE_TAB -> item3 = item
            }
        }
        // Unknown tab names fall back to the discovery tab
        val targetTag = resolveTabName(tag)
        // The listener receives false only for the mine tab and true for every other target.
        if (TextUtils.equals(targetTag, MINE_TAB)) {
            dispatchLayoutChange(false)
        } else {
            dispatchLayoutChange(true)
        }
        // If no discovery tab exists and the name is unknown, nothing matches here, so mCurrentTab
        // stays unchanged.
        for (item in mTabItems) {
            if (TextUtils.equals(item.tag as String, targetTag)) mCurrentTab = item.tag as String
        }
        when {
            TextUtils.equals(FEED_TAB, targetTag) -> {//feed_tab
                item1?.setImageAndTitleColor(R.drawable.discovery_green, resources.getColor(R.color.light_grey))
                item4?.setImageAndTitleColor(R.drawable.mine_green, resources.getColor(R.color.light_grey))
                item2?.setImageAndTitleColor(R.drawable.feed_black, resources.getColor(R.color.dark_black))
                item3?.setImageAndTitleColor(R.drawable.message_green, resources.getColor(R.color.light_grey))
            }
            TextUtils.equals(MESSAGE_TAB, targetTag) -> {
                item1?.setImageAndTitleColor(R.drawable.discovery_green, resources.getColor(R.color.light_grey))
                item4?.setImageAndTitleColor(R.drawable.mine_green, resources.getColor(R.color.light_grey))
                item2?.setImageAndTitleColor(R.drawable.feed_green, resources.getColor(R.color.light_grey))
                item3?.setImageAndTitleColor(R.drawable.message_black, resources.getColor(R.color.dark_black))
            }
            TextUtils.equals(MINE_TAB, targetTag) -> {
                item1?.setImageAndTitleColor(R.drawable.discovery_green, resources.getColor(R.color.light_grey))
                item4?.setImageAndTitleColor(R.drawable.mine_black, resources.getColor(R.color.dark_black))
                item2?.setImageAndTitleColor(R.drawable.feed_green, resources.getColor(R.color.light_grey))
                item3?.setImageAndTitleColor(R.drawable.message_green, resources.getColor(R.color.light_grey))
            }
            else -> {
                item1?.setImageAndTitleColor(R.drawable.discovery_black, resources.getColor(R.color.dark_black))
                item4?.setImageAndTitleColor(R.drawable.mine_green, resources.getColor(R.color.light_grey))
                item2?.setImageAndTitleColor(R.drawable.feed_green, resources.getColor(R.color.light_grey))
                item3?.setImageAndTitleColor(R.drawable.message_green, resources.getColor(R.color.light_grey))
            }
        }
    }

    /**
     * Returns tabName when some tab carries that tag, otherwise DISCOVERY_TAB. For example, "feed"
     * with a feed tab present gives "feed", while "settings" gives "discovery".
     */
    fun resolveTabName(tabName: String): String {
        var tname: String = DISCOVERY_TAB
        for (item in mTabItems) {
            if (TextUtils.equals(item.tag as String, tabName)) tname = item.tag as String
        }
        return tname
    }

    fun dispatchLayoutChange(normalColor: Boolean) {
        // Does nothing until setTabLayoutChangeListener has been called.
        mTabLayoutChangeListener?.onChange(normalColor)
    }

    fun setMessageNum(num: Int) {
        mMessageNum = num
        var item: MainTabBarItem? = null
        for (tabItem in mTabItems) {
            // The last tab tagged MESSAGE_TAB wins, and if there is none the count is only stored.
            if (TextUtils.equals(tabItem.tag as String, MESSAGE_TAB)) item = tabItem
        }
        item?.showMessageNum(mMessageNum)
    }

    /**
     * Only the discovery tab sets the flag. Once it is true, this class never resets it, so it
     * stays true through later setData calls.
     */
    private fun showMatchRedDot(tag: String) {
        if (TextUtils.equals(tag, DISCOVERY_TAB)) {
            val localDot = PrefsUtils.getBooleanValue("main_match_dot", false)
            if (!localDot.get()) localDot.set(true)
            refreshMatchRedDot()
        }
    }

    private fun refreshMatchRedDot() {
        var discoveryItem: MainTabBarItem? = null
        for (item in mTabItems) {
            if (TextUtils.equals(item.tag as String, DISCOVERY_TAB)) discoveryItem = item
        }
        // Without a discovery tab the preference is not read at all.
        discoveryItem ?: return
        val localDot = PrefsUtils.getBooleanValue("main_match_dot", false)
        if (localDot.get()) {
            // Passes -2 while the stored flag is true and -1 otherwise.
            discoveryItem.showMessageNum(-2)
        } else {
            discoveryItem.showMessageNum(-1)
        }
    }

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    fun setTabClickListener(tabClickListener: MainTabContract.TabClickListener) {
        mTabClickListener = tabClickListener
    }

    fun setTabLayoutChangeListener(tabLayoutChangeListener: MainTabContract.TabLayoutChangeListener) {
        mTabLayoutChangeListener = tabLayoutChangeListener
    }

    companion object {
        /**
         * Tab names are compared case-sensitively, so an entity must use exactly "Message" for the
         * message tab to match.
         */
        const val DISCOVERY_TAB = "discovery"
        const val FEED_TAB = "feed"
        const val MESSAGE_TAB = "Message"
        const val MINE_TAB = "mine"
    }
}
