package com.ralmevia.queen.ex_declaration.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.queen.R
import com.ralmevia.queen.audio.QueenAudioViewManager
import com.ralmevia.queen.audio.VoiceVerticalPlayView
import com.ralmevia.queen.chat.ChatUiManager
import com.ralmevia.queen.ex_declaration.DeclarationNetManager
import com.ralmevia.queen.ex_declaration.entity.DeclaraExposureParams
import com.ralmevia.queen.ex_declaration.entity.RecDeclarationEntity
import com.ralmevia.queen.util.ImageLoadUtils
import com.quavatro.ingkee.network.http.DefaultSubscriber

/**
 * 发现页的交友宣言列表：可选的头部，然后每条宣言一行（头像、昵称、性别、宣言文字、镇楼音、聊天按钮）。
 */
class DeclarationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val ITEM_TYPE_HEADER = 0
        const val ITEM_TYPE_NORMAL = 1

        /**
         * 折叠时最多显示的字数
         */
        const val COLLAPSED_LENGTH = 60
    }

    private var headerView: View? = null
    private var chatResultCallback: ChatUiManager.ChatResultCallback? = null
    /**
     * Keyed by the entity itself, so it depends on RecDeclarationEntity equality. setData clears
     * it, while addData keeps it, so loading more leaves expanded rows open.
     */
    private val expanded = HashSet<RecDeclarationEntity>()

    var datas: ArrayList<RecDeclarationEntity> = ArrayList()
        private set

    fun addHeaderView(view: View) {
        headerView = view
        notifyDataSetChanged()
    }

    fun setChatResultCallback(callback: ChatUiManager.ChatResultCallback?) {
        chatResultCallback = callback
    }

    fun setData(data: ArrayList<RecDeclarationEntity>) {
        // The list is copied, so later changes to the caller's list do not reach the adapter.
        datas = ArrayList(data)
        expanded.clear()
        notifyDataSetChanged()
    }

    fun addData(data: ArrayList<RecDeclarationEntity>) {
        datas.addAll(data)
        notifyDataSetChanged()
    }

    private fun headerCount(): Int {
        // When present, the header takes position 0 and every data row shifts down by one.
        return if (headerView != null) 1 else 0
    }

    override fun getItemCount(): Int {
        return datas.size + headerCount()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < headerCount()) ITEM_TYPE_HEADER else ITEM_TYPE_NORMAL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ITEM_TYPE_HEADER) {
            // The non-null assertion holds because the header type is only returned while
            // headerView is set.
            return HeaderHolder(headerView!!)
        }
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.declaration_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // Takes the header off the position; e.g. with a header, position 3 shows datas[2].
            holder.bind(datas[position - headerCount()])
        }
    }

    class HeaderHolder(v: View) : RecyclerView.ViewHolder(v)

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val portrait: SimpleDraweeView = v.findViewById(R.id.dec_portrait)
        private val nick: TextView = v.findViewById(R.id.dec_nick)
        private val gender: ImageView = v.findViewById(R.id.dec_gender)
        private val online: View = v.findViewById(R.id.dec_online)
        private val content: TextView = v.findViewById(R.id.dec_content)
        private val voice: VoiceVerticalPlayView = v.findViewById(R.id.dec_voice)
        private val chat: View = v.findViewById(R.id.dec_chat)

        fun bind(entity: RecDeclarationEntity) {
            val user = entity.user_info
            ImageLoadUtils.loadSmallPic(user?.portrait, portrait, R.drawable.default_head)
            nick.text = user?.nick
            // Only gender 0 is female.
            gender.setImageResource(if (user?.gender == 0) R.drawable.dec_female_icon else R.drawable.dec_male_icon)
            online.visibility = if (entity.isOnline) View.VISIBLE else View.GONE

            val decInfo = entity.declaration?.dec_info
            // Text falls back from the declaration's content to no_dec_text, then to an empty
            // string.
            val text = decInfo?.content ?: entity.no_dec_text ?: ""
            // Long text is folded to its first COLLAPSED_LENGTH characters until tapped.
            if (text.length > COLLAPSED_LENGTH && !expanded.contains(entity)) {
                // A 100-character text shows its first 60 characters followed by "...展开".
                content.text = text.substring(0, COLLAPSED_LENGTH) + "...展开"
                content.setOnClickListener {
                    expanded.add(entity)
                    // adapterPosition already counts the header, which is what notifyItemChanged
                    // expects.
                    notifyItemChanged(adapterPosition)
                }
            } else {
                content.text = text
                // Recycled rows may still hold the expand listener, so it is removed here.
                content.setOnClickListener(null)
            }

            val voiceData = decInfo?.voice_data
            if (voiceData == null || TextUtils.isEmpty(voiceData.voice_url)) {
                // Without a voice_url the play view is hidden, even if duration is set.
                voice.visibility = View.GONE
            } else {
                voice.visibility = View.VISIBLE
                voice.setDuration(formatTime(voiceData.duration))
                voice.setOnClickListener { QueenAudioViewManager.getInstance().toPlayVoiceNormal(voiceData.voice_url, voice, null) }
            }

            chat.setOnClickListener { v ->
                if (user != null) {
                    ChatUiManager.startChatWithDeclaration(v.context, decInfo, user, ChatUiManager.ChatPageParam(0, 7), chatResultCallback, false)
                }
            }
            // This runs on every bind, so a row scrolled back into view, or rebound after an
            // expand tap, is reported again.
            exposure(entity)
        }
    }

    /**
     * 曝光上报，每次展示一条
     */
    private fun exposure(entity: RecDeclarationEntity) {
        val params = DeclaraExposureParams()
        // Without user info or a declaration, uid and dec_id keep their default values.
        entity.user_info?.let { params.uid = it.uid }
        entity.declaration?.dec_info?.let { params.dec_id = it.dec_id }
        DeclarationNetManager.recDeclarationExposure(arrayListOf(params)).subscribe(DefaultSubscriber("recDeclarationExposure"))
    }

    /**
     * 毫秒 -> 分:秒，例如 125000 -> "02:05"
     */
    private fun formatTime(time: Long): String {
        // Minutes are not capped at 59; e.g. 3725000 ms gives "62:05".
        val minute = time / (60 * 1000)
        val second = time % (60 * 1000) / 1000
        return String.format("%02d:%02d", minute, second)
    }
}
