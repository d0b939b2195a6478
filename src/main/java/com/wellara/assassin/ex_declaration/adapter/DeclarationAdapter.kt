/*
 * A RecyclerView adapter that lists recommended declaration entries and can add one trailing
 * footer row or a single empty-state row. getItemCount and getItemViewType together decide the
 * rows: the empty cell replaces everything when the list is empty and an empty view is registered,
 * and otherwise the footer, when enabled, takes the last position. setData swaps in a whole new
 * list, while addData appends a page and turns the footer on when a page comes back empty. Each
 * normal bind fills the row, collapses long text, wires fresh click listeners and reports an
 * exposure.
 */
package com.wellara.assassin.ex_declaration.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.common.util.ImageLoader
import com.ralmevia.fresco.FrescoImageLoader
import com.ralmevia.track.codegen.TrackBjDeclarationChatClick
import com.ralmevia.track.codegen.TrackBjDeclarationVisit
import com.wellara.assassin.R
import com.ralmevia.queen.audio.VoiceVerticalPlayView
import com.ralmevia.queen.ex_declaration.DeclarationNetManager
import com.ralmevia.queen.ex_declaration.entity.DeclaraExposureParams
import com.wellara.assassin.ex_declaration.entity.RecDeclarationEntity
import com.ralmevia.queen.topic.view.TopicTagView
import com.ralmevia.queen.tracker_report.TrackUtils
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.android.schedulers.AndroidSchedulers

class DeclarationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        /**
         * 正常的cell
         */
        const val ITEM_TYPE_NORMAL = 0
        /**
         * 空白的cell
         */
        const val ITEM_TYPE_EMPTY = 1

        /**
         * 脚部 正在加载更多
         */
        const val ITEM_TYPE_FOOTER = 2
    }

    /**
     * Only whether this is null matters: the empty row inflates declaration_empty_item, and the
     * stored View itself is never attached.
     */
    private var mEmptyView: View? = null

    /**
     * When true, adds one extra row after the data, unless the empty row is already being shown.
     */
    private var mShowFooter = false

    /**
     * setData resets this to -1 whenever a new list arrives.
     */
    var mLastExpandPosition = -1

    /**
     * Replaced by reference in setData, so the adapter ends up sharing the caller's list object.
     */
    var datas:ArrayList<RecDeclarationEntity> = ArrayList()

    fun setData(data: ArrayList<RecDeclarationEntity>) {
        mLastExpandPosition = -1
        // This clears the previous list before it is replaced, unless the caller passes back the
        // same instance, whose contents are kept.
        if (datas !== data) datas.clear()
        datas = data
        // A fresh list always starts without the loading footer.
        mShowFooter = false
        notifyDataSetChanged()
    }

    /**
     * Only an empty page switches the footer on; a non-empty page leaves the flag as it was. For
     * example, appending 0 items to 20 gives 21 rows with the footer last.
     */
    fun addData(data: ArrayList<RecDeclarationEntity>) {
        if (data.isEmpty() || data.size == 0) {
            mShowFooter = true
        }
        this.datas.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * 增加空白的cell
     * @param view
     */
    fun addEmptyView(view: View) {
        this.mEmptyView = view
    }

    /**
     * This does not notify the RecyclerView, so the change shows only on the next refresh.
     */
    fun showFooter(show: Boolean) {
        mShowFooter = show
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            ITEM_TYPE_EMPTY -> {
                val emptyView = LayoutInflater.from(parent.context).inflate(R.layout.declaration_empty_item, parent, false)
                return EmptyViewHolder(emptyView)
            }
            ITEM_TYPE_FOOTER -> {
                // The footer reuses EmptyViewHolder, which carries no binding, so onBindViewHolder
                // has nothing to fill for it.
                val emptyView = LayoutInflater.from(parent.context).inflate(R.layout.declaration_footer_item, parent, false)
                return EmptyViewHolder(emptyView)
            }
            else -> {
                val normalView = LayoutInflater.from(parent.context).inflate(R.layout.declaration_item, parent, false)
                return ViewHolder(normalView)
            }
        }
    }

    /**
     * With 0 items and an empty view the count is 1; with 0 items, no empty view and the footer
     * on, it is also 1; with 5 items and the footer on, it is 6.
     */
    override fun getItemCount(): Int {
        var count = 0
        if (null != datas) {
            count = datas.size
        }
        // Because of the else-if, the footer is not counted while the empty row is showing.
        if (null != mEmptyView && count == 0) {
            count++
        } else if (mShowFooter) {
            count++
        }

        return count
    }

    /**
     * The checks run in order: the empty row, then an empty list, then the footer, so only
     * positions inside the data reach the cast and lookup.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == ITEM_TYPE_EMPTY) {
            return
        }

        if (datas == null || datas.isEmpty() || datas.size == 0) {
            return
        }
        if (viewType == ITEM_TYPE_FOOTER) {
            return
        }

        // Safe to cast only because onCreateViewHolder builds ViewHolder for every type except
        // empty and footer; since the footer is always last, position stays within 0 until
        // datas.size.
        val holder = viewHolder as ViewHolder
        val item = datas[position]
        holder.bindData(item, position)
    }

    /**
     * The empty row wins over the footer; the footer is only ever the final position.
     */
    override fun getItemViewType(position: Int): Int {
        if (null != mEmptyView && datas.size == 0) {
            return ITEM_TYPE_EMPTY
        }
        if (mShowFooter && position == itemCount - 1) {
            return ITEM_TYPE_FOOTER
        }

        return ITEM_TYPE_NORMAL
    }

    class EmptyViewHolder(v: View) : RecyclerView.ViewHolder(v)

    /**
     * An inner class, so the listeners it passes itself to can reach the owning adapter through
     * the adapter property.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        internal val adapter: DeclarationAdapter get() = this@DeclarationAdapter
        private val nick: TextView = v.findViewById(R.id.nick)
        private val gender: SimpleDraweeView = v.findViewById(R.id.gender)
        private val tag_layout: TopicTagView = v.findViewById(R.id.tag_layout)
        private val portrait: SimpleDraweeView = v.findViewById(R.id.portrait)
        private val content_layout: LinearLayout = v.findViewById(R.id.content_layout)
        private val content: TextView = v.findViewById(R.id.content)
        private val go_chat_top: TextView = v.findViewById(R.id.go_chat_top)
        internal var voice_sing_play: VoiceVerticalPlayView = v.findViewById(R.id.voice_sing_play)
        private val chat_bottom_btn: View = v.findViewById(R.id.chat_bottom_btn)
        private val space_view: View = v.findViewById(R.id.space_view)
        private val personal_layout: View = v.findViewById(R.id.personal_layout)

        /**
         * Holders are recycled, so every listener and visibility is set again on each bind. A
         * gender of 0 shows the female icon; any other value, or a missing user_info, shows the
         * male icon.
         */
        fun bindData(declarationRecEntity: RecDeclarationEntity, position: Int) {
            ImageLoader.displayImage(declarationRecEntity?.user_info?.portrait, portrait, 0)
            nick.text = declarationRecEntity?.user_info?.nick
            if (declarationRecEntity?.user_info?.gender == 0) {
                FrescoImageLoader.setResourceImage(gender, R.drawable.dec_female_icon)
            } else {
                FrescoImageLoader.setResourceImage(gender, R.drawable.dec_male_icon)
            }
            tag_layout.setData(declarationRecEntity.labels)

            chat_bottom_btn.setOnClickListener(PrimaryActionListener(declarationRecEntity, this@ViewHolder, position))
            go_chat_top.setOnClickListener(SecondaryActionListener(declarationRecEntity, this@ViewHolder, position))
            personal_layout.setOnClickListener(DetailClickTracker(declarationRecEntity, this@ViewHolder, position))
            content.setOnClickListener(ExpandClickTracker(declarationRecEntity, this@ViewHolder, position))

            // The voice player is hidden when there is no voice data or its URL is empty.
            if (declarationRecEntity.declaration?.dec_info?.voice_data == null
                    || TextUtils.isEmpty(declarationRecEntity.declaration?.dec_info?.voice_data?.voice_url)) {
                voice_sing_play.visibility = View.GONE
            } else {
                voice_sing_play.setDuration(formatTime(declarationRecEntity.declaration?.dec_info?.voice_data?.duration as Long))
                voice_sing_play.visibility = View.VISIBLE
                // reset runs on every bind of a voice row, because the same view may have served a
                // different item before.
                voice_sing_play.reset()
                voice_sing_play.setOnClickListener(VoicePlayClickListener(declarationRecEntity, this@ViewHolder, position))
            }

            // An expanded item shows the full text with the bottom chat button, and hides the top
            // chat button and the spacer.
            if (declarationRecEntity.isExpand) {
                content.text = declarationRecEntity.declaration?.dec_info?.content ?: ""
                chat_bottom_btn.visibility = View.VISIBLE
                go_chat_top.visibility = View.GONE
                space_view.visibility = View.GONE
            } else {
                val contentStr: String = declarationRecEntity.declaration?.dec_info?.content ?: ""
                // Text over 60 characters is cut to 60 and followed by "...展开", with gray applied
                // from the first "展开" to the end; for 100 characters of plain text that gives 65
                // characters, with the span covering indices 63 to 65.
                if (contentStr.length > 60) {
                    val contentNew = contentStr.substring(0, 60) + "...展开"
                    val spannableString = SpannableStringBuilder(contentNew)
                    val span = ForegroundColorSpan(Color.parseColor("#999999"))
                    spannableString.setSpan(span, contentNew.indexOf("展开"), contentNew.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    content.text = spannableString
                    chat_bottom_btn.visibility = View.GONE
                    go_chat_top.visibility = View.VISIBLE
                    space_view.visibility = View.VISIBLE
                } else {
                    // Short collapsed text gets the same button layout as the cut text, just
                    // without a suffix.
                    go_chat_top.visibility = View.VISIBLE
                    chat_bottom_btn.visibility = View.GONE
                    space_view.visibility = View.VISIBLE
                    content.text = contentStr
                }
            }

            // Runs on every bind, so scrolling an item back into view reports it again.
            exposure(declarationRecEntity)
        }

        /**
         * Builds a chat-click event with from fixed to "0"; the declaration id and uid are filled
         * only when their objects are present.
         */
        internal fun chatClickTrack(declarationRecEntity: RecDeclarationEntity?) {
            declarationRecEntity?.let {
                val event = TrackBjDeclarationChatClick()

                if (it.declaration != null && it.declaration?.dec_info != null) {
                    event.declaration_id = it.declaration!!.dec_info!!.dec_id.toString()
                }

                if (it.user_info != null) {
                    event.uid = it.user_info!!.uid.toString()
                }

                event.from = 0.toString()
                event.token = it.token

                TrackUtils.track(event)
            }
        }

        /**
         * 格式化分秒 @Param time 毫秒
         * 00:00
         */
        private fun formatTime(time: Long): String {
            // Splits milliseconds into whole minutes and the remaining seconds; 125000 gives
            // "02:05". Padding only adds a leading zero, so 6000000 gives "100:00".
            var minute = "" + (time / (60 * 1000)).toString()
            var second = "" + (time % (60 * 1000) / 1000).toString()

            if (minute.length < 2) {
                minute = "0$minute"
            }

            if (second.length < 2) {
                second = "0$second"
            }

            return "$minute:$second"
        }

        /**
         * Sends a one-element exposure list to the network, then records a visit event; uid and
         * dec_id keep their defaults when their source objects are missing.
         */
        private fun exposure(declarationRecEntity: RecDeclarationEntity) {
            declarationRecEntity?.apply {
                val params = DeclaraExposureParams()
                user_info?.let {
                    params.uid = it.uid
                }

                declaration?.let {
                    if (declaration!!.dec_info != null) {
                        params.dec_id = declaration!!.dec_info!!.dec_id
                    }
                }

                val list :ArrayList<DeclaraExposureParams> = ArrayList()
                list.add(params)
                DeclarationNetManager.recDeclarationExposure(list)
                        .subscribe(DefaultSubscriber("recDeclarationExposure"))

                //埋点
                val event = TrackBjDeclarationVisit()
                if (declaration != null && declaration!!.dec_info != null) {
                    event.declaration_id = declaration!!.dec_info!!.dec_id.toString()
                }

                if (user_info != null) {
                    event.uid = user_info!!.uid.toString()
                }

                event.from = 0.toString()
                event.token = token

                TrackUtils.track(event)
            }
        }

        /**
         * Fetches the guide, switches to the main thread, drops null responses and passes the rest
         * to GuideResponseAction along with context, entity and isChat; the holder does not keep
         * the subscription.
         */
        internal fun goChat(context: Context, isChat: Boolean, declarationRecEntity: RecDeclarationEntity?) {
            DeclarationNetManager.declarationGuide()
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter { it != null }
                    .doOnNext(GuideResponseAction(context, declarationRecEntity, isChat))
                    .subscribe(DefaultSubscriber("declarationGuide"))
        }
    }
}
