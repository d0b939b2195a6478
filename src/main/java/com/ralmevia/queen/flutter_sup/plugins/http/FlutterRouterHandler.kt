/*
 * Routes Flutter method-channel calls to native Android screens and actions. registerHandlers
 * binds the channel names closeCurrentPage, openLink and openPage to the matching methods, and
 * each of them reads its arguments from the MethodCall and acts on plugin.activity. openLink and
 * closeCurrentPage answer the Flutter side by scheduling a reply action on the Android main
 * thread. openPage switches on a page string and unpacks an optional bundle map into navigator,
 * dialog or chat calls. Every method first offers the call to PatchProxy with the shared
 * changeQuickRedirect, and returns early when PatchProxy reports the call as supported.
 */
package com.ralmevia.queen.flutter_sup.plugins.http

import android.content.Intent
import com.alibaba.fastjson.JSON
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.queen.base.dialog.ScanSwipeImageDialog
import com.ralmevia.queen.base.route.UrlRouter
import com.ralmevia.queen.base.QueenAutoTrackManager
import com.ralmevia.queen.chat.ChatUiManager
import com.ralmevia.queen.ex_declaration.DeclarationUiManager
import com.ralmevia.queen.ex_declaration.entity.DeclarationEntity
import com.ralmevia.queen.flutter_sup.plugins.AbsFlutterPlugin
import com.ralmevia.queen.login.LoginNavigator
import com.ralmevia.queen.login.activity.LoginPreActivity
import com.ralmevia.queen.profile.ProfileNavigator
import com.ralmevia.queen.report.ReportLauncher
import com.ralmevia.queen.setting.SettingUiManager
import com.ralmevia.queen.timeline.TimelineRouter
import com.ralmevia.queen.topic.TopicNavigator
import com.ralmevia.queen.topic.dialog.TopicReportDialog
import com.ralmevia.queen.topic.entity.TopicCreateParam
import com.ralmevia.queen.topic.entity.TopicEntity
import com.ralmevia.queen.topic.entity.TopicRecEntity
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.JsonUtils
import com.ralmevia.queen.voice_connection.dialog.ReportDialog
import com.ralmevia.track.codegen.TrackBjBasicQuit
import com.quavatro.ingkee.autotrack.AutoTrackManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import rx.android.schedulers.AndroidSchedulers

/**
 * Keeps the plugin only to register handlers on it and to reach its activity, which every route
 * uses as the Context, launcher or fragment host.
 */
