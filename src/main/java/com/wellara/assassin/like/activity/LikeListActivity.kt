/*
 * Shows one of two like lists inside a single container, chosen by an int extra in the launching
 * intent. The shared audio view manager is released whenever the screen pauses or is destroyed.
 */
package com.wellara.assassin.like.activity

import android.os.Bundle
import com.wellara.assassin.R
import com.ralmevia.queen.audio.QueenAudioViewManager
import com.ralmevia.queen.base.BaseActivity
import com.wellara.assassin.like.LikeRouter
import com.wellara.assassin.like.fragment.LikeMeListFragment
import com.wellara.assassin.like.fragment.MeLikeListFragment

class LikeListActivity: BaseActivity() {

    private var likeListType:Int = LikeRouter.TYPE_ME_LIKE_LIST

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.like_list_layout)

        //默认是我喜欢的人
        likeListType = intent.getIntExtra(LikeRouter.TYPE, LikeRouter.TYPE_ME_LIKE_LIST)

        // Any value other than TYPE_ME_LIKE_LIST, including unknown values, shows
        // LikeMeListFragment.
        if (likeListType == LikeRouter.TYPE_ME_LIKE_LIST) {// 我喜欢的人
            // Runs on every onCreate, including recreation, so replace swaps any restored fragment
            // for a new instance.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_container_fragment, MeLikeListFragment()).commitAllowingStateLoss()
        } else {// 喜欢我的人
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_container_fragment, LikeMeListFragment()).commitAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        QueenAudioViewManager.getInstance().release()
    }

    override fun onPause() {
        super.onPause()
        // Released on pause as well as on destroy, so the release happens each time the screen
        // leaves the foreground.
        QueenAudioViewManager.getInstance().release()
    }
}
