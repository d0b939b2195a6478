/*
 * Collects a singer name, song name and lyrics from three text fields and submits them as a new
 * song through SongLyricService. A click on the commit button is tracked, then commitSong checks
 * the fields in order and stops at the first empty one with a toast. addLyric sends the request
 * and routes the reply. A status of 1 opens a two-button dialog that can resend the same fields
 * with attempt 0 or open the song hot page. Any other success opens a dialog that closes the
 * activity on confirm, and a failure shows the error text. Each request's subscription goes into
 * one CompositeSubscription that onDestroy clears.
 */
package com.wellara.assassin.song.activity

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.track.codegen.TrackBjAddSongSubmitClick
import com.wellara.assassin.R
import com.ralmevia.queen.base.BaseActivity
import com.wellara.assassin.base.dialog.DialogOneButton
import com.wellara.assassin.base.dialog.DialogTwoButton
import com.ralmevia.queen.song.SongLyricService
import com.ralmevia.queen.song.SongUiManager
import com.ralmevia.queen.song.entity.LyricAddEntity
import com.ralmevia.queen.tracker_report.TrackUtils
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.network.http.DefaultSubscriber
import kotlinx.android.synthetic.main.song_append_layout.*
import rx.subscriptions.CompositeSubscription

class SongAppendActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.song_append_layout)
        commit.isActivated = true

        commit
                .setOnClickListener {
                    // The click is tracked before validation, so it is counted even when a field
                    // is empty and nothing is sent.
                    TrackUtils.track(TrackBjAddSongSubmitClick())
                    commitSong()
                }
    }

    private fun commitSong() {
        val singerText=singer_edit.text
        val songNameText=song_name_edit.text
        val lyricText=lyric_edit.text

        if (TextUtils.isEmpty(singerText)) {
            ToastUtils.showToast("歌手名不能为空")
            return
        }
        if (TextUtils.isEmpty(songNameText)) {
            ToastUtils.showToast("歌名不能为空")
            return
        }
        if (TextUtils.isEmpty(lyricText)) {
            ToastUtils.showToast("歌词不能为空")
            return
        }
        // Lyrics go only in first_part while second_part is empty, and attempt is 1 here; only the
        // retry from the choice dialog sends 0.
        addLyric(singerText.toString(), songNameText.toString(), lyricText.toString(), "", 1)
    }

    private fun addLyric(singer: String, song_name: String, first_part: String, second_part: String,
                         attempt :Int) {
        // The reply is handled in doOnNext, so a status of 1 can lead to a second addLyric call
        // whose subscription joins the same set.
        subscriptions.add(SongLyricService().addLyric(singer, song_name, first_part, second_part, attempt)
                .doOnNext { o ->
                    val rqd = o as RspQueenDefault<LyricAddEntity>
                    if (rqd.isSuccess) {
                        // status 1 means the song already exists
                        if (rqd.resultEntity!=null && rqd.resultEntity.data!= null
                                && rqd.resultEntity.data.status == 1) {
                            showChoiceDialog(singer, song_name, first_part,
                                    second_part,rqd.resultEntity.data.singer_id)
                        } else {
                            showSuccessDialog()
                        }
                    } else {
                        ToastUtils.showToast(rqd.errorMessage, Toast.LENGTH_LONG)
                    }
                }.subscribe(DefaultSubscriber("addLyric")))
    }

    private fun showSuccessDialog() {
        val dialog = DialogOneButton(this@SongAppendActivity)
        dialog.setTitle("已提交")
        dialog.setContent("感谢您提供的歌曲，审核通过后该歌曲将生效")
        dialog.setConfirmText("好的")
        dialog.setOnConfirmListener(object : DialogOneButton.OnConfirmListener {
            override fun onConfirm(dialog: Dialog) {
                dialog.dismiss()
                finish()
            }
        })
        dialog.show()
    }

    private fun showChoiceDialog(singer: String, song_name: String, first_part: String,
                                 second_part: String,singer_id:Long) {
        val dialog = DialogTwoButton(this)
        val format = GlobalContext.getString(R.string.song_add_dialog_content)
        // The string resource's placeholder is filled with the song name.
        val content = String.format(format, song_name)
        dialog.setTitle("已有歌曲")
        dialog.setContentText(content)
        dialog.setLeftText("仍然添加")
        dialog.setRightText("去看看")

        dialog.setOnBtnClickListener(object : DialogTwoButton.OnButtonClickListener {
            override fun onLeftClick(dialog: DialogTwoButton?) {
                // Resends the same four fields with attempt 0 instead of 1, and the dialog is
                // dismissed after the new request starts.
                addLyric(singer, song_name, first_part, second_part, 0)
                dialog?.dismiss()
            }

            override fun onRightClick(dialog: DialogTwoButton?) {
                // Opens the hot page for this singer, using the singer_id taken from the server
                // reply.
                SongUiManager.startSongHotPage(this@SongAppendActivity,singer,singer_id,
                        0,2,0.toLong(),2,"")
                dialog?.dismiss()
            }
        })
        dialog.show()
    }

    private val subscriptions = CompositeSubscription()

    override fun onDestroy() {
        // Clearing unsubscribes pending requests, so a late reply is not delivered and cannot open
        // a dialog for this activity.
        subscriptions.clear()
        super.onDestroy()
    }
}
