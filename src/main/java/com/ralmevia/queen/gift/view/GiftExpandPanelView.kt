/*
 * Shows a gift panel with two swipeable pages, hot gifts (type 6) and the bag (type 7), under a
 * tab strip, with a coin balance and one shared send button. Construction inflates the layout and
 * creates both pages; init(theme, param) must then be called to wire the tabs and pager, and the
 * adapter initialises each page with that theme and param. Pages report whether sending is
 * possible through a callback that writes into sendStatus, and selecting a page replays its stored
 * state onto the send button. A send click takes the current page's selected gift, passes it to
 * GiftManager when recipients are set, and routes the result to balance, bag and outer listener.
 */
package com.ralmevia.queen.gift.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import com.ralmevia.common.magic_indicator.ViewPagerHelper
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.CommonNavigator
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.IPagerIndicator
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.titles.SimplePagerTitleView
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.common.util.DisplayUtil
import com.ralmevia.common.util.TtfManager
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.gift.GiftApi
import com.ralmevia.queen.gift.GiftManager
import com.ralmevia.queen.gift.GiftManager2
import com.ralmevia.queen.gift.GiftRouter
import com.ralmevia.queen.gift.R
import com.ralmevia.queen.gift.Theme
import com.ralmevia.queen.gift.getGiftGridContainerHeight
import com.ralmevia.queen.gift.entity.GiftEntity
import com.ralmevia.queen.gift.entity.SendBtnEntity
import com.ralmevia.queen.gift.listener.GiftResultListener
import com.ralmevia.queen.gift.widget.ThrottledClickListener
import com.ralmevia.track.Trackers
import com.ralmevia.track.codegen.TrackBjGiftBagVisit
import com.ralmevia.track.codegen.TrackBjGiftwallRechargeClick
import com.ralmevia.track.codegen.TrackBjGiftwallSendgiftClick
import com.quavatro.ingkee.logger.Logger
import kotlinx.android.synthetic.main.widget_gift_expand_panel_view.view.*

class GiftExpandPanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    // Index 0 is the hot-gifts page and index 1 the bag page; sendStatus, tabIndicators and pager
    // positions all rely on this same order.
    private var giftExpandPanelViews: ArrayList<GiftPanelView>? = null //热门礼物 背包view 容器
    private var tabIndicators: ArrayList<String>? = null
    // Per-page send button state, kept parallel to giftExpandPanelViews: hot gifts start enabled,
    // the bag starts disabled.
    private var sendStatus: ArrayList<SendBtnEntity>? = ArrayList() //热门礼物 背包 发送按钮状态
    private var giftToPresent: GiftEntity?=null

    // Must be assigned before a recharge click or a send result arrives, since those paths call
    // onDismiss and an unassigned lateinit throws.
    lateinit var onViewCallback: OnViewCallback

    // Only emptiness is checked in sendGift; an empty list blocks sending.
    private val usersToPresent=mutableListOf<UserInfoEntity>()
    private var giftParam: GiftRouter.GiftParam? = null
    private var theme: Theme = Theme.LIGHT
    private var commonNavigator: CommonNavigator? = null
    private var giftPanelPagerAdapter: GiftPanelPagerAdapter? = null

    // Inflation must run first so the synthetic view references used by the following calls
    // resolve.
    init {
        inflate(context, R.layout.widget_gift_expand_panel_view, this)
        initTabAndPager()
        fetchTotalCoin()
        initUI()
    }

    // Queries the balance asynchronously and writes it only on a successful result with a non-null
    // body; other outcomes leave the previous text in place.
    private fun fetchTotalCoin() {
        GiftApi.queryAccountBalance()
                .doOnNext {
                    if (it.isSuccess) {
                        if (it.resultEntity != null) {
                            try {
                                // A coin value that cannot be parsed as a float is swallowed,
                                // keeping the old balance text.
                                txtMoneyAccount.text = formatPrice(it.resultEntity.coin.toFloat())
                            } catch (e: NumberFormatException) {
                                // 金额格式不正确时忽略
                            }
                        }
                    }
                }
                .subscribe()
    }

    // The click goes through ThrottledClickListener, and the tracking event is sent before
    // navigation so it is recorded even though the panel closes.
    private fun initUI() {
        val priceText = TtfManager.getInstance().getPriceText(context.assets)
        txtMoneyAccount.typeface = priceText
        gotoRecharge.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(view: View) {
                val trackBjGiftwallRechargeClick = TrackBjGiftwallRechargeClick()
                trackBjGiftwallRechargeClick.from = giftParam?.from.toString()
                Trackers.sendTrackData(trackBjGiftwallRechargeClick)
                gotoRecharge()
            }

        })

    }

    // Closes the panel first, then signals the router with argument 0: buzType 1 goes to
    // onGiftDeselected, any other value, including a null param, to onGiftSelected.
    private fun gotoRecharge() {
        Logger.info("GiftPanelView", "前往充值中心")
        onViewCallback.onDismiss()
        if (giftParam?.buzType == 1) {
           GiftManager2.giftRouterCallback
                    ?.onGiftDeselected(0)
        } else {
            GiftManager2.giftRouterCallback?.onGiftSelected(0)
        }
    }

    // Builds only data and helper objects; nothing is attached to the tabs or pager until init
    // runs.
    private fun initTabAndPager() {
        tabIndicators = ArrayList()
        tabIndicators?.add("热门礼物")
        tabIndicators?.add("背包")
        giftExpandPanelViews = ArrayList()

        // The constructor argument is the page's gift type, which later code compares against 6
        // and 7.
        giftExpandPanelViews?.add(GiftPanelView(root.context, 6))//热门礼物
        giftExpandPanelViews?.add(GiftPanelView(root.context, 7))//背包

        sendStatus?.add(SendBtnEntity(true))
        sendStatus?.add(SendBtnEntity(false))
        commonNavigator = CommonNavigator(context)
        giftPanelPagerAdapter = GiftPanelPagerAdapter()
    }

    // Expected to be called once after construction; each call adds another page change listener
    // and replaces the navigator adapter.
    fun init(theme: Theme, param: GiftRouter.GiftParam) {
        this.theme = theme
        giftParam = param
        updateUiByTheme(theme)
        //*******tab部分 start
        commonNavigator?.adapter = object : CommonNavigatorAdapter() {

            // Called once per tab; the title colours follow the theme that was passed to init.
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = tabIndicators!!.get(index)
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                simplePagerTitleView.setPadding(20, 15, 20, 10)
                simplePagerTitleView.normalColor = resources.getColor(
                        theme.giftPriceTextColorId())
                simplePagerTitleView.selectedColor = resources.getColor(
                        theme.indicatorSelectedColorId())
                // Tapping a title selects the matching pager page, so tab index and page index
                // must stay aligned.
                simplePagerTitleView.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View) {
                        viewPager!!.currentItem = index
                    }
                })

                return simplePagerTitleView
            }

            // A null or empty title list yields zero tabs instead of throwing.
            override fun getCount(): Int {
                return if (tabIndicators == null || tabIndicators?.isEmpty() == true) {
                    0
                } else tabIndicators!!.size
            }

            // Sizes are given in dp and converted to pixels, for example a 14 dp wide, 4 dp high
            // line with 3 dp corners.
            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.yOffset = DisplayUtil.dip2px(context, 0f).toFloat()
                // With MODE_EXACTLY the line keeps the fixed lineWidth instead of stretching to
                // the title width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DisplayUtil.dip2px(context, 4f).toFloat()
                indicator.lineWidth = DisplayUtil.dip2px(context, 14f).toFloat()
                indicator.roundRadius = DisplayUtil.dip2px(context, 3f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(resources.getColor(theme.indicatorSelectedColorId()))
                return indicator
            }
        }
        tabs.navigator = commonNavigator
        val layoutParams = viewPager.layoutParams
        // The pager height is the gift grid height plus 35 dp, leaving room below the grid on each
        // page.
        layoutParams.height = getGiftGridContainerHeight(context) + DisplayUtil.dip2px(context, 35f)
        viewPager.adapter = giftPanelPagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float,
                                            positionOffsetPixels: Int) {
            }

            // Restores the send button to the state stored for the newly shown page and logs a
            // visit when that page is the bag.
            override fun onPageSelected(position: Int) {
                if (sendStatus?.isNullOrEmpty()!!) {
                    return
                }
                // sendStatus.get(position) is assumed to have an entry for every page position.
                sendBtnStatus(sendStatus?.get(position)!!.isClick)
                val expandView = giftExpandPanelViews?.get(position)!!
                if (expandView.giftType!=null&&expandView.giftType == 7) {//背包
                    val trackBjGiftBagVisit = TrackBjGiftBagVisit()
                    trackBjGiftBagVisit.from = param.bagFrom.toString()
                    Trackers.sendTrackData(trackBjGiftBagVisit)
                }
            }
        })
        ViewPagerHelper.bind(tabs, viewPager)

        //********tab end
    }


    // Requires the root view's background to be a GradientDrawable, otherwise the cast throws; it
    // also enables the send button as the starting state.
    private fun updateUiByTheme(theme: Theme) {
        (root.background as GradientDrawable).setColor(resources.getColor(theme.wallBg()))
        line_divider.setBackgroundColor(resources.getColor(theme.dividerColorId()))
        txtMoneyAccount.setTextColor(resources.getColor(theme.accountMoneyTextColorId()))
        txtSend.text = resources.getString(theme.sendBtnTextId())
        sendBtnStatus(true)

    }


    // Each call replaces the click listener, which captures isClick, so a disabled button still
    // shows its disabled style and ignores clicks.
    fun sendBtnStatus(isClick: Boolean) {
        txtSend.setBackgroundResource(this.theme.sendBtnBgId(isClick))
        txtSend.setTextColor(resources.getColor(this.theme.sendBtnTvColorId(isClick)))
        txtSend.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(view: View) {
                if (!isClick) return
                sendGift()
            }

        })
    }

    /*
    热门礼物 和 背包 处理method 不同
     */
    private fun sendGift() {
        // Uses the page currently shown in the pager, so the gift comes from whichever tab is
        // visible at click time.
        val currentPanelView = giftExpandPanelViews?.get(viewPager.currentItem) ?: return
        giftToPresent = currentPanelView.selectGift

        // The click is tracked before the gift and recipient checks, so it is logged even when
        // nothing is sent; type is 1 for the bag page and 0 otherwise.
        val trackBjGiftwallSendgiftClick = TrackBjGiftwallSendgiftClick()
        trackBjGiftwallSendgiftClick.from = giftParam?.from.toString()
        trackBjGiftwallSendgiftClick.type = if(currentPanelView.giftType!=null&&currentPanelView.giftType==7)1.toString() else 0.toString()
        trackBjGiftwallSendgiftClick.gift_id = giftToPresent?.id.toString()
        Trackers.sendTrackData(trackBjGiftwallSendgiftClick)
        if (giftToPresent == null || usersToPresent.isEmpty()) {
            return
        }


        // The outer listener is told the gift was accepted before the send request is made.
        sendGiftListener?.onGiftAccepted(giftToPresent!!)

        // Nothing is sent if the current page has no gift type; that type is passed to GiftManager
        // so it can handle hot gifts and bag gifts differently.
        giftExpandPanelViews?.get(viewPager.currentItem)?.giftType?.let { final->
            GiftManager.getInstance().sendGift(giftParam!!, giftToPresent!!, final,
                    object : GiftResultListener {


                        override fun onGiftAccepted(giftEntity: GiftEntity) {
                        }

                        // Refreshes the coin balance, and on the bag page also adjusts the bag
                        // before forwarding to the outer listener.
                        override fun onGiftRejected(giftEntity: GiftEntity) {
                            fetchTotalCoin()
                            //背包
                            if(currentPanelView.giftType!=null&&currentPanelView.giftType==7){
                                // Decrements the local count; once it reaches zero the bag notice
                                // is set to 0.
                                giftEntity.count--
                                if(giftEntity.count<=0){
                                    GiftManager2.updateBagNotice(0)
                                }
                                // Reloads the bag contents so the page reflects the change.
                                currentPanelView.getBagGift(false)
                            }
                            sendGiftListener?.onGiftRejected(giftEntity)
                            // A gift with giftType 2 also closes the panel.
                            if (giftEntity.giftType == 2) {
                                onViewCallback.onDismiss()
                            }
                        }

                        // Errors from the hot-gifts page reach the outer listener and either close
                        // the panel (code 10010) or show a toast; bag errors only show a toast.
                        override fun onError(code: Int, msg: String?) {
                            if(currentPanelView.giftType==null||currentPanelView.giftType!=7) {
                                sendGiftListener?.onError(code, msg)
                                if (code == 10010) {
                                    onViewCallback.onDismiss()
                                } else {
                                    ToastUtils.showToastNormal(msg)
                                }
                            }else{//背包
                                ToastUtils.showToastNormal(msg)
                            }
                        }
                    })
        }
    }


    // Convenience overload that wraps one user in a list.
    fun updateSendTo(user: UserInfoEntity) {
        updateSendTo(listOf(user))
    }

    // Replaces the recipients entirely rather than appending to them.
    fun updateSendTo(users: List<UserInfoEntity>) {
        usersToPresent.clear()
        usersToPresent.addAll(users)
    }

    // Optional; every call on it uses a null-safe call, so sending works without one.
    private var sendGiftListener: GiftResultListener? = null
    fun setSendCallback(sendGiftListener: GiftResultListener?) {
        this.sendGiftListener = sendGiftListener
    }


    // Serves the two pre-built page views rather than creating new ones, so each position always
    // maps to the same view object.
    inner class GiftPanelPagerAdapter : PagerAdapter() {

        override fun isViewFromObject(view: View, obj: Any): Boolean {//判断Object与View的关系
            return view == obj
        }

        override fun getCount(): Int {//view页的总数量
            return giftExpandPanelViews!!.size
        }

        /**
         * Sets up the page with the current theme and param, attaches its send-state callback,
         * then adds it to the container.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any { //instantiate 实例化
            val panelView = giftExpandPanelViews!![position]
            // Pages instantiated before init would skip their own setup; the pager only gets this
            // adapter inside init, after giftParam is set.
            if (giftParam != null) {
                panelView.init(theme, giftParam!!)
            }
            panelView.sendBtnCallBack = (object : GiftPanelView.SendBtnCallBack {
                // Stores the page's send state by type (6 to index 0, 7 to index 1); other types
                // are ignored and the button is not redrawn here.
                override fun refreshBtnStatus(isClick: Boolean, type: Int) {
                    if (type == 6) {//热门礼物
                        sendStatus!![0].isClick = isClick
                        return
                    }
                    if (type == 7) {//背包
                        sendStatus!![1].isClick = isClick
                        return
                    }
                }

                // Disables the shared send button immediately, whichever page is showing.
                override fun setSendStatus() {
                    sendBtnStatus(false)
                }
            })
            container.addView(panelView)
            Logger.debug("shf", "instantiateItem, position = $position")
            return panelView
        }


        /**
         * Removes the page view when the pager destroys it, falling back to the base class for any
         * other object.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            Logger.debug("shf", "destroyItem, position = $position")
            if (!sendStatus?.isNullOrEmpty()!!) {
                sendStatus?.removeAt(position)
            }

            if (obj is GiftPanelView) {
                container.removeView(obj)
            } else {
                super.destroyItem(container, position, obj)
            }
        }
    }


    // Implemented by the host so the panel can ask to be closed.
    interface OnViewCallback {

        fun onDismiss()

    }

    // Values below 10000 use Float.toString, so 500 shows as "500.0"; larger values are divided by
    // 10000, formatted to one decimal and suffixed W, so 12345 becomes "1.2W" and 20000 becomes
    // "2W".
    private fun formatPrice(coin: Float): String {
        return if (coin < 10000) {
            coin.toString()
        } else {
            replace(String.format("%.1f", (coin / 10000f))) + "W"
        }
    }


    // Strips trailing zeros and then a trailing dot, but only when the string has a dot after its
    // first character; "2.0" becomes "2" and "10.0" becomes "10", while "15" is unchanged.
    private fun replace(str: String): String {
        var str = str
        if (str.indexOf(".") > 0) {
            str = str.replace("0+?$".toRegex(), "");
            str = str.replace("[.]$".toRegex(), "");
        }
        return str
    }

}
