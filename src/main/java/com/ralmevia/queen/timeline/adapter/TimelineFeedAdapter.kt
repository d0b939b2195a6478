/*
 * RecyclerView adapter for a timeline feed that mixes normal posts with rule cards (entry type 1)
 * and cat cards (entry type 2), plus an optional empty view and a trailing footer. Callers fill or
 * replace `datas` through setData and addData. getItemCount and getItemViewType both read `datas`,
 * `showFooter` and `emptyView`, so those three values must describe the same layout whenever
 * RecyclerView asks for positions. onCreateViewHolder inflates a layout for each type, and
 * onBindViewHolder hands post entries to ViewHolder and card entries to RuleViewHolder. The
 * holders report exposure, clicks and comments through TrackUtils, and they send close and
 * exposure requests over the network.
 */
package com.ralmevia.queen.timeline.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.fresco.FrescoImageLoader
import com.ralmevia.queen.R
import com.ralmevia.queen.base.view.BaseListItemFrameLayout
import com.ralmevia.queen.base.widget.ExpandTextView
import com.ralmevia.queen.chat.ChatUiManager
import com.ralmevia.queen.timeline.TimelineNetManager
import com.ralmevia.queen.timeline.TimelineRouter
import com.ralmevia.queen.timeline.entity.NormItemEntity
import com.ralmevia.queen.timeline.entity.PostExposureParams
import com.ralmevia.queen.timeline.entity.TimelineDetail
import com.ralmevia.queen.timeline.entity.TimelineRecItemEntity
import com.ralmevia.queen.timeline.view.ImageLayout
import com.ralmevia.queen.topic.view.TopicTagView
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ImageLoadUtils
import com.ralmevia.queen.util.ScreenUtils
import com.ralmevia.queen.voice_connection.love_cat.CatNetManager
import com.ralmevia.track.codegen.TrackBjCatFeedVisit
import com.ralmevia.track.codegen.TrackBjFeedExposureTime
import com.ralmevia.track.codegen.TrackBjFeedVisit
import com.ralmevia.track.codegen.TrackBjFeedlistClick
import com.ralmevia.track.codegen.TrackBjFeedlistComment
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class TimelineFeedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning through this setter only swaps the list. It sends no notify call, so the caller
     * must refresh the adapter afterwards.
     */
    var datas: ArrayList<TimelineRecItemEntity> = ArrayList()
        set(value) {
            field = value
        }

    /**
     * When true, one extra row is shown after the data, but only if the empty row is not taking
     * that place.
     */
    private var showFooter = false

    private var emptyView: View? = null

    /**
     * 聊天的相关回调
     */
    var onOpenChatCallback: ChatUiManager.ChatResultCallback? = null

    companion object {
        const val MAX_NUM = 38
        /**
         * View type ids. RULE and CAT share the timeline_norm_item layout and RuleViewHolder, and
         * FOOTER reuses EmptyViewHolder with its own layout.
         */
        const val ITEM_TYPE_NORMAL = 0
        const val ITEM_TYPE_EMPTY = 1
        const val ITEM_TYPE_FOOTER = 2
        const val ITEM_TYPE_RULE = 3
        const val ITEM_TYPE_CAT = 4
    }

    /**
     * Only sets the flag and sends no notify, so the footer shows on the next refresh.
     */
    fun showFooter(show: Boolean) {
        showFooter = show
    }

    /**
     * The empty row is shown only while `datas` is empty. Setting it sends no notify.
     */
    fun addEmptyView(view: View) {
        emptyView = view
    }

    /**
     * The current list is cleared before the passed list is adopted, the footer is reset, and a
     * full redraw follows.
     */
    fun setData(data: ArrayList<TimelineRecItemEntity>) {
        datas.clear()
        datas = data
        showFooter = false
        notifyDataSetChanged()
    }

    fun addData(data: ArrayList<TimelineRecItemEntity>) {
        // An empty page turns on the footer as an end-of-list row. For example, addData(empty) on
        // 10 items gives a count of 11, and position 10 becomes FOOTER.
        if (data.isEmpty() || data.size == 0) {
            showFooter = true
        }
        // 这里做了混合处理，除了普通数据，还有一些规则类数据
        datas.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * 关闭猫猫卡片
     */
    fun tryRemoveCatcard() {
        // Removes only the first entry with type 2. The break right after remove stops the
        // for-loop iterator from running on a list that has just changed.
        for (entity in datas) {
            if (entity != null && entity.type == 2) {
                datas.remove(entity)
                notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * Any type not matched below, including NORMAL, gets the full post layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            ITEM_TYPE_EMPTY -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.timeline_empty_item, parent, false)
                return EmptyViewHolder(view)
            }
            ITEM_TYPE_FOOTER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.declaration_footer_item, parent, false)
                return EmptyViewHolder(view)
            }
            ITEM_TYPE_RULE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.timeline_norm_item, parent, false)
                return RuleViewHolder(view)
            }
            ITEM_TYPE_CAT -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.timeline_norm_item, parent, false)
                return RuleViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.timeline_list_item, parent, false)
                return ViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        // Examples: datas empty with emptyView set gives 1; datas empty without emptyView but
        // showFooter set gives 1 (the footer alone); 5 items with showFooter gives 6.
        var itemCount = datas.size
        if (emptyView != null && itemCount == 0) {
            itemCount++
        } else if (showFooter) {
            itemCount++
        }
        return itemCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType: Int = getItemViewType(position)
        if (itemViewType == ITEM_TYPE_EMPTY) {
            // 不做处理，展示emptyView的内容即可
            return
        }
        // Stops any indexing into `datas` when it is empty, as when only the footer row exists.
        if (datas.size == 0) return
        if (itemViewType == ITEM_TYPE_FOOTER) {
            return
        }
        if (itemViewType == ITEM_TYPE_RULE) {
            val ruleViewHolder = holder as RuleViewHolder
            // Data positions map straight to `datas` indexes because the footer, when present,
            // always comes after the last entry.
            val timelineDetail = datas[position].norm_item
            ruleViewHolder.bindData(timelineDetail, position, itemViewType)
        } else if (itemViewType == ITEM_TYPE_CAT) {
            val ruleViewHolder = holder as RuleViewHolder
            val timelineDetail = datas[position].norm_item
            ruleViewHolder.bindData(timelineDetail, position, itemViewType)
        } else {
            val viewHolder = holder as ViewHolder
            val timelineDetail = datas[position].post_item
            viewHolder.bindData(timelineDetail, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The order matters. The empty check wins first, then the footer on the last position, and
        // only then is `datas[position]` read. With no emptyView, empty datas and the footer on,
        // position 0 equals itemCount - 1 and resolves to FOOTER.
        return if (emptyView != null && datas.size == 0) {
            ITEM_TYPE_EMPTY
        } else if (showFooter && position == itemCount - 1) {
            ITEM_TYPE_FOOTER
        } else if (datas[position].type == 1) {
            ITEM_TYPE_RULE
        } else if (datas[position].type == 2) {
            ITEM_TYPE_CAT
        }else{
            ITEM_TYPE_NORMAL
        }
    }

    // 判断是否是vip 返回vip类型   如果不是 返回0
    private fun getUserVipInfo(userInfoEntity: UserInfoEntity?): Int {
        if (userInfoEntity == null) {
            return 0
        }
        // Status must be 1 for either tier. vip_type 2 returns 2, vip_type 1 returns 1, and a null
        // vip_info or any other pair returns 0.
        if (userInfoEntity.vip_info != null && userInfoEntity.vip_info.vip_type == 2 && userInfoEntity.vip_info.vip_status == 1) {
            return 2
        } else if (userInfoEntity.vip_info != null && userInfoEntity.vip_info.vip_type == 1 && userInfoEntity.vip_info.vip_status == 1) {
            return 1
        } else
            return 0
    }

    /**
     * 空白item对应的ViewHolder
     */
    class EmptyViewHolder(v: View) : RecyclerView.ViewHolder(v)

    /**
     * 动态条目：聊一句，赞，评论，图片墙等各个View的点击
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        /**
         * Exposes the enclosing adapter to code that holds this ViewHolder.
         */
        internal val adapter: TimelineFeedAdapter get() = this@TimelineFeedAdapter

        /**
         * 最外层container
         */
        private val container: LinearLayout = v.findViewById(R.id.container)
        /**
         * 性别
         */
        private val gender: SimpleDraweeView = v.findViewById(R.id.gender)
        /**
         * 专属标签
         */
        private val tagLayout: TopicTagView = v.findViewById(R.id.tag_layout)
        /**
         * 左上角头像
         */
        private val portrait: SimpleDraweeView = v.findViewById(R.id.portrait)
        /**
         * vip小图标
         */
        private val vipImg: ImageView = v.findViewById(R.id.vip_img)
        /**
         * 昵称
         */
        private val nick: TextView = v.findViewById(R.id.nick)
        /**
         * 左上角个人展示部分，整体可点击
         */
        private val personalLayout: View = v.findViewById(R.id.personal_layout)
        /**
         * 更多菜单
         */
        private val more: ImageView = v.findViewById(R.id.more)

        /*
        正文相关
         */
        /**
         * 正文
         */
        private val content: ExpandTextView = v.findViewById(R.id.content)
        /**
         * 图片墙
         */
        private val imageWall: ImageLayout = v.findViewById(R.id.image_wall)
        /**
         * 时间
         */
        private val time: TextView = v.findViewById(R.id.time)
        /**
         * 聊一句按钮
         */
        private val chat: TextView = v.findViewById(R.id.chat)

        /*
        底部工具栏
         */
        private val commentLayout: View = v.findViewById(R.id.comment_layout)
        /**
         * 评论数
         */
        private val commentTv: TextView = v.findViewById(R.id.comment_tv)
        /**
         * 点赞区域
         */
        private val likeLayout: View = v.findViewById(R.id.like_layout)
        /**
         * 点赞数
         */
        internal val likeTv: TextView = v.findViewById(R.id.like_tv)

        /**
         * 点赞图标
         */
        internal val likeImage = v.findViewById<ImageView>(R.id.like_image)
        /**
         * 点赞SVGA
         */
        internal val likeSvga = v.findViewById<SVGAImageView>(R.id.like_svga)

        /**
         * 人脸认证标记
         */
        private val faceVerified: View = v.findViewById(R.id.face_verified)

        init {
            // Exposure hooks exist only when the item root is a BaseListItemFrameLayout. Attaching
            // reports a visit, and detaching reports how long the item was on screen.
            if (v is BaseListItemFrameLayout) {
                v.stateChangeListener = object : BaseListItemFrameLayout.OnViewAttachStateChangeListener {

                    override fun onAttachedToWindow() {

                        // adapterPosition can be NO_POSITION (-1) or past the end after removals,
                        // so it is bounds-checked before `datas` is indexed.
                        if (adapterPosition >= 0 && adapterPosition < datas.size && datas[adapterPosition].post_item != null) {
                            exposure(datas[adapterPosition].post_item)
                        }
                    }

                    override fun onDetachedFromWindow(exposureTime: Long) {
                        //曝光时间
                        if (adapterPosition >= 0 && adapterPosition < datas.size && datas[adapterPosition].post_item != null) {
                            val exposureTimeEvent = TrackBjFeedExposureTime()
                            if (datas[adapterPosition].post_item != null) {
                                // feed_id and uid come from the post, and the token comes from the
                                // detail entry.
                                exposureTimeEvent.feed_id = datas[adapterPosition].post_item.post.post_id.toString()
                                exposureTimeEvent.uid = datas[adapterPosition].post_item.post.uid.toString()
                            }
                            exposureTimeEvent.token = datas[adapterPosition].post_item.token
                            exposureTimeEvent.exposure_time = exposureTime.toString()
                            TrackUtils.track(exposureTimeEvent)
                        }
                    }
                }
            }
        }

        fun bindData(detail: TimelineDetail, position: Int) {
            // Each branch below sets both states so that a recycled holder does not keep the look
            // of a previous item. isOpenChat is kept on the detail, so the button state survives
            // rebinding.
            if (detail.isOpenChat) {
                chat.setBackgroundResource(R.drawable.dec_chat_btn_press)
            } else {
                chat.setBackgroundResource(R.drawable.dec_chat_red_btn)
            }

            //左上角头像
            ImageLoadUtils.loadSmallPic(detail.user_info?.portrait, portrait, 0)
            //昵称
            nick.text = detail.user_info?.nick
            //vip图标
            if (getUserVipInfo(detail.user_info) == 2) {
                vipImg.setImageResource(R.drawable.vip_tip_super)
                vipImg.visibility = View.VISIBLE
            } else if (getUserVipInfo(detail.user_info) == 1) {
                vipImg.setImageResource(R.drawable.vip_tip_normal)
                vipImg.visibility = View.VISIBLE
            } else {
                vipImg.visibility = View.GONE
            }
            // A gender of 0 shows the female icon. A null user_info or any other value shows the
            // male icon.
            if (detail.user_info != null && detail.user_info.gender == 0) {
                FrescoImageLoader.setResourceImage(gender, R.drawable.dec_female_icon)
            } else {
                FrescoImageLoader.setResourceImage(gender, R.drawable.dec_male_icon)
            }
            // 是否人脸认证
            if (detail.user_info != null && detail.user_info.face_verified == 1) {
                faceVerified.visibility = View.VISIBLE
            } else {
                faceVerified.visibility = View.GONE
            }
            //标签
            tagLayout.setData(detail.labels)
            /**
             * 点击整体上半部分个人区域，跳详情
             */
            personalLayout.setOnClickListener {
                // This path opens the detail page but, unlike goDetail, records no click event.
                val timeline = detail.post
                if (timeline != null) {
                    TimelineRouter.openTimelineDetail(it.context, timeline)
                }
            }
            /**
             * 点击更多
             */
            more.setOnClickListener { }
            // The text width is the screen width minus 100dp. For example, if 100dp converts to
            // 300px on a 1080px-wide screen, the width is 780px.
            content.maxSpanWidth = ScreenUtils.getScreenWidth(GlobalContext.getAppContext()) - ScreenUtils.dpToPx(GlobalContext.getAppContext(), 100f)
            //唯一需要判断的，在用户没展开状态，强制使用用户原始展示

            val contentStr = detail.post?.content?.text?.trim() ?: ""

            // isExpand lives on the detail, so an expanded post stays expanded after rebinding.
            // Collapsed text goes through setOriginalText, while expanded text is set directly.
            if (!detail.isExpand) {
                //没展开
                content.setOriginalText(contentStr)
            } else {
                content.text = contentStr
            }
            content.setClickListener { goDetail(it.context, detail) }
            // Marks the detail as expanded before swapping in the full text, so later binds take
            // the expanded branch.
            content.setOpenClickListener {
                detail.isExpand = true
                expandContent(detail)
            }
            /**
             * 点击整体，跳详情
             */
            container.setOnClickListener { goDetail(it.context, detail) }
            // 图片墙
            val images = detail.post?.content?.images
            // When images is null, the image wall is hidden so a recycled holder shows no old images.
            if (images != null) {
                imageWall.visibility = View.VISIBLE
                imageWall.setImages(images, detail)
            } else {
                imageWall.visibility = View.GONE
            }
            /**
             * 点击聊一句
             */
            chat.setOnClickListener {
                // Only flips the flag and the button background. The same detail then keeps the
                // pressed look on rebind.
                detail.isOpenChat = true
                it.setBackgroundResource(R.drawable.dec_chat_btn_press)
            }
            //底部赞评
            if (detail.post != null) {
                // Both counts go through formatNum, so zero shows as empty text.
                commentTv.text = formatNum(detail.post.comment_num)
                likeTv.text = formatNum(detail.post.like_num)
            }
            time.text = detail.post?.create_time_str
            //底部评论
            commentLayout.setOnClickListener { goDetailComment(it.context, detail) }
            //底部点赞
            //点过赞后绘制状态
            if (detail.post?.isLike() == true) {
                likeImage.visibility = View.VISIBLE
                likeImage.isSelected = true
            } else if (detail.post != null) {
                likeImage.visibility = View.VISIBLE
                likeImage.isSelected = false
            }
            // The SVGA view is hidden on every bind so that a recycled holder from an animation in
            // progress shows only the static icon.
            likeSvga.visibility = View.INVISIBLE
            // A new listener is created on each bind, tied to this detail and this holder.
            likeLayout.setOnClickListener(LikeClickListener(detail, this))
        }

        /**
         * 展开正文
         */
        internal fun expandContent(detail: TimelineDetail) {
            // Sets the full trimmed text without truncation, matching the expanded branch of
            // bindData.
            content.text = detail.post?.content?.text?.trim() ?: ""
        }

        /**
         * 曝光上报
         */
        private fun exposure(detail: TimelineDetail?) {
            //上报曝光
            val postExposureParams = PostExposureParams()
            // A null user or post leaves that field at its PostExposureParams default, yet the
            // request is still sent.
            if (detail?.user_info != null) {
                postExposureParams.uid = detail.user_info.uid
            }
            if (detail?.post != null) {
                postExposureParams.post_id = detail.post.post_id
            }
            val postExposureParamsList: ArrayList<PostExposureParams> = ArrayList()
            postExposureParamsList.add(postExposureParams)
            // A one-item list is sent and the result is not awaited. DefaultSubscriber handles the
            // response.
            TimelineNetManager.recPostExposure(postExposureParamsList).subscribe(DefaultSubscriber("recPostExposure"))
            val visitEvent = TrackBjFeedVisit()
            // The same visit is also recorded locally, with the post ids, token and portrait.
            if (detail?.post != null) {
                visitEvent.feed_id = detail.post.post_id.toString()
                visitEvent.uid = detail.post.uid.toString()
            }
            visitEvent.token = detail?.token
            visitEvent.photo = detail?.user_info?.portrait
            TrackUtils.track(visitEvent)
        }

        /**
         * 去详情
         */
        internal fun goDetail(context: Context, detail: TimelineDetail?) {
            // Opens the detail page and records a list click, only when the detail has a post.
            val timeline = detail?.post
            if (timeline != null) {
                TimelineRouter.openTimelineDetail(context, timeline)
                /**
                 * 埋点
                 */
                val click = TrackBjFeedlistClick()
                click.feed_id = detail.post.post_id.toString()
                click.uid = detail.post.uid.toString()
                click.token = detail.token
                TrackUtils.track(click)
            }
        }

        /**
         * 去详情并评论
         */
        internal fun goDetailComment(context: Context, detail: TimelineDetail?) {
            // Same as goDetail, but opens the comment entry point and records a comment event.
            val timeline = detail?.post
            if (timeline != null) {
                TimelineRouter.openTimelineComment(context, timeline)
                val commentEvent = TrackBjFeedlistComment()
                commentEvent.feed_id = detail.post.post_id.toString()
                commentEvent.uid = detail.post.uid.toString()
                commentEvent.token = detail.token
                TrackUtils.track(commentEvent)
            }
        }

        /**
         * 格式化数量：0不显示，1000以上显示为k，9999及以上显示为1w+
         */
        @SuppressLint("DefaultLocale")
        internal fun formatNum(num: Int): String =
                if (num == 0) {
                    ""
                } else if (num < 1000) {
                    "$num"
                } else if (num < 9999) {
                    // Examples: 0 gives "", 999 gives "999", 1234 gives 1.234 and "1.2k", 9998
                    // rounds to "10.0k", and 9999 or more gives "1w+". String.format here uses the
                    // default locale, which lint flags and @SuppressLint silences.
                    val str = String.format("%.1f", num.toFloat() / 1000)
                    "${str}k"
                } else {
                    "1w+"
                }

        /**
         * 点赞动画
         */
        internal fun animLike() {
            // The like_anim.svga asset is parsed on every call. On success the static icon is
            // swapped for the SVGA view and the animation plays. Errors are ignored, so the static
            // icon stays.
            val context = GlobalContext.getAppContext()
            val parser = SVGAParser(context)
            parser.parse("like_anim.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    likeSvga.visibility = View.VISIBLE
                    likeImage.visibility = View.GONE

                    val drawable = SVGADrawable(videoItem)
                    likeSvga.setImageDrawable(drawable)
                    likeSvga.callback = LikeAnimCallback()
                    likeSvga.startAnimation()
                }

                override fun onError() {}
            })
        }

        /**
         * After the animation, the static icon comes back in its selected state, so it matches a
         * liked post.
         */
        private inner class LikeAnimCallback : SVGACallback {
            override fun onFinished() {
                //动画结束
                likeSvga.visibility = View.INVISIBLE
                likeImage.visibility = View.VISIBLE
                likeImage.isSelected = true
            }

            override fun onPause() {}

            override fun onStep(frame: Int, indexPercentage: Double) {}

            override fun onRepeat() {}
        }


    }

    /**
     * 规则卡片与猫猫卡片对应的ViewHolder
     */
    inner class RuleViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        /**
         * Layout views shared by rule and cat cards. The type passed to bindData decides tracking
         * and close behaviour.
         */
        private val image = v.findViewById<SimpleDraweeView>(R.id.image)
        private val close = v.findViewById<View>(R.id.close)

        fun bindData(nornItem: NormItemEntity, position: Int, type: Int) {
            // The image takes the full screen width and keeps its aspect ratio. For example, a
            // 600x300 (width x height) image on a 1080px screen gives 0.5 × 1080 = 540px. If
            // either size is 0, the layout params are left unchanged, which avoids division by
            // zero.
            if (nornItem.height != 0 && nornItem.width != 0) {
                val layoutParams = image.layoutParams
                layoutParams.width = ScreenUtils.getScreenWidth(image.context)
                val proportion = nornItem.height.toFloat() / nornItem.width
                layoutParams.height = (proportion * layoutParams.width).toInt()
                image.layoutParams = layoutParams
            }
            ImageLoadUtils.loadOriginPicDefault(nornItem.image_url, image)
            // 猫猫曝光
            if (type == ITEM_TYPE_CAT) {
                TrackUtils.track(TrackBjCatFeedVisit())
            }

            // The adapter position is read when the close is clicked. The close action removes that
            // index from datas and animates the removal. Rule cards also notify the server, and cat cards
            // send a not-interested request.
            close.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val pos = adapterPosition
                    if (pos == RecyclerView.NO_POSITION) return
                    when (type) {
                        ITEM_TYPE_RULE -> {
                            TimelineNetManager.postNormClose().subscribe(DefaultSubscriber("postNormClose"))
                            // 运营位
                            datas.removeAt(pos)
                            notifyItemRemoved(pos)
                        }
                        ITEM_TYPE_CAT -> {
                            // 不感兴趣
                            CatNetManager.diversionNoInterest(1).subscribe(DefaultSubscriber("diversionNoInterest"))
                            datas.removeAt(pos)
                            notifyItemRemoved(pos)
                        }
                    }
                }
            })
        }
    }
}
