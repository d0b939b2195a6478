/*
 * Shows topic cards as a carousel of TopicSinglePlayView pages in a centred 250dp ViewPager,
 * shrinking the side pages and playing only the selected card. attachTopicDates builds one card
 * per entity, hands them to LoginTopicExAdapter and starts card 0 after 500 ms. After that, each
 * page selection stops the previous card and plays the new one, tracked in lastPlayPosition. A
 * finished card moves the pager on one page, until the last card.
 */
package com.ralmevia.queen.login.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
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
import com.quavatro.ingkee.base.utils.AppContextHolder

class TopicExListView : RelativeLayout, TopicSinglePlayView.OnPlayCompleteListener {


    private lateinit var listView: ViewPager
    private lateinit var topicExAdapter: LoginTopicExAdapter

    private var pageViewAnim: AnimatorSet? = null

    /**
     * Scale of fully off-centre pages; setViewStyle maps 0..1 onto mMinScale..1.
     */
    private var mMinScale = 0.5f

    /**
     * 设置viewPager缓存窗口大小
     */
    private val offscreenPageLimit = 3

    /**
     * Cards in pager order, so an index here is also a pager position.
     */
    private var cardViews: ArrayList<TopicSinglePlayView> = ArrayList()

    /**
     * Stays -1 until the delayed first play in attachTopicDates; onPageSelected plays cards only
     * after that.
     */
    private var lastPlayPosition = -1

    constructor(context: Context) : this(context, null)


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }


    //缩放动画
    fun playAnim() {

        // Both axes grow from 0 to full size over 400 ms with slight overshoot.
        val scaleX = ObjectAnimator.ofFloat(listView, View.SCALE_X, 0f, 1f)
        scaleX.duration = 400
        scaleX.interpolator = OvershootInterpolator(1f)
        val scaleY = ObjectAnimator.ofFloat(listView, View.SCALE_Y, 0f, 1f)
        scaleY.duration = 400
        scaleY.interpolator = OvershootInterpolator(1f)
        // Builds and starts the set; detaching from the window cancels it.
        pageViewAnim = AnimatorSet()
        pageViewAnim?.playTogether(scaleX, scaleY)
        pageViewAnim?.start()
    }

    private fun initViews() {
        clipChildren = false
        listView = ViewPager(context)
        // The negative margin overlaps neighbouring pages with the current one; with clipping off
        // here and on the pager, side cards stay visible outside the 250dp area.
        listView!!.pageMargin = ScreenUtils.dpToPx(context, -50f)
        listView!!.offscreenPageLimit = offscreenPageLimit
        listView!!.clipChildren = false


        // Only pages within one width of centre are scaled: position 0.5 gives reversePosition
        // 0.5, so with mMinScale 0.5 the scale is 0.75.
        listView!!.setPageTransformer(false) { page, position ->
            if (position < -1 || position > 1) {
                return@setPageTransformer
            }
            val reversePosition = 1 - Math.abs(position)
            if (page is TopicSinglePlayView) {
                 setViewStyle(page, reversePosition)
            }
        }

        listView!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            private var scrollState = 0

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }


            override fun onPageSelected(position: Int) {
                if (cardViews.isEmpty()) {
                    return
                }
                if (lastPlayPosition >= 0 && lastPlayPosition < cardViews.size) {
                    cardViews[lastPlayPosition].stop()
                }
                if (lastPlayPosition != -1) {
                    cardViews[position].play()
                    lastPlayPosition = position
                }


                // Both neighbours drop to minimum scale, wrapping at the ends: with 4 cards and
                // position 0 they are cards 3 and 1.
                val pos = position - 1
                setViewStyle(cardViews[if (pos < 0) cardViews.size - 1 else pos], 0f)

                val position1 = position + 1
                setViewStyle(cardViews[if (position1 >= cardViews.size) 0 else position1], 0f)

            }

            override fun onPageScrollStateChanged(state: Int) {
                scrollState = state
            }
        })

        topicExAdapter = LoginTopicExAdapter()
        listView!!.adapter = topicExAdapter
        addView(listView, getDefaultLayoutParam())
    }


    private fun getDefaultLayoutParam(): ViewGroup.LayoutParams {
        val lp = LayoutParams(ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 250f),
                ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 250f))
        lp.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE)
        return lp
    }


    fun setMinScale(scale: Float) {
        this.mMinScale = scale
    }

    private fun setViewStyle(view: View, scale: Float) {
        // Scale 0 gives mMinScale and scale 1 gives full size.
        val scaleValue = mMinScale + scale * (1 - mMinScale)
        view.scaleX = scaleValue
        view.scaleY = scaleValue
    }


    /**
     * 只接收view 不考虑控制内部view回收
     * @param  dates 轮播的话题集合
     */
    fun attachTopicDates(dates: List<TopicRecEntity>?) {

        if (dates == null || dates.isEmpty()) {
            return
        }
        // Cards are appended one per entity, each reporting completion back to this view.
        val count = getRealSize(dates.size)
        for (i in 0 until count) {
            val entity = dates[i % dates.size]
            val view = TopicSinglePlayView(context)
            view.callback = this@TopicExListView
            view.refreshData(entity)
            cardViews.add(view)
        }
        topicExAdapter.setData(cardViews)
        topicExAdapter.notifyDataSetChanged()
        listView!!.setCurrentItem(0, false)
        // Shrinks the neighbours of page 0: the last card and card 1, or card 0 itself when there
        // is only one.
        setViewStyle(cardViews[cardViews.size - 1], 0f)
        setViewStyle(cardViews[if (1 >= cardViews.size) 0 else 1], 0f)
        // Setting lastPlayPosition here is what lets later page selections start playback.
        postDelayed( {
            cardViews[0].play()
            lastPlayPosition = 0
        }, 500)
    }


    private fun getRealSize(size: Int): Int {
        return size
    }

    override fun onPlayCompleteListener() {
        if (lastPlayPosition < cardViews.size) {
            cardViews[lastPlayPosition].stop()
        }
        //播放完毕滑动
        if (listView!!.currentItem + 1 < topicExAdapter!!.count) {
            listView!!.setCurrentItem(listView!!.currentItem + 1, true)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches anywhere on this layout go to the pager, so swipes beside the cards still turn
        // pages.
        return listView!!.onTouchEvent(event)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (pageViewAnim != null) {
            pageViewAnim!!.cancel()
        }
    }
}
