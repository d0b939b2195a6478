/*
 * Shows a full-width dialog for buying a membership product and reports the buyer's choice of
 * product, auto-renew and payment platform through a callback. onCreate inflates the layout and
 * runs initData, which reads the current user's vip info and picks a colour theme from
 * mParam.type. It then loads the product list and wires product choice and the two pay buttons; a
 * separate request decides whether the WeChat pay row is shown. The theme methods vipUi, svipUi
 * and novipUi restyle shared views and rebind the auto-renew row through subClick, and each reads
 * the shared isSub flag. Product choice, the auto-renew row and the pay buttons all read or change
 * that same flag. Both network subscriptions live in mSubscription and are cleared on detach, and
 * each method first asks PatchProxy and returns early when it reports isSupported.
 */
package com.ralmevia.queen.vip.dialog

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.serviceinfo.ServiceInfoManager
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.user.entity.VipInfo
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.base.UrlOpener
import com.ralmevia.queen.base.dialog.DialogTwoButton
import com.ralmevia.queen.base.util.Clickable
import com.ralmevia.queen.base.util.SpanRange
import com.ralmevia.queen.pay.QueenGoodsBuyManager
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.vip.VipNetManager
import com.ralmevia.queen.vip.VipTrackStatus
import com.ralmevia.queen.vip.entity.ProductContent
import com.ralmevia.queen.vip.entity.ProductDetail
import com.ralmevia.queen.vip.entity.ProductsResult
import com.ralmevia.queen.vip.view.VipObtainBanner
import com.ralmevia.queen.vip.view.VipProductsView
import com.ralmevia.queen.withdraw.WithDrawNetManager
import com.ralmevia.track.codegen.TrackBjMemberPopPay
import com.quavatro.ingkee.base.utils.AppContextHolder
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

import rx.subscriptions.CompositeSubscription

/**
 * 购买商品的弹框
 */

