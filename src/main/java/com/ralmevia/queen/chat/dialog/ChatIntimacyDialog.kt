/*
 * Shows a full-screen dialog about the chat intimacy level between the current user and a peer,
 * filled from an IntimacyEntity and the peer's UserInfoEntity. The caller runs setData, which
 * stores both objects, works out the gap to the next level and then picks one of three layouts
 * from dialog_type. The private helpers setProgress, showCommonData and addPermissionView read the
 * stored fields, so they only work after setData has assigned them. safeShow and safeDismiss wrap
 * the dialog calls so that failures are logged rather than thrown.
 */
package com.ralmevia.queen.chat.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v7.app.AppCompatDialog
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.queen.R
import com.ralmevia.queen.chat.entity.IntimacyEntity
import com.ralmevia.queen.chat.view.IntimacyPermissionView
import com.ralmevia.queen.util.ImageLoadUtils
import com.quavatro.ingkee.base.utils.AppContextHolder

/**
 * The dialog style removes the show animation, and the content layout is inflated once here, so
 * every view lookup below resolves against that same layout.
 */
class ChatIntimacyDialog(context: Context?) : AppCompatDialog(context, R.style.DialogWithOutInAnimation) {

    private var intimacyEntity: IntimacyEntity? = null
    private var userInfoEntity: UserInfoEntity? = null
    private var genderStr: String? = null  // 性别
    /**
     * Formatted with one decimal place, for example "8.2". It stays empty until both the target
     * and the current value are present.
     */
    private var subtract: String = "" //距离下一等级亲密度需要做减法

    init {
        setContentView(R.layout.chat_intimacy_dialog_layout)
        val window = window
        val lp = window?.attributes

        // Both dimensions are set to MATCH_PARENT so the root layout covers the screen, which is
        // what lets a tap outside the card reach the root listener.
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT

        window?.attributes = lp

        // Tapping the root layout or the bottom button both dismiss the dialog.
        findViewById<LinearLayout>(R.id.root).setOnClickListener {
            safeDismiss()

        }

        findViewById<TextView>(R.id.btn_tv).setOnClickListener {
            safeDismiss()
        }

    }

    @SuppressLint("SetTextI18n")
    fun setData(intimacyEntity: IntimacyEntity, userInfoEntity: UserInfoEntity) {
        this.intimacyEntity = intimacyEntity
        this.userInfoEntity = userInfoEntity
        // This pronoun is inserted into the congratulation texts built for types 3 and 4.
        genderStr = if (userInfoEntity.isFemale) "她" else "他"

        // Example: target "20.5" and current "12.3" give subtract "8.2". The value must be ready
        // here, before the branches below, because setProgress and showCommonData read it.
        if (!intimacyEntity.closeness_target.isNullOrEmpty() && !intimacyEntity.closeness_num.isNullOrEmpty()) {
            subtract = String.format("%.1f", intimacyEntity.closeness_target!!.toFloat() - intimacyEntity.closeness_num!!.toFloat())
        }

        // 三种弹窗形态
        when (intimacyEntity.dialog_type) {
            // Types 1 and 2 share one layout. Any other value skips all branches and leaves the
            // views as inflated, but the permission list is still filled.
            1, 2 -> showCommonData()
            // 当前没有守护者
            3 -> {
                findViewById<FrameLayout>(R.id.top_none_guardian_layout).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.top_guardian_layout).visibility = View.GONE
                if (QueenUserManager.getInstance().userInfo != null) {
                    ImageLoadUtils.loadOriginPicDefault(QueenUserManager.getInstance().userInfo!!.portrait, findViewById<SimpleDraweeView>(R.id.top_none_user_portrait))
                    ImageLoadUtils.loadOriginPicDefault(QueenUserManager.getInstance().userInfo!!.portrait, findViewById<SimpleDraweeView>(R.id.guardian_mine_portrait))
                    ImageLoadUtils.loadOriginPicDefault(userInfoEntity.portrait, findViewById<SimpleDraweeView>(R.id.guardian_peer_portrait))
                }
                ImageLoadUtils.loadOriginPicDefault(userInfoEntity.portrait, findViewById<SimpleDraweeView>(R.id.top_none_peer_portrait))
                findViewById<FrameLayout>(R.id.tip_layout).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.guardian_layout).visibility = View.VISIBLE
                // This type is the only caller of setProgress, so the progress bar is filled only
                // when no guardian exists yet.
                setProgress()
                findViewById<TextView>(R.id.intimacy).text = String.format(AppContextHolder.getString(R.string.chat_intimacy_tv), intimacyEntity.closeness_num)
                val builder = SpannableStringBuilder()

                if (intimacyEntity.is_guardian) {
                    builder.append("亲密度" + intimacyEntity.closeness_num + "°C")
                    // Index 3 skips the three-character prefix, so only the number and the °C unit
                    // get the highlight color.
                    builder.setSpan(ForegroundColorSpan(Color.parseColor("#FF7180")), 3, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.append("\n恭喜你成为")
                    builder.append(genderStr)
                    builder.append("的守护者")
                } else {
                    builder.append("亲密度" + intimacyEntity.closeness_num + "°C")
                    builder.setSpan(ForegroundColorSpan(Color.parseColor("#FF7180")), 3, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                findViewById<TextView>(R.id.intimacy_content).text = builder

                findViewById<TextView>(R.id.guardian_title).visibility = View.GONE
                // The is_guardian flag only changes the text. The button label is the same in both
                // cases.
                findViewById<TextView>(R.id.btn_tv).text = "继续聊天"
            }
            // 具有守护者
            4 -> {
                findViewById<FrameLayout>(R.id.top_none_guardian_layout).visibility = View.GONE
                findViewById<FrameLayout>(R.id.top_guardian_layout).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.tip_layout).visibility = View.GONE
                if (QueenUserManager.getInstance().userInfo != null) {
                    ImageLoadUtils.loadOriginPicDefault(QueenUserManager.getInstance().userInfo!!.portrait, findViewById<SimpleDraweeView>(R.id.guardian_portrait))
                }
                findViewById<RelativeLayout>(R.id.guardian_layout).visibility = View.GONE
                findViewById<TextView>(R.id.guardian_title).visibility = View.VISIBLE

                val ss = SpannableString("亲密度" + intimacyEntity.closeness_num + "°C")
                ss.setSpan(ForegroundColorSpan(Color.parseColor("#FF7180")), 3, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.intimacy_content).text = ss

                findViewById<TextView>(R.id.guardian_title).text = "恭喜你成为" + genderStr + "的守护天使！\n你的头像会出现在" + genderStr + "的个人主页哦"
                findViewById<TextView>(R.id.btn_tv).text = "我知道了"
            }

        }
        // This runs for every dialog_type, after the branch-specific views have been set.
        addPermissionView()
    }


