/*
 * Lets a user submit a song's singer, title and lyrics. The commit button checks the three text
 * fields and sends them through SongLyricService. The reply decides what comes next: a success
 * dialog that closes the screen, or a choice dialog when the song already exists. From the choice
 * dialog the user can resend the same data with attempt 0 or open the song page for that singer.
 * Each request's subscription goes into one CompositeSubscription, which onDestroy clears. Every
 * method starts with a PatchProxy guard that returns early when a redirect set in
 * changeQuickRedirect reports the call as supported.
 */
package com.ralmevia.queen.song.activity

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.base.dialog.DialogOneButton
import com.ralmevia.queen.base.dialog.DialogTwoButton
import com.ralmevia.queen.song.SongLyricService
import com.ralmevia.queen.song.SongUiManager
import com.ralmevia.queen.song.entity.LyricAddEntity
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjAddSongSubmitClick
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.song_append_layout.*
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

/**
 * Description : 补充歌词
 */
class SongAppendActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 7004, arrayOf<Class<*>>(Bundle::class.java), Void::class.java).isSupported) return
        super.onCreate(savedInstanceState)
        setContentView(R.layout.song_append_layout)

        // Puts the commit button in its activated state from the start, whether or not the fields
        // are filled; the checks happen only on click.
        commit.isActivated = true
        commit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 7020, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) return
                // The submit click is tracked before any checks, so it is recorded even when a
                // field is empty and nothing is sent.
                TrackUtils.track(TrackBjAddSongSubmitClick())
                commitSong()
            }
        })
    }

    private fun commitSong() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7005, arrayOf(), Void::class.java).isSupported) return
        // Reads the raw Editable values; they become Strings only after all three checks pass.
        val singerName = singer_edit.text
        val songName = song_name_edit.text
        val lyric = lyric_edit.text
        // Checks run in the order singer, song name, lyric. The first empty field shows its toast
        // (singer name, song name or lyrics cannot be empty) and stops. Text made only of spaces
        // is not empty here and passes.
        if (TextUtils.isEmpty(singerName)) {
            ToastUtils.showToast("歌手名不能为空")
            return
        }

        if (TextUtils.isEmpty(songName)) {
            ToastUtils.showToast("歌名不能为空")
            return
        }
        if (TextUtils.isEmpty(lyric)) {
            ToastUtils.showToast("歌词不能为空")
            return
        }
        // The whole lyric goes into first_part with an empty second_part. Attempt 1 marks the
        // first submission; the choice dialog resends with 0.
        addLyric(singerName.toString(), songName.toString(), lyric.toString(), "", 1)
    }

    private fun addLyric(singer: String, song_name: String, first_part: String, second_part: String, attempt: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(singer, song_name, first_part, second_part, attempt), this, changeQuickRedirect, false, 7006, arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaObjectType), Void::class.java).isSupported) return
        // The subscription is kept in subscriptions so onDestroy can cancel a reply that is still
        // pending.
        subscriptions.add(SongLyricService().addLyric(singer, song_name, first_part, second_part, attempt)
                .doOnNext(object : Action1<RspQueenDefault<LyricAddEntity>> {
                    override fun call(rqd: RspQueenDefault<LyricAddEntity>?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(rqd), this, changeQuickRedirect, false, 7011, arrayOf<Class<*>>(RspQueenDefault::class.java), Void::class.java).isSupported) return
                        // rqd!! throws if the stream emits null. On success, a missing entity or
                        // data, or any status other than 1, counts as accepted; for example,
                        // status 0 shows the success dialog. Status 1 passes the returned
                        // singer_id, converted to Long, to the choice dialog.
                        if (rqd!!.isSuccess) {
                            // status 1: the song already exists
                            if (rqd?.resultEntity == null || rqd.resultEntity?.data == null || rqd.resultEntity!!.data!!.status != 1) showSuccessDialog() else showChoiceDialog(singer, song_name, first_part, second_part, rqd.resultEntity!!.data!!.singer_id.toLong())
                        } else {
                            // On failure the server's errorMessage is shown as a long toast, and
                            // the form stays open for another try.
                            ToastUtils.showToast(rqd.errorMessage, Toast.LENGTH_LONG)
                        }
                    }
                })
                .subscribe(DefaultSubscriber("addLyric")))
    }

    private fun showSuccessDialog() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7007, arrayOf(), Void::class.java).isSupported) return
        val successDialog = DialogOneButton(this)
        successDialog.setTitle("已提交")
        successDialog.setContent("感谢您提供的歌曲，审核通过后该歌曲将生效")
        successDialog.setButtonText("好的")
        successDialog.setOnConfirmListener(object : DialogOneButton.OnConfirmListener {
            override fun onConfirm(dialog: Dialog) {
                if (PatchProxy.proxy(arrayOf<Any?>(dialog), this, changeQuickRedirect, false, 7016, arrayOf<Class<*>>(Dialog::class.java), Void::class.java).isSupported) return
                dialog.dismiss()
                // Confirming both dismisses the dialog and finishes the activity, so the form
                // closes only after the user acknowledges it.
                finish()
            }

        })
        successDialog.show()
    }

    private fun showChoiceDialog(singer: String, song_name: String, first_part: String, second_part: String, singer_id: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(singer, song_name, first_part, second_part, singer_id), this, changeQuickRedirect, false, 7008, arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java, String::class.java, Long::class.javaObjectType), Void::class.java).isSupported) return
        val choiceDialog = DialogTwoButton(this)
        // Puts the song name into the song_add_dialog_content resource string.
        val content: String = String.format(GlobalContext.getString(R.string.song_add_dialog_content), song_name)
        choiceDialog.apply {
            setTitle("已有歌曲")
            setContent(content)
            setLeftText("仍然添加")
            setRightText("去看看")
            setOnBtnClickListener(object : DialogTwoButton.OnButtonClickListener {
                override fun onLeftClick(dialog: DialogTwoButton?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(dialog), this, changeQuickRedirect, false, 7033, arrayOf<Class<*>>(DialogTwoButton::class.java), Void::class.java).isSupported) return
                    // Resends the same four values with attempt 0 instead of 1; the reply goes
                    // through the same doOnNext handler as before.
                    addLyric(singer, song_name, first_part, second_part, 0)
                    dialog?.dismiss()
                }

                override fun onRightClick(dialog: DialogTwoButton?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(dialog), this, changeQuickRedirect, false, 7034, arrayOf<Class<*>>(DialogTwoButton::class.java), Void::class.java).isSupported) return
                    // Opens the song page for the existing singer, using the singer_id from the
                    // reply; this activity is not finished.
                    SongUiManager.startSongHotPage(this@SongAppendActivity, singer, singer_id, 0L, 2, 0L, 2, "")
                    dialog?.dismiss()
                }
            })
            show()
        }
    }

    /**
     * Holds every addLyric request, including resends from the choice dialog.
     */
    private val subscriptions = CompositeSubscription()

    override fun onDestroy() {
        // clear() unsubscribes every pending request, so no reply opens dialogs on a destroyed
        // activity.
        subscriptions.clear()
        super.onDestroy()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
