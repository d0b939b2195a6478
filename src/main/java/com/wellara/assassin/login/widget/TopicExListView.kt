/*
 * Shows a row of TopicSinglePlayView cards in a ViewPager whose negative page margin and unclipped
 * children let the neighbouring cards peek in at reduced scale. attachTopicDates builds one card
 * per entity, hands the cards to the adapter, shrinks the neighbours of page 0 and, after 500 ms,
 * plays the first card. Each card reports the end of its playback through onPlayCompleteListener,
 * which stops it and pages forward until the adapter's last page. onPageSelected then stops the
 * previous card, plays the selected one and shrinks its wrapped-around neighbours.
 * lastPlayPosition is the state shared by these paths and stays -1 until the delayed first play
 * sets it.
 */
package com.wellara.assassin.login.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.RelativeLayout

import com.ralmevia.queen.login.adapter.LoginTopicExAdapter
import com.ralmevia.queen.topic.entity.TopicRecEntity
import com.ralmevia.queen.util.ScreenUtils
import com.quavatro.ingkee.base.utils.ResourceUtils

class TopicExListView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), TopicSinglePlayView.OnPlayCompleteListener {

    private lateinit var listView: ViewPager
    private var pageViewAnim: AnimatorSet? = null

    /**
     * Cards in page order; indices into this list are used directly as ViewPager positions.
     */
    private var cardViews: ArrayList<TopicSinglePlayView> = ArrayList()

    /**
     * Index of the card that is playing, or -1 before the first delayed play; onPageSelected
     * starts playback only once this is no longer -1.
     */
    private var lastPlayPosition = -1

    /**
     * Scale of a card that is one full page away from the centre; scaleCardView interpolates from
     * this value up to 1.0.
     */
    private var mMinScale: Float = 0.5f
    private val offscreenPageLimit: Int = 3

    private lateinit var topicExAdapter: LoginTopicExAdapter

    init {
        initViews()
    }

    /**
     * Returns the count unchanged, so attachTopicDates creates exactly one card per entity and the
     * modulo there never wraps.
     */
    private fun getRealSize(posiiton: Int): Int {
        return posiiton
    }

    /**
     * Grows the whole pager from zero to full size on both axes over 400 ms, overshooting slightly
     * before it settles.
     */
    fun playAnim() {
        val scaleAnimX = ObjectAnimator.ofFloat(listView, View.SCALE_X, 0f, 1f).apply {
            duration = 400
            interpolator = OvershootInterpolator(1.0f)
        }
        val scaleAnimY = ObjectAnimator.ofFloat(listView, View.SCALE_Y, 0f, 1f).apply {
            duration = 400
            interpolator = OvershootInterpolator(1.0f)
        }

        // Builds and starts the set; detaching from the window cancels it.
        pageViewAnim = AnimatorSet()
        pageViewAnim?.playTogether(scaleAnimX, scaleAnimY)
        pageViewAnim?.start()
    }

    private fun initViews() {
        //需要取消父容器对子view的裁切操作。
        clipChildren = false
        listView = ViewPager(context)
        //viewPager间的距离
        listView.pageMargin = ScreenUtils.dpToPx(context, -50.0f)
        // Keeps up to three pages on each side of the current one attached instead of letting the
        // pager destroy them.
        listView.offscreenPageLimit = offscreenPageLimit
        listView.setClipChildren(false)

        listView.setPageTransformer(false, object : ViewPager.PageTransformer {
            override fun transformPage(view: View, position: Float) {
                // position is the page's offset from the centre in page widths; for example, 0.4
                // gives a scaleParam of 0.6 and, with mMinScale at 0.5, a scale of 0.8, while
                // pages beyond one width keep whatever scale they last had.
                if (position < -1 || position > 1) {
                    // 可见范围外的页面保持原样
                } else {
                    val scaleParam = 1 - Math.abs(position)
                    if (view is TopicSinglePlayView) scaleCardView(view, scaleParam)
                }
            }
        })

        listView.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            private var scrollState = ViewPager.SCROLL_STATE_IDLE

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                //目前我们不需要在滑动时回调onPageScrolled方法
            }