class FlutterRouterHandler(private val plugin: AbsFlutterPlugin) {
    /**
     * Must run before Flutter sends these method names. Each handler passes its MethodCall and
     * Result unchanged to the method of the same purpose, and this class does not handle names
     * that are not registered here.
     */
    fun registerHandlers() {
        // If PatchProxy reports the call as supported through changeQuickRedirect, no handler is
        // registered at all.
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6598, arrayOf(), Void::class.java).isSupported) {
            return
        }
        // The lambdas pass this@FlutterRouterHandler as the target rather than the lambda, so the
        // proxy sees the handler instance.
        plugin.registerHandler("closeCurrentPage") { call: MethodCall, result: MethodChannel.Result ->
            if (PatchProxy.proxy(arrayOf(call, result), this@FlutterRouterHandler, changeQuickRedirect, false, 6652, arrayOf(MethodCall::class.java, MethodChannel.Result::class.java), Void::class.java).isSupported) {
                return@registerHandler
            }
            closeCurrentPage(call, result)
        }
        plugin.registerHandler("openLink") { call: MethodCall, result: MethodChannel.Result ->
            if (PatchProxy.proxy(arrayOf(call, result), this@FlutterRouterHandler, changeQuickRedirect, false, 6618, arrayOf(MethodCall::class.java, MethodChannel.Result::class.java), Void::class.java).isSupported) {
                return@registerHandler
            }
            openLink(call, result)
        }
        plugin.registerHandler("openPage") { call: MethodCall, result: MethodChannel.Result ->
            if (PatchProxy.proxy(arrayOf(call, result), this@FlutterRouterHandler, changeQuickRedirect, false, 6647, arrayOf(MethodCall::class.java, MethodChannel.Result::class.java), Void::class.java).isSupported) {
                return@registerHandler
            }
            openPage(call, result)
        }
    }

    /**
     * Asks UrlRouter to open the url in the plugin's activity, then replies through
     * BoolResultAction with the Boolean that UrlRouter returns.
     */
    internal fun openLink(call: MethodCall, result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(call, result), this, changeQuickRedirect, false, 6599, arrayOf(MethodCall::class.java, MethodChannel.Result::class.java), Void::class.java).isSupported) {
            return
        }
        val url = call.argument<String>("url")
        val from = call.argument<String>("from")
        val open = UrlRouter.openUrl(plugin.activity, url)
        // The reply is scheduled on the Android main thread through an RxJava worker instead of
        // being sent inline, so the Result is answered on that thread whichever thread this method
        // runs on.
        AndroidSchedulers.mainThread().createWorker().schedule(BoolResultAction(result, open))
    }

    /**
     * Finishes the hosting activity, then acknowledges with a null success. The call arguments are
     * never read.
     */
    internal fun closeCurrentPage(call: MethodCall, result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(call, result), this, changeQuickRedirect, false, 6600, arrayOf(MethodCall::class.java, MethodChannel.Result::class.java), Void::class.java).isSupported) {
            return
        }
        plugin.activity.finish()
        // finish() does not destroy the activity synchronously, so the success reply can still be
        // posted to the main thread after it.
        AndroidSchedulers.mainThread().createWorker().schedule(ReplySuccessAction(result))
    }

    /**
     * Dispatches on the page argument, and a null or unknown page does nothing. The bundle map is
     * optional, and routes that need it skip silently when it is null.
     */
    internal fun openPage(call: MethodCall, result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(call, result), this, changeQuickRedirect, false, 6601, arrayOf(MethodCall::class.java, MethodChannel.Result::class.java), Void::class.java).isSupported) {
            return
        }
        val page = call.argument<String>("page")
        val params = call.argument<Map<String, Any>>("bundle")
        if (page != null) {
            when (page) {
                "topic_detail" -> {
                    if (params != null) {
                        // The standard Flutter codec sends integers that fit in 32 bits as Int and
                        // larger ones as Long, so both forms are accepted. For example, topicId 42
                        // arrives as Int and becomes 42L, while 5000000000 arrives as Long. A
                        // missing value or one of another type throws.
                        val topicId: Long = if (params["topicId"] is Long) {
                            params["topicId"] as Long
                        } else {
                            (params["topicId"] as Int).toLong()
                        }
                        TopicNavigator.startMyTopicDetail(plugin.activity, topicId)
                    }
                }
                "post_detail" -> {
                    if (params != null) {
                        val create_uid = params["create_uid"] as Int
                        // need_reply is optional and defaults to 0. create_uid must be present as
                        // an Int, or the cast throws.
                        val need_reply = if (params.containsKey("need_reply")) params["need_reply"] as Int else 0
                        val post_id: Long = if (params["post_id"] is Long) {
                            params["post_id"] as Long
                        } else {
                            (params["post_id"] as Int).toLong()
                        }
                        // A zero uid or zero post id opens nothing. Otherwise need_reply 1 opens
                        // the comment view, and any other value, such as 0 or 2, opens the detail
                        // view.
                        if (create_uid != 0 && post_id != 0L) {
                            if (need_reply == 1) {
                                TimelineRouter.openTimelineComment(plugin.activity, post_id, create_uid)
                            } else {
                                TimelineRouter.openTimelineDetail(plugin.activity, post_id, create_uid)
                            }
                        }
                    }
                }
                "user_setting" -> {
                    SettingUiManager.openYoungModelPage(plugin.activity)
                }
                "change_password" -> {
                    // Starts message-code verification in the modify mode, using the stored login
                    // dial code and phone number. The second argument is passed as an empty
                    // string.
                    LoginNavigator.startVerifyMsgCode(plugin.activity, "", QueenUserManager.getInstance().getLoginDialCode(), QueenUserManager.getInstance().getLoginPhoneNum(), "modify")
                }
                "logout" -> {
                    // The quit event is built and sent before logout(), so its uid comes from the
                    // session that is being ended.
                    val trackBjBasicQuit = TrackBjBasicQuit()
                    trackBjBasicQuit.uid = QueenUserManager.ins().uid.toString()
                    TrackUtils.track(trackBjBasicQuit)
                    QueenUserManager.getInstance().logout()
                    // Runs after logout(), so the auto-track configuration is fetched once the
                    // user state has changed.
                    AutoTrackManager.getInstance().refreshAutoTrackConfig(QueenAutoTrackManager.instance.getAutoTrackConfig())
                    val loginIntent = Intent(plugin.activity, LoginPreActivity::class.java)
                    // NEW_TASK together with CLEAR_TASK removes every existing activity in the
                    // task. The login screen becomes the root, and Back cannot return to signed-in
                    // pages.
                    loginIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    plugin.activity.startActivity(loginIntent)
                }
                "user_home" -> {
                    if (params != null) {
                        // uid and from must both be Int entries in the bundle. If either is
                        // missing or of another type, the cast throws before navigation.
                        val uid = params["uid"] as Int
                        val from = params["from"] as Int
                        val from1 = from
                        ProfileNavigator.startFlutterProfile(plugin.activity, uid, from1)
                    }
                }
                "user_edit" -> {
                    ProfileNavigator.startProfileEdit(plugin.activity, "")
                }
                "report_post" -> {
                    if (params != null) {
                        val createUid = params["create_uid"] as Int
                        val postId: Long = if (params["post_id"] is Long) {
                            params["post_id"] as Long
                        } else {
                            (params["post_id"] as Int).toLong()
                        }
                        if (createUid != 0 && postId != 0L) {
                            // Opens the report dialog for the post and its creator, with 0L as the
                            // last report parameter. ReportSuccessListener shows a toast once the
                            // report is submitted.
                            val reportDialog = ReportDialog.newInstance(2, "4")
                            reportDialog.setReportParams(ReportSuccessListener, postId, createUid, 0L)
                            reportDialog.show(plugin.activity.supportFragmentManager, "reportDialog")
                        }
                    }
                }
                "create_post" -> {
                    TimelineRouter.openDynamicRelease(plugin.activity)
                }
                "declaration_edit" -> {
                    DeclarationUiManager.openCreateDeclarationPage(plugin.activity, 1)
                }
                "report_user" -> {
                    if (params != null) {
                        // uid must be an Int entry, or the cast throws.
                        val uid = params["uid"] as Int
                        ReportLauncher.startReport(plugin.activity, uid)
                    }
                }
                "report_topic" -> {
                    if (params != null) {
                        val uid = params["uid"] as Int
                        val topicId: Long = if (params["topicId"] is Long) {
                            params["topicId"] as Long
                        } else {
                            (params["topicId"] as Int).toLong()
                        }
                        // Builds a minimal TopicRecEntity that holds only the author uid and the
                        // topic id, which is all the report dialog receives.
                        val topicRecEntity = TopicRecEntity()
                        val userInfoEntity = UserInfoEntity()
                        topicRecEntity.user_info = userInfoEntity
                        userInfoEntity.uid = uid
                        val topicEntity = TopicEntity()
                        topicRecEntity.topic_info = topicEntity
                        topicEntity.topic_id = topicId
                        val dialog = TopicReportDialog.newInstance(topicRecEntity)
                        dialog.show(plugin.activity.supportFragmentManager, "reportDialog")
                    }
                }
                "create_topic" -> try {
                    // This branch runs inside a try. Any exception thrown while reading the
                    // bundle, such as a failed cast, is printed, and the create page is not
                    // opened.
                    val param = TopicCreateParam()
                    var showType = 0
                    // On this route from is always 3 and isRegister is always false, and showType
                    // starts at 0.
                    val from = 3
                    param.isRegister = false
                    param.from = from
                    param.showType = showType
                    // Without a bundle, defaults are applied: no activity, an empty tag, lrc id 0
                    // and content type -1.
                    if (params == null) {
                        param.activity_id = 0L
                        param.tag = ""
                        param.lrc_id = 0L
                        param.content_type = -1
                    } else {
                        var activity_id = 0L
                        // activity_id may arrive as Int or Long, following the codec. Anything
                        // else, including a missing key, leaves it at 0.
                        val tmp_activity_id: Any? = params["activity_id"]
                        if (tmp_activity_id is Long) {
                            activity_id = tmp_activity_id
                        } else if (tmp_activity_id is Int) {
                            activity_id = tmp_activity_id.toLong()
                        }
                        var tmp_tag: Any? = params["tag"]
                        var tmp_lrc_id: Any? = params["lrc_id"]
                        var tmp_content_type: Any? = params["content_type"]
                        // A missing lrc_id, tag or content_type falls back to 0, an empty string
                        // or -1, the same defaults as the no-bundle case.
                        if (tmp_lrc_id == null) {
                            tmp_lrc_id = 0
                        }
                        if (tmp_tag == null) {
                            tmp_tag = ""
                        }
                        if (tmp_content_type == null) {
                            tmp_content_type = -1
                        }
                        // With an activity the show type follows the content type; otherwise content type 1 maps to show type 3
                        if (activity_id > 0) {
                            // Example: activity_id 7 with content_type 2 gives showType 2. With
                            // activity_id 0, content_type 1 gives showType 3, while content_type 2
                            // leaves it at 0.
                            showType = tmp_content_type as Int
                        } else if (tmp_content_type == 1) {
                            showType = 3
                        }
                        param.activity_id = activity_id
                        param.tag = tmp_tag as String
                        // lrc_id is cast to Int, so a value sent as Long (one beyond 32 bits)
                        // throws here, and the catch below handles it.
                        param.lrc_id = (tmp_lrc_id as Int).toLong()
                        param.showType = showType
                        param.content_type = tmp_content_type as Int
                    }
                    TopicNavigator.startTopicCreate(plugin.activity, param)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                "voice_analysis" -> {
                    if (params != null) {
                        // url must be a String entry, and it is passed straight to the analysis
                        // screen.
                        val url = params["url"] as String
                        LoginNavigator.startAnalyseWithUrl(plugin.activity, url)
                    }
                }
                "open_scan_img" -> {
                    if (params != null) {
                        val url = params["imgUrl"] as String
                        // Shows a single-image viewer. The one ScanImage is both the only list
                        // entry and the image selected at start.
                        val scan = ScanSwipeImageDialog.ScanImage(url, ".png")
                        val images: MutableList<ScanSwipeImageDialog.IScanImage> = ArrayList()
                        images.add(scan)
                        val scanImage = ScanSwipeImageDialog()
                        scanImage.setScanData(plugin.activity, images, scan)
                        scanImage.show(plugin.activity.supportFragmentManager, "ScanSwipeImageDialog")
                    }
                }
                "reply_sing" -> {
                    if (params != null) {
                        // The nested topic and user maps from Flutter are turned back into JSON
                        // with fastjson, then parsed into entities. If either parse returns null,
                        // nothing opens.
                        val topic = JSON.toJSONString(params["topic"] as Map<*, *>)
                        val user = JSON.toJSONString(params["user"] as Map<*, *>)
                        val topicEntity = JsonUtils.fromJson(topic, TopicEntity::class.java)
                        val userInfoEntity = JsonUtils.fromJson(user, UserInfoEntity::class.java)
                        if (topicEntity != null && userInfoEntity != null) {
                            val topicRecEntity = TopicRecEntity()
                            topicRecEntity.topic_info = topicEntity
                            topicRecEntity.user_info = userInfoEntity
                            TopicNavigator.checkVisitCountAndSing(plugin.activity, topicRecEntity, 3, 0)
                        }
                    }
                }
                "chat_greet" -> {
                    if (params != null) {
                        // Only the uid of the parsed user is used, and the chat page opens with a
                        // default ChatPageParam.
                        val userInfo: UserInfoEntity? = JsonUtils.fromJson(JSON.toJSONString(params["user"] as Map<*, *>), UserInfoEntity::class.java)
                        if (userInfo != null) {
                            ChatUiManager.startChatPage(plugin.activity, userInfo.uid, ChatUiManager.ChatPageParam())
                        }
                    }
                }
                "message" -> {
                    if (params != null) {
                        // Branches are checked in the order topicId, dec, openType, then plain
                        // uid. Every branch opens the guided chat with ChatPageParam(0, 4), and
                        // only the openType branch changes that param.
                        if (params.containsKey("topicId")) {
                            val uid = params["uid"] as Int
                            val topicId: Long = if (params["topicId"] is Long) {
                                params["topicId"] as Long
                            } else {
                                (params["topicId"] as Int).toLong()
                            }

                            ChatUiManager.startChatWithGuide(plugin.activity, uid, ChatUiManager.ChatPageParam(0, 4))
                        } else if (params.containsKey("dec")) {
                            val obj = params["dec"] as Map<*, *>

                            val dec: DeclarationEntity? = JsonUtils.fromJson(JSON.toJSONString(obj), DeclarationEntity::class.java)
                            val userInfo: UserInfoEntity? = JsonUtils.fromJson(JSON.toJSONString(params["user"] as Map<*, *>), UserInfoEntity::class.java)
                            // dec and user must both parse to non-null. The chat uses the uid of
                            // the parsed user rather than a uid key.
                            if (dec != null && userInfo != null) {
                                ChatUiManager.startChatWithGuide(plugin.activity, userInfo.uid, ChatUiManager.ChatPageParam(0, 4))
                            }
                        } else if (params.containsKey("openType")) {
                            val uid = params["uid"] as Int

                            val openType = params["openType"] as Int

                            val chatPageParam = ChatUiManager.ChatPageParam(0, 4)
                            chatPageParam.openType = openType
                            ChatUiManager.startChatWithGuide(plugin.activity,uid, chatPageParam)
                        } else {
                            // The fallback needs an Int uid, and a bundle without one throws.
                            val uid = params["uid"] as Int

                            ChatUiManager.startChatWithGuide(plugin.activity,uid, ChatUiManager.ChatPageParam(0, 4))
                        }
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