class VipObtainDialog(context: Context?, param: QueenGoodsBuyManager.GoodsBuyParam)
    : AppCompatDialog(context, R.style.DialogWithOutInAnimation) {

    /**
     * productId comes from the chosen product's product_id, isSub is the auto-renew flag at click
     * time, and payPlatform is exactly the string a pay button passed to obtain ("weixin" or
     * "alipay").
     */
    interface OnWantPayCallback {
        fun onWantPayCallback(productId: Long, isSub: Boolean, payPlatform: String)
    }

    /**
     * Holds the WeChat-availability and product-list subscriptions so onDetachedFromWindow can
     * drop both; their callbacks touch views of this dialog.
     */
    val mSubscription = CompositeSubscription()

    /**
     * 是否开通自动续费
     */
    var isSub = true
    /**
     * Set by the caller; while it is null, a pay click still sends the tracking event but starts
     * no payment.
     */
    var mOnWantPayCallback: OnWantPayCallback? = null

    /**
     * Same as assigning mOnWantPayCallback; passing null removes the callback.
     */
    fun setOnWantPayCallback(callback: OnWantPayCallback?) {
        mOnWantPayCallback = callback
    }

    /**
     * Filled from the logged-in user in initData and non-null whenever initData returned false,
     * which is why later code dereferences it with !!.
     */
    var mVipInfo: VipInfo? = null
    /**
     * Last successful product response; obtain reads its default_pid for tracking, which becomes
     * the text "null" if no products have loaded yet.
     */
    private var productResult: ProductsResult? = null

    /**
     * type selects the theme branch and the product query, and from is reported in the pay
     * tracking event.
     */
    private var mParam: QueenGoodsBuyManager.GoodsBuyParam = param


    override fun onCreate(savedInstanceState: Bundle?) {
        // An early return here skips everything below, including super.onCreate and the layout.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, sPatchQuickRedirect, false, 6304, arrayOf<Class<*>>(Bundle::class.java), Void::class.java).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)

        // The layout must be set before initData, because initData and the theme methods look up
        // views by id.
        setContentView(R.layout.vip_obtain_layout)
        // Makes the dialog span the window width and lets its height follow the content.
        window?.let {
            it.getAttributes()?.width = WindowManager.LayoutParams.MATCH_PARENT
            it.getAttributes()?.height = WindowManager.LayoutParams.WRAP_CONTENT
        }


        // initData returns true when there is no user or no vip info; the dialog then toasts,
        // closes and never starts the WeChat query.
        if (initData()) {
            ToastUtils.showToastNormal("无法获取会员信息")
            dismiss()
            return
        }
        // The WeChat row is visible only when the request succeeds and reports enabled; a failed
        // response, enabled false or an error all hide it.
        val wxSubscription = WithDrawNetManager.wxEnable().doOnNext {
            // Returning early leaves the row with the visibility it has in the layout.
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, sPatchQuickRedirect, false, 6317, arrayOf<Class<*>>(RspQueenData::class.java), Void::class.java).isSupported) {
                return@doOnNext
            }
            if (it.isSuccess()) {
                if (it.resultEntity.enabled) {
                    findViewById<LinearLayout>(R.id.wx_obtain).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.wx_obtain).visibility = View.GONE
                }
            } else {
                findViewById<LinearLayout>(R.id.wx_obtain).visibility = View.GONE
            }
        }.doOnError {
            // Errors also hide the row so it can't be tapped after a failed check.
            findViewById<LinearLayout>(R.id.wx_obtain).visibility = View.GONE
        }.subscribe(DefaultSubscriber<Any?>("wxEnable"))
        // Kept so the callback stops once the dialog is detached.
        mSubscription.add(wxSubscription)
    }

    /**
     * true非法数据 false正常数据
     */
    private fun initData(): Boolean {

        // A supported patch result replaces the whole method, including its true/false verdict.
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, sPatchQuickRedirect, false, 6305, arrayOf<Class<*>>(), Boolean::class.javaObjectType)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        // The close button is wired before the user checks, so it works whatever they decide.
        findViewById<ImageView>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, sPatchQuickRedirect, false, 6301, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
                    return
                }
                dismiss()
            }

        })
        /**
         * 获取VIP信息
         */
        val userInfo = QueenUserManager.getInstance().userInfo ?: return true
        // A user without vip_info counts as invalid data, same as no user at all.
        this.mVipInfo = userInfo!!.vip_info ?: return true
        // voice_publish themes by the user's own level, vip and svip force their theme,
        // voice_match always uses svip; any other type runs no theme method, so the auto-renew row
        // has no click listener until a product is chosen.
        when (mParam.type) {
            "voice_publish" -> {
                findViewById<LinearLayout>(R.id.sub).visibility = View.VISIBLE
                // An empty title leaves the header text blank for this entry point.
                findViewById<TextView>(R.id.all_title).text = ""

                // svip is tested before vip, so a user for whom both checks hold gets the svip
                // look.
                if (mVipInfo!!.isSvip()) {
                    //svip

                    svipUi()

                } else if (mVipInfo!!.isVip()) {
                    //vip

                    vipUi()

                } else {
                    //非vip

                    novipUi()

                }

            }
            "vip" -> {
                findViewById<LinearLayout>(R.id.sub).visibility = View.VISIBLE
                findViewById<TextView>(R.id.all_title).text = AppContextHolder.getString(R.string.get_vip_title)
                vipUi()

            }
            "svip" -> {
                findViewById<LinearLayout>(R.id.sub).visibility = View.VISIBLE
                findViewById<TextView>(R.id.all_title).text = AppContextHolder.getString(R.string.get_svip_title)
                svipUi()

            }
            "voice_match" -> {
                //语音匹配
                findViewById<TextView>(R.id.all_title).text = ""
                svipUi()

                findViewById<LinearLayout>(R.id.sub).visibility = View.VISIBLE
            }
        }
        // Products load asynchronously; until they arrive the view has no chosen product and pay
        // clicks do nothing.
        refreshProducts()

        /**
         * 商品选择
         */
        findViewById<VipProductsView>(R.id.vip_products).setOnProChooseListener(object : VipProductsView.OnProChooseListener {

            // Sets isSub back to true, then clears it when lastChoose is 1, or when lastChoose is
            // 0 and isShow is false. Example: lastChoose 1 gives off, lastChoose 0 with isShow
            // false gives off, lastChoose 0 with isShow true gives on, any other lastChoose gives
            // on. When off, the row is INVISIBLE so it keeps its space.
            override fun onProChoose(productDetail: ProductDetail, productContent: ProductContent, isShow: Boolean, lastChoose: Int) {

                if (PatchProxy.proxy(arrayOf<Any?>(productDetail, productContent, isShow, lastChoose), this, sPatchQuickRedirect, false, 6319, arrayOf<Class<*>>(ProductDetail::class.java, ProductContent::class.java, Boolean::class.javaObjectType, Int::class.javaObjectType), Void::class.java).isSupported) {
                    // Returning early leaves note, clause, isSub and theme as they were for the
                    // previous product.
                    return
                }
                findViewById<TextView>(R.id.note).text = productDetail.note
                // The clause shows only for products with isShow set and a non-empty clause text.
                if (isShow && !TextUtils.isEmpty(productDetail.clause)) {
                    findViewById<TextView>(R.id.clause).text = productDetail.clause
                    findViewById<TextView>(R.id.clause).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.clause).visibility = View.GONE
                }
                // Resetting to subscribed first means each choice starts from on rather than from
                // the previous product's state.
                sub()
                findViewById<LinearLayout>(R.id.sub).visibility = View.VISIBLE
                if (lastChoose == 1) {

                    unSub()
                    findViewById<LinearLayout>(R.id.sub).visibility = View.INVISIBLE
                }
                if (lastChoose == 0 && !isShow) {
                    //不续费的商品

                    unSub()
                    findViewById<LinearLayout>(R.id.sub).visibility = View.INVISIBLE
                }
                // The theme call also redraws the sub button from the isSub just set and rebinds
                // the row for this product type; unknown types fall back to the user's own level.
                when (productContent.product_type) {
                    "vip" -> {

                        vipUi()

                    }
                    "svip" -> {

                        svipUi()
                    }
                    else -> {
                        if (mVipInfo!!.isSvip()) {
                            //svip

                            svipUi()
                        } else if (mVipInfo!!.isVip()) {
                            //vip

                            vipUi()

                        } else {
                            //非vip

                            novipUi()

                        }

                    }
                }


            }


        })

        findViewById<LinearLayout>(R.id.wx_obtain).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, sPatchQuickRedirect, false, 6300, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
                    return
                }
                // "weixin" is the value obtain compares against for the tracking payment code.
                obtain("weixin")

            }

        })


        findViewById<LinearLayout>(R.id.ali_obtain).setOnClickListener(object : View.OnClickListener {

            override fun onClick(p0: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(p0), this, sPatchQuickRedirect, false, 6322, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
                    return
                }
                // Any value other than "weixin" is tracked with the other payment code.
                obtain("alipay")
            }

        })
        // false tells onCreate the user data was valid and setup finished.
        return false
    }

    /**
     * Does nothing until a product is chosen, since chooseProductContent is null then; inside
     * apply, product_id belongs to the chosen product.
     */
    private fun obtain(platform: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(platform), this, sPatchQuickRedirect, false, 6306, arrayOf<Class<*>>(String::class.java), Void::class.java).isSupported) {
            return
        }
        findViewById<VipProductsView>(R.id.vip_products).chooseProductContent?.apply {
            //上报支付点击
            val trackBjMemberPopPay = TrackBjMemberPopPay().apply {
                // promotion and product come from the products view, so they describe the list
                // currently shown.
                promotion = findViewById<VipProductsView>(R.id.vip_products).trackPromotions

                payoption = product_id.toString()
                product = findViewById<VipProductsView>(R.id.vip_products).trackPids
                select = productResult?.default_pid.toString()
                // Only the exact string "weixin" gives "2"; every other platform gives "3".
                payment = if (TextUtils.equals("weixin", platform)) "2" else "3"
                status = VipTrackStatus.currentStatus()
                from = mParam.from.toString()
            }
            TrackUtils.track(trackBjMemberPopPay)
            // isSub is read at click time, so the latest toggle on the auto-renew row is what the
            // caller receives.
            mOnWantPayCallback?.onWantPayCallback(product_id.toLong(), isSub, platform)
        }


    }

    /**
     * Shown only when the loaded list has a subscription product; the text gets two tappable
     * ranges that open URLs from ServiceInfoManager.
     */
    private fun subIntro() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, sPatchQuickRedirect, false, 6307, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        if (findViewById<VipProductsView>(R.id.vip_products).hasSubProduct()) {

            findViewById<LinearLayout>(R.id.sub_intro).visibility = View.VISIBLE

            // The spans use fixed character offsets 82–92 and 93–99, so this string must be at
            // least 99 characters long and keep the linked words at those positions in every
            // language.
            val text = context.getString(R.string.sub_intro_content)
            val spannableString = SpannableString(text)
            val first = SpanRange(Clickable(android.view.View.OnClickListener {
                if (PatchProxy.proxy(arrayOf<Any?>(it), this, sPatchQuickRedirect, false, 6298, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
                    return@OnClickListener
                }
                // getUrl must return a value for this key, or the !! throws when the link is
                // tapped.
                UrlOpener.open(context, ServiceInfoManager.getInstance().getUrl("VIP_BUY_PRIVACY")!!, "")
            }, "#80FFFFFF"), 82, 92, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val second = SpanRange(Clickable(android.view.View.OnClickListener {
                if (PatchProxy.proxy(arrayOf<Any?>(it), this, sPatchQuickRedirect, false, 6320, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
                    return@OnClickListener
                }
                // Same rule as the first link, for the USER_PRIVACY_AGREEMENT key.
                UrlOpener.open(context, ServiceInfoManager.getInstance().getUrl("USER_PRIVACY_AGREEMENT")!!, "")
            }, "#80FFFFFF"), 93, 99, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(first.span, first.start, first.end, first.flag)
            spannableString.setSpan(second.span, second.start, second.end, second.flag)
            findViewById<TextView>(R.id.sub_intro_content).text = spannableString
            // A translucent highlight keeps a tapped link from showing a solid highlight box.
            findViewById<TextView>(R.id.sub_intro_content).setHighlightColor(context.resources.getColor(R.color.translucent))
            // LinkMovementMethod routes taps inside the text to the clickable spans; without it
            // the links would not respond.
            findViewById<TextView>(R.id.sub_intro_content).movementMethod = LinkMovementMethod.getInstance()
        } else {
            findViewById<LinearLayout>(R.id.sub_intro).visibility = View.GONE
        }

    }

    /**
     * Only changes the flag; callers update the row visibility and icon themselves.
     */
    private fun unSub() {
        isSub = false
    }

    private fun sub() {
        isSub = true
    }

    private fun refreshProducts() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, sPatchQuickRedirect, false, 6308, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // The banner gets the same param before the request, so it can render while products load.
        findViewById<VipObtainBanner>(R.id.vip_banners).bindParam(mParam)
        /**
         * 获取购买的商品
         */
        val productSubscription = VipNetManager.getProducts(mParam.type)
                .doOnNext {
                    if (PatchProxy.proxy(arrayOf<Any?>(it), this, sPatchQuickRedirect, false, 6299, arrayOf<Class<*>>(RspQueenData::class.java), Void::class.java).isSupported) {
                        return@doOnNext
                    }
                    // A response counts as usable only when it succeeds and carries an entity;
                    // otherwise its error message is toasted and the old list stays.
                    if (it.isSuccess && it.resultEntity != null) {

                        productResult = it.resultEntity

                        // setProducts must run before subIntro, since hasSubProduct reads the
                        // products set here.
                        findViewById<VipProductsView>(R.id.vip_products).setProducts(productResult!!, it.resultEntity.auto_renew, mParam)
                        //第一次展示，选中默认商品
                        findViewById<VipProductsView>(R.id.vip_products).selectProduct(it.resultEntity.default_pid)
                        subIntro()
                    } else {
                        ToastUtils.showToastNormal(it.errorMessage)
                    }


                }.subscribe(DefaultSubscriber<Any?>("productList"))

        // Kept so a late response can't touch the views after detach.
        mSubscription.add(productSubscription)
    }

    /**
     * Replaces the row's listener on every theme call, so the last theme applied decides which
     * icon family (vip, svip or novip) the toggle uses.
     */
    private fun subClick(type: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(type), this, sPatchQuickRedirect, false, 6309, arrayOf<Class<*>>(String::class.java), Void::class.java).isSupported) {
            return
        }
        findViewById<LinearLayout>(R.id.sub).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(p0), this, sPatchQuickRedirect, false, 6318, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
                    return
                }
                //只支持订阅的商品不能取消续费
                if (findViewById<VipProductsView>(R.id.vip_products).getPurchaseType() == 2) {
                    ToastUtils.showToastNormal("该产品只支持订阅")
                    return
                }
                // Turning auto-renew off needs confirmation in a second dialog; turning it on
                // happens at once.
                if (isSub) {

                    val dialogTwoButton = DialogTwoButton(context)
                    dialogTwoButton.setContent(AppContextHolder.getString(R.string.sub_tip_title))
                    dialogTwoButton.setLeftText(AppContextHolder.getString(R.string.sub_get))
                    dialogTwoButton.setRightText(AppContextHolder.getString(R.string.sub_give_up))
                    dialogTwoButton.setOnBtnClickListener(object : DialogTwoButton.OnButtonClickListener {
                        override fun onRightClick(dialogTwoButton: DialogTwoButton?) {
                            if (PatchProxy.proxy(arrayOf<Any?>(dialogTwoButton), this, sPatchQuickRedirect, false, 6303, arrayOf<Class<*>>(DialogTwoButton::class.java), Void::class.java).isSupported) {
                                return
                            }
                            // Any type besides vip and svip uses the novip icons.
                            when (type) {
                                "vip" -> {
                                    findViewById<ImageView>(R.id.sub_btn).setImageResource(R.drawable.vip_unsub)

                                }

                                "svip" -> {
                                    findViewById<ImageView>(R.id.sub_btn).setImageResource(R.drawable.svip_unsub)
                                }
                                else -> {
                                    findViewById<ImageView>(R.id.sub_btn).setImageResource(R.drawable.novip_unsub)

                                }
                            }
                            // isSub was true when the confirmation opened, so confirming normally
                            // turns it off.
                            isSub = !isSub

                            // Keeps the products view in step with the dialog's flag.
                            findViewById<VipProductsView>(R.id.vip_products).updateSub(isSub)
                            //如果确认选择不续费，不展示协议
                            if (isSub) {

                                if (!TextUtils.isEmpty(findViewById<VipProductsView>(R.id.vip_products).chooseProductDetail?.clause)) {
                                    findViewById<TextView>(R.id.clause).visibility = View.VISIBLE
                                } else {
                                    findViewById<TextView>(R.id.clause).visibility = View.GONE
                                }
                            } else {
                                findViewById<TextView>(R.id.clause).visibility = View.GONE
                            }
                            dialogTwoButton?.dismiss()
                        }

                        override fun onLeftClick(dialogTwoButton: DialogTwoButton?) {
                            if (PatchProxy.proxy(arrayOf<Any?>(dialogTwoButton), this, sPatchQuickRedirect, false, 6302, arrayOf<Class<*>>(DialogTwoButton::class.java), Void::class.java).isSupported) {
                                return
                            }
                            // Cancelling only closes the confirmation; isSub and the icon stay as
                            // they were.
                            dialogTwoButton?.dismiss()

                        }

                    })
                    dialogTwoButton.show()
                } else {

                    when (type) {
                        "vip" -> {
                            findViewById<ImageView>(R.id.sub_btn).setImageResource(R.drawable.vip_sub)

                        }

                        "svip" -> {
                            findViewById<ImageView>(R.id.sub_btn).setImageResource(R.drawable.svip_sub)
                        }
                        else -> {
                            findViewById<ImageView>(R.id.sub_btn).setImageResource(R.drawable.novip_sub)

                        }
                    }
                    // Here isSub was false, so this turns auto-renew back on with no confirmation.
                    isSub = !isSub
                    findViewById<VipProductsView>(R.id.vip_products).updateSub(isSub)


                }
                //如果确认选择不续费，不展示协议
                if (isSub) {

                    if (!TextUtils.isEmpty(findViewById<VipProductsView>(R.id.vip_products).chooseProductDetail?.clause)) {
                        findViewById<TextView>(R.id.clause).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.clause).visibility = View.GONE
                    }
                } else {
                    findViewById<TextView>(R.id.clause).visibility = View.GONE
                }

            }

        })

    }

    /**
     * Applies the vip colours and drawables; the three theme methods set the same views and must
     * stay in step, differing only in resources, the subClick type and the banner call.
     */
    private fun vipUi() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, sPatchQuickRedirect, false, 6310, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        findViewById<TextView>(R.id.all_title).setTextColor(context.resources.getColor(R.color.vip_simple_color_01))
        findViewById<LinearLayout>(R.id.top_bg).setBackgroundResource(R.drawable.product_vip_bg)
        // The icon follows the current isSub, so a theme change keeps the shown toggle state.
        findViewById<ImageView>(R.id.sub_btn).setImageResource(if (isSub) R.drawable.vip_sub else R.drawable.vip_unsub)
        findViewById<TextView>(R.id.note).setTextColor(context.resources.getColor(R.color.vip_simple_color_01))
        findViewById<LinearLayout>(R.id.wx_obtain).setBackgroundResource(R.drawable.product_solid_pay_btn_vip)
        findViewById<ImageView>(R.id.ali_icon).setImageResource(R.drawable.ali_vip_obtain)
        findViewById<LinearLayout>(R.id.ali_obtain).setBackgroundResource(R.drawable.product_stroke_pay_btn_vip)
        findViewById<TextView>(R.id.ali_text).setTextColor(context.resources.getColor(R.color.vip_simple_color_01))
        // Rebinds the toggle so later taps use vip icons.
        subClick("vip")
        findViewById<VipObtainBanner>(R.id.vip_banners).showVip()

    }

    /**
     * Same steps as vipUi with svip resources; note uses a second svip colour unlike the title.
     */
    private fun svipUi() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, sPatchQuickRedirect, false, 6311, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        findViewById<TextView>(R.id.all_title).setTextColor(context.resources.getColor(R.color.vip_super_color_01))
        findViewById<LinearLayout>(R.id.top_bg).setBackgroundResource(R.drawable.product_svip_bg)
        findViewById<ImageView>(R.id.sub_btn).setImageResource(if (isSub) R.drawable.svip_sub else R.drawable.svip_unsub)
        findViewById<TextView>(R.id.note).setTextColor(context.resources.getColor(R.color.vip_super_color_02))
        findViewById<LinearLayout>(R.id.wx_obtain).setBackgroundResource(R.drawable.product_solid_pay_btn_svip)
        findViewById<ImageView>(R.id.ali_icon).setImageResource(R.drawable.ali_svip_obtain)
        findViewById<LinearLayout>(R.id.ali_obtain).setBackgroundResource(R.drawable.product_stroke_pay_btn_svip)
        findViewById<TextView>(R.id.ali_text).setTextColor(context.resources.getColor(R.color.vip_super_color_01))
        subClick("svip")

        findViewById<VipObtainBanner>(R.id.vip_banners).showSvip()

    }

    /**
     * Same steps as vipUi with novip resources, used when the user has no membership.
     */
    private fun novipUi() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, sPatchQuickRedirect, false, 6312, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        findViewById<TextView>(R.id.all_title).setTextColor(context.resources.getColor(R.color.vip_none_color_01))
        findViewById<LinearLayout>(R.id.top_bg).setBackgroundResource(R.drawable.product_nvip_bg)
        findViewById<ImageView>(R.id.sub_btn).setImageResource(if (isSub) R.drawable.novip_sub else R.drawable.novip_unsub)
        findViewById<TextView>(R.id.note).setTextColor(context.resources.getColor(R.color.vip_none_color_02))
        findViewById<LinearLayout>(R.id.wx_obtain).setBackgroundResource(R.drawable.product_solid_pay_btn_novip)
        findViewById<ImageView>(R.id.ali_icon).setImageResource(R.drawable.ali_novip_obtain)
        findViewById<LinearLayout>(R.id.ali_obtain).setBackgroundResource(R.drawable.product_stroke_pay_btn_novip)
        findViewById<TextView>(R.id.ali_text).setTextColor(context.resources.getColor(R.color.vip_none_color_01))
        subClick("novip")

        findViewById<VipObtainBanner>(R.id.vip_banners).showNovip()
    }

    /**
     * Clearing here stops both network callbacks from touching views after the dialog leaves the
     * window; a patched early return skips this.
     */
    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, sPatchQuickRedirect, false, 6313, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        super.onDetachedFromWindow()
        // clear unsubscribes everything held but leaves the composite usable if more are added
        // later.
        mSubscription.clear()
    }

    companion object {
        @JvmField
        var sPatchQuickRedirect: ChangeQuickRedirect? = null
    }


}