            override fun onPageScrollStateChanged(state: Int) {
                scrollState = state
            }

            // Stops the card that was playing, plays the selected card if the first delayed play
            // has already happened, then forces both neighbours to minimum scale, wrapping at the
            // ends: with 4 cards, selecting 0 shrinks cards 3 and 1.
            override fun onPageSelected(position: Int) {
                if (cardViews.isEmpty()) return
                if (lastPlayPosition >= 0 && lastPlayPosition < cardViews.size) {
                    //停止上个动画
                    cardViews[lastPlayPosition].stop()
                }
                //第一次进入viewpager时，lastPlayPosition默认为-1，故做一次判断来触发滑动到第一张时触发动画。
                if (lastPlayPosition != -1) {
                    //触发当前动画
                    cardViews[position].play()
                    lastPlayPosition = position
                }
                //面板视图滑动时调用
                var prePosition = position - 1
                if (prePosition < 0) {
                    prePosition = cardViews.size - 1
                }
                scaleCardView(cardViews[prePosition], 0f)
                var nextPosition = position + 1
                if (nextPosition >= cardViews.size) {
                    nextPosition = 0
                }
                scaleCardView(cardViews[nextPosition], 0f)
            }

        })
        topicExAdapter = LoginTopicExAdapter()
        listView.adapter = topicExAdapter
        addView(listView, getDefaultLayoutParam())
    }

    /**
     * Fixed 250dp square pager centred horizontally; the app context is used only to convert dp to
     * pixels.
     */
    private fun getDefaultLayoutParam(): ViewGroup.LayoutParams = LayoutParams(ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 250f),
            ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 250f)).apply {
        addRule(CENTER_HORIZONTAL, TRUE)
    }

    fun setMinScale(minScale: Float) {
        mMinScale = minScale
    }

    /**
     * Linear map from a ratio of 0..1 to a scale of mMinScale..1; a ratio of 0 gives exactly
     * mMinScale.
     */
    private fun scaleCardView(view: View, ratio: Float) {
        val scale = mMinScale + ratio * (1 - mMinScale)
        view.scaleX = scale
        view.scaleY = scale
    }

    /**
     * Does nothing for null or empty input; cards are appended to cardViews, so a second call adds
     * to the existing cards rather than replacing them.
     */
    fun attachTopicDates(dates: List<TopicRecEntity>?) {
        if (dates.isNullOrEmpty()) return
        val realSize = getRealSize(dates.size)
        for (i in 0 until realSize) {
            val topicEntity = dates[i % dates.size]
            val cardView = TopicSinglePlayView(context)
            cardView.callback = this
            cardView.refreshData(topicEntity)
            cardViews.add(cardView)
        }
        topicExAdapter.apply {
            setData(cardViews)
        }
        topicExAdapter.notifyDataSetChanged()
        listView.setCurrentItem(0, false)

        //设置初始2个item大小
        scaleCardView(cardViews[cardViews.size - 1], 0f)
        val position = if (1 >= cardViews.size) 0 else 1
        scaleCardView(cardViews[position], 0f)

        // Setting lastPlayPosition to 0 here is what lets onPageSelected play later cards.
        postDelayed({
            cardViews[0].play()
            lastPlayPosition = 0
        }, 500L)

    }

    /**
     * Called by the playing card when it finishes: stops the card at lastPlayPosition and animates
     * to the next page if one exists, whose onPageSelected then plays it; on the last page
     * playback simply ends.
     */
    override fun onPlayCompleteListener() {
        if (lastPlayPosition < cardViews.size) {
            cardViews[lastPlayPosition].stop()
        }
        val nextPosition = listView.currentItem + 1
        if (nextPosition < topicExAdapter.count) {
            listView.setCurrentItem(listView.currentItem + 1, true)
        }
    }

    /**
     * Touches that reach this layout are handed to the pager, so swipes outside the 250dp pager
     * area still page it.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return listView.onTouchEvent(event)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pageViewAnim?.cancel()
    }
}