    /**
     * 添加权限列表
     */
    private fun addPermissionView() {
        if (intimacyEntity == null) {
            return
        }

        val list = intimacyEntity!!.authorities

        if (list.isNullOrEmpty()) {
            return
        }

        // Old rows are cleared first so that calling setData again replaces the list instead of
        // adding to it.
        findViewById<LinearLayout>(R.id.permission_list)?.removeAllViews()

        for (i in 0 until list.size) {
            val item = IntimacyPermissionView(context)
            item.setData(list[i])
            findViewById<LinearLayout>(R.id.permission_list)?.addView(item)
        }

    }

    /**
     * 设置进度条
     */
    private fun setProgress() {
        // The text below uses subtract, which stays empty if setData could not compute it.
        if (intimacyEntity == null) {
            return
        }

        val builder = SpannableStringBuilder()
        builder.append("还差")
        val end = builder.length
        builder.append("$subtract°C")

        val endT = builder.length
        // Only the "°C" gap value is enlarged to 13dp. The text before and after it keeps the
        // TextView's size.
        builder.setSpan(AbsoluteSizeSpan(13, true), end, endT, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("\n成为Ta的守护天使")
        findViewById<TextView>(R.id.guardian_tv).text = builder

        // If either value is missing, the bar keeps its inflated max and progress.
        if (intimacyEntity?.closeness_target.isNullOrEmpty() || intimacyEntity?.closeness_num.isNullOrEmpty()) {
            return
        }

        // ProgressBar takes only integers, so both values are multiplied by 10 to keep one decimal
        // place. Example: target 20.5 gives max 205 and current 12.3 gives progress 123.
        findViewById<ProgressBar>(R.id.horizontal_progress).max = (intimacyEntity!!.closeness_target!!.toFloat() * 10f).toInt()
        findViewById<ProgressBar>(R.id.horizontal_progress).progress = (intimacyEntity!!.closeness_num!!.toFloat() * 10f).toInt()
    }

    @SuppressLint("SetTextI18n")
    /**
     * 展示升级、初次弹窗等信息
     */
    private fun showCommonData() {
        // Both fields come from setData. Without them nothing is drawn.
        val data = intimacyEntity ?: return
        val userInfoEntity = userInfoEntity ?: return
        findViewById<FrameLayout>(R.id.top_none_guardian_layout).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.top_guardian_layout).visibility = View.GONE
        if (QueenUserManager.getInstance().userInfo != null) {
            ImageLoadUtils.loadOriginPicDefault(QueenUserManager.getInstance().userInfo!!.portrait, findViewById<SimpleDraweeView>(R.id.top_none_user_portrait))
        }
        ImageLoadUtils.loadOriginPicDefault(userInfoEntity.portrait, findViewById<SimpleDraweeView>(R.id.top_none_peer_portrait))
        findViewById<FrameLayout>(R.id.tip_layout).visibility = View.VISIBLE

        // The rule text and its number are joined. The color span starts at the rule text's
        // length, so only the number is highlighted.
        val ss = SpannableString(data.closeness_rule + data.closeness_rule_num)
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#FF7180")), data.closeness_rule!!.length, ss.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.tip_tv)?.text = ss

        findViewById<RelativeLayout>(R.id.guardian_layout).visibility = View.GONE
        findViewById<TextView>(R.id.guardian_title).visibility = View.GONE
        val builder = SpannableStringBuilder()
        builder.append("亲密度" + data.closeness_num + "°C")
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#FF7180")), 3, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("\n还差")
        // start marks where the gap value begins, so the highlight can cover that value alone.
        val start = builder.length
        builder.append("$subtract°C升级")
        val end = builder.length

        // end - 2 drops the two trailing characters appended after °C, so the "升级" suffix keeps
        // the default color. Example: "8.2°C升级" highlights only "8.2°C".
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#FF7180")), start, end - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.intimacy_content).text = builder
        findViewById<TextView>(R.id.btn_tv).text = "继续聊天"
    }

    /**
     * 安全地显示弹层
     */
    fun safeShow() {
        try {
            // Any exception from show(), such as one caused by a window token that is no longer
            // valid, is printed and not rethrown.
            show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 安全地取消弹层
     */
    fun safeDismiss() {
        try {
            // Both click listeners in init call this, so a failed dismiss during a tap is also
            // logged and swallowed.
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
