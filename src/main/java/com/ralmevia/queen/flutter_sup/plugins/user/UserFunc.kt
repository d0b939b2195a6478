/*
 * Lets Flutter ask for three membership actions: pick and upload a member background image, buy a
 * membership, and show a dialog when adding a friend hits a limit. registerHandlers binds each
 * method name to a private handler through the plugin. Each handler reads its arguments from the
 * MethodCall and replies through the Result, posting the reply to the Android main thread.
 * Choosing a background takes two steps: the album callback is stored on the activity before the
 * picker opens, and the upload and background update run later, when the activity delivers a path.
 * Several paths end without any reply to Flutter.
 */
package com.ralmevia.queen.flutter_sup.plugins.user

import android.text.TextUtils
import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.Network
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.base.QueenPermission
import com.ralmevia.queen.base.dialog.DialogOneButton
import com.ralmevia.queen.base.dialog.DialogTwoButton
import com.ralmevia.queen.flutter_sup.QueenFlutterActivity
import com.ralmevia.queen.flutter_sup.plugins.AbsFlutterPlugin
import com.ralmevia.queen.pay.QueenGoodsBuyManager
import com.ralmevia.queen.pick_local_img.PickLocalImgLauncher
import com.ralmevia.queen.profile.ProfileNetmanager
import com.ralmevia.queen.profile.presenter.ProfileImagePresenter
import com.ralmevia.queen.profile.view.PhotoUploadCallback
import com.ralmevia.queen.util.PermissionUtils
import com.quavatro.ingkee.base.utils.AppContextHolder
import com.quavatro.ingkee.network.upload.UploadTask
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import xin.banana.util.ChainableBiConsumer

/**
 * 用户相关的flutter方法：选择会员背景、购买会员、加好友限制提示
 */
class UserFunc(mPlugin: AbsFlutterPlugin) {

    /**
     * Supplies the activity used for dialogs, permission requests and the image picker, and is
     * where the handlers are registered.
     */
    private val plugin: AbsFlutterPlugin

    init {
        this.plugin = mPlugin
    }

    /**
     * Until this runs, Flutter calls to these three names reach no handler; UserPlugin calls it
     * once at construction.
     */
    fun registerHandlers() {
        plugin.registerHandler("chooseVipBg", ChainableBiConsumer { call, result ->
            chooseVipBg(call, result)
        })
        plugin.registerHandler("buyVip", ChainableBiConsumer { call, result ->
            buyVip(call, result)
        })

        plugin.registerHandler("addFriendLimit", ChainableBiConsumer { call, result ->
            addFriendLimit(call, result)
        })
    }

    /**
     * Passes type, from and source to the purchase manager and replies with the manager's error
     * code; an empty type returns with no reply at all.
     */
    private fun buyVip(call: MethodCall, result: MethodChannel.Result) {
        //获取flutter方法的参数
        var type = call.argument<String>("type")
        val from = call.argument<Int>("from")
        val _source = call.argument<Int>("source")
        if(TextUtils.isEmpty(type)) {
            return
        }
        //会员组件定义的数据类型
        val param : QueenGoodsBuyManager.GoodsBuyParam = QueenGoodsBuyManager.GoodsBuyParam()
        if (TextUtils.isEmpty(type)) {
            type = "vip"
        }
        param.type = type!!
        // A missing from or source becomes 0, so arguments {"type":"vip"} give type "vip", from 0
        // and source 0.
        param.from = if (from != null) { from } else { 0 }
        param.source = if (_source != null) { _source } else { 0 }
        //调用会员组件内的购买会员方法
        QueenGoodsBuyManager.getInstance().buyGoods(plugin.getActivity(), param, object : QueenGoodsBuyManager.OnGoodsBuyCallback {
            override fun onGoodsBuyCallback(errCode: Int, errMsg: String) {
                // The worker posts the reply to the main thread whatever thread the purchase
                // callback runs on.
                AndroidSchedulers.mainThread().createWorker().schedule(object : Action0 {
                    override fun call() {
                        //购买结束时通知成结果给flutter代码调用方
                        result.success(errCode)
                    }
                })
            }
        })
    }

    /**
     * An empty errMsg gets an immediate "" reply. Codes 9004 and 9005 open a two-button dialog,
     * and any other code opens a one-button notice.
     */
    private fun addFriendLimit(call: MethodCall, result: MethodChannel.Result) {
        //获取flutter方法的参数
        val errCode = call.argument<Int>("errCode")
        val errMsg = call.argument<String>("errMsg")
        if(TextUtils.isEmpty(errMsg)) {
            AndroidSchedulers.mainThread().createWorker().schedule(Action0 {
                //通知结果给flutter代码调用方
                result.success("")
            })
            return
        }

        // For example, errCode 9005 with a message opens the dialog, and tapping the left button
        // replies "svip".
        if ((errCode != null) && (errCode == 9004 || errCode == 9005)) {
            val twoBtnDialog = DialogTwoButton(plugin.getActivity())
            twoBtnDialog.setContent(errMsg!!)
            twoBtnDialog.setLeftText("开通会员")
            twoBtnDialog.setRightText("暂时不")
            twoBtnDialog.setOnBtnClickListener(object : DialogTwoButton.OnButtonClickListener {
                override fun onLeftClick(button: DialogTwoButton?) {
                    button?.dismiss()
                    // The outer check allows only 9004 or 9005 here, so this branch is reached
                    // only for 9005.
                    if ((errCode == null) || errCode != 9004) {
                        if (errCode != null && errCode == 9005) {
                            AndroidSchedulers.mainThread().createWorker().schedule(object : Action0 {
                                override fun call() {
                                    //通知结果给flutter代码调用方
                                    result.success("svip")
                                }
                            })
                        }
                    } else {
                        AndroidSchedulers.mainThread().createWorker().schedule(object : Action0 {
                            override fun call() {
                                //通知结果给flutter代码调用方
                                result.success("vip")
                            }
                        })
                    }
                }
                // Declining only closes the dialog, and Flutter gets no reply.
                override fun onRightClick(button: DialogTwoButton?) {
                    button?.dismiss()
                }
            })
            twoBtnDialog.show()
        } else {
            // Also covers a null errCode. Only the notice is shown, and Flutter gets no reply.
            val tipDialog = DialogOneButton(plugin.getActivity())
            tipDialog.setContent(errMsg)
            tipDialog.setButtonText("知道了")
            tipDialog.show()
        }
    }

    private fun chooseVipBg(call: MethodCall, result: MethodChannel.Result) {
        // If storage permissions are missing, it requests the ungranted ones with request code 101
        // and returns with no reply, so Flutter must call again after they are granted. A null or
        // empty filter result falls through to the picker.
        if (!QueenPermission.hasPermissions(PermissionUtils.storagePermissions)) {
            // 获取还未授权的权限
            val needs:Array<String>? = PermissionUtils.filterUngrantedPermissions(plugin.getActivity(), PermissionUtils.storagePermissions)
            if (needs != null && needs.isNotEmpty()) {
                QueenPermission.requestPermissions(plugin.getActivity(), AppContextHolder.getString(R.string.apply_for_permission), 101, *needs)
                return
            }
        }

        // Must be stored before the picker launches so the activity can hand back the chosen path.
        // It replaces any callback stored earlier.
        plugin.getActivity().mOnAlbumCallback = object: QueenFlutterActivity.OnAlbumCallback{
            override fun onAlbumCallback(path: String) {
                // An empty path, no network, or a missing file each end here with at most a toast
                // and no reply.
                if(TextUtils.isEmpty(path)) {
                    return
                }

                if (!Network.isNetWorkAvailable(AppContextHolder.getAppContext())) {
                    ToastUtils.showToast(AppContextHolder.getString(R.string.network_no_avaliable_check))
                    return
                }

                val file: File = File(path)
                if (!file.exists()) {
                    ToastUtils.showToast("图片不存在")
                    return
                }
                // 上传图片
                val imagePresenter = ProfileImagePresenter()
                // The string given on upload success is sent to updateBackground, and Flutter
                // receives that same string only if the update succeeds.
                imagePresenter.setUploadView(object : PhotoUploadCallback{
                    override fun uploadPhotoSuccess(c: String?) {
                        if(c!= null){
                            ProfileNetmanager.updateBackground(c).doOnNext(object :Action1<RspQueenDefault<BaseEntity>>{
                                override fun call(rqd: RspQueenDefault<BaseEntity>?) {
                                    // A failed update only shows the server's error message, and
                                    // Flutter gets no reply.
                                    if (rqd!!.isSuccess) {
                                        AndroidSchedulers.mainThread().createWorker().schedule(object : Action0 {
                                            override fun call() {
                                                //上传成功时通知成结果给flutter代码调用方
                                                result.success(c)
                                            }
                                        })
                                    } else {
                                        ToastUtils.showToast(rqd.errorMessage)
                                    }
                                }}).subscribe()
                        }
                    }

                    // An upload failure only shows a toast, and Flutter gets no reply.
                    override fun uploadPhotoError(task: UploadTask?, msg: String?, ex: Exception?) {
                        ToastUtils.showToast(msg)
                    }
                })
                imagePresenter.uploadImage(path)
            }
        }

        //启动从相册中选择图片的页面
        PickLocalImgLauncher.startPickerFromActivity(plugin.getActivity(), 1333, 2051)
    }


}
