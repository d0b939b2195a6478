package com.ralmevia.queen.chat

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.JsonArray
import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.HttpWorkerWrapper
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.chat.entity.ChatActiveStatusResult
import com.ralmevia.queen.chat.entity.ChatAssistantEntity
import com.ralmevia.queen.chat.entity.ChatContactsResult
import com.ralmevia.queen.chat.entity.ChatFireEntity
import com.ralmevia.queen.chat.entity.ChatMessagesResult
import com.ralmevia.queen.chat.entity.ChatSendMsgResultEntity
import com.ralmevia.queen.chat.entity.ChatTopicsResult
import com.ralmevia.queen.chat.entity.GroupSayHiResult
import com.ralmevia.queen.chat.entity.GuardAngelDetail
import com.ralmevia.queen.chat.entity.HiChatRspEntity
import com.ralmevia.queen.chat.entity.IntimacyEntity
import com.ralmevia.queen.chat.entity.MSExtra
import com.ralmevia.queen.chat.entity.MessageContactStatusEntity
import com.ralmevia.queen.chat.entity.MessageHistoryResultEntity
import com.ralmevia.queen.chat.entity.MessageUserCardResult
import com.ralmevia.queen.chat.entity.SendSwitchEntity
import com.ralmevia.queen.chat.entity.TruthGameEntity
import com.ralmevia.queen.chat.entity.msg_entity.MsgPunch
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations
import com.quavatro.ingkee.network.http.param.ParamEntity
import rx.Observable

/**
 * 私聊的网络请求：消息收发、联系人、亲密度、守护、真心话。
 * Every request is sent without cache; the url of each param comes from its urlKey.
 */
object ChatNetManager {

    //== 消息 ==//
    fun sendMessage(content: JSONObject, type: Int, peerId: Int, uiMsgId: Long, sendSeq: Int, extra: MSExtra): Observable<RspQueenDefault<ChatSendMsgResultEntity>> {
        // Each call builds a new param, so concurrent calls share no fields.
        val param = SendMessageParam()
        param.peer_id = peerId
        param.type = type
        // content and extra both go out as JSON text, not nested objects. extra is serialized from
        // the MSExtra bean by fastjson.
        param.content = content.toJSONString()
        param.ui_msgid = uiMsgId
        param.send_seq = sendSeq
        param.extra = JSON.toJSONString(extra)
        // The message and contact calls parse into RspQueenDefault. The greet, fire, intimacy,
        // guard and truth calls use RspQueenData. The return type follows the wrapper passed here.
        return HttpWorkerWrapper.post(param, RspQueenDefault(ChatSendMsgResultEntity::class.java), 0.toByte())
    }

    fun getLatestMessages(page: Int): Observable<RspQueenDefault<ChatMessagesResult>> {
        val param = LatestMessagesParam()
        // page is passed as given, with no range check.
        param.page = page
        return HttpWorkerWrapper.get(param, RspQueenDefault(ChatMessagesResult::class.java), 0.toByte())
    }

    /**
     * Messages of one conversation newer than msgid.
     */
    fun getHistoryMessages(peerId: Int, msgid: Long): Observable<RspQueenDefault<ChatMessagesResult>> {
        val param = HistoryMessagesParam()
        param.peer_id = peerId
        param.msgid = msgid
        return HttpWorkerWrapper.get(param, RspQueenDefault(ChatMessagesResult::class.java), 0.toByte())
    }

    /**
     * One page of older messages, starting before msgid.
     */
    fun getMessageHistory(peerId: Int, msgid: Long, count: Int): Observable<RspQueenDefault<MessageHistoryResultEntity>> {
        val param = MessagePageParam()
        param.peer_id = peerId
        param.msgid = msgid
        param.count = count
        return HttpWorkerWrapper.get(param, RspQueenDefault(MessageHistoryResultEntity::class.java), 0.toByte())
    }

    fun clearMessages(peerId: Int): Observable<RspQueenDefault<BaseEntity>> {
        val param = ClearParam()
        param.peer_id = peerId
        return HttpWorkerWrapper.post(param, RspQueenDefault(BaseEntity::class.java), 0.toByte())
    }

    fun reportMessageRead(peerId: Int, msgid: Long): Observable<RspQueenDefault<BaseEntity>> {
        val param = MessageReadParam()
        param.peer_id = peerId
        param.msgid = msgid
        return HttpWorkerWrapper.post(param, RspQueenDefault(BaseEntity::class.java), 0.toByte())
    }

    fun getSendSwitch(peerId: Int, isDeclaration: Int): Observable<RspQueenDefault<SendSwitchEntity>> {
        val param = SendSwitchParam()
        param.peer_id = peerId
        // is_declaration is an Int flag, passed through unchanged.
        param.is_declaration = isDeclaration
        return HttpWorkerWrapper.get(param, RspQueenDefault(SendSwitchEntity::class.java), 0.toByte())
    }

    /**
     * The greeting suggested for a peer (callers pass the peer's uid).
     */
    fun sendHi(peerId: Int): Observable<RspQueenDefault<HiChatRspEntity>> {
        val param = SendHiParam()
        param.peer_id = peerId
        return HttpWorkerWrapper.post(param, RspQueenDefault(HiChatRspEntity::class.java), 0.toByte())
    }

    fun getMsgUserCard(peerId: Int): Observable<RspQueenDefault<MessageUserCardResult>> {
        val param = UserCardParam()
        param.peer_id = peerId
        return HttpWorkerWrapper.get(param, RspQueenDefault(MessageUserCardResult::class.java), 0.toByte())
    }

    //== 联系人 ==//
    fun getContactList(versionId: Long): Observable<RspQueenDefault<ChatContactsResult>> {
        val param = ContactListParam()
        param.version_id = versionId
        return HttpWorkerWrapper.get(param, RspQueenDefault(ChatContactsResult::class.java), 0.toByte())
    }

    /**
     * The param has no fields, so nothing from the caller goes with this request.
     */
    fun syncContacts(): Observable<RspQueenDefault<BaseEntity>> {
        return HttpWorkerWrapper.post(ContactSyncParam(), RspQueenDefault(BaseEntity::class.java), 0.toByte())
    }

    fun getContactStatus(peerId: Int): Observable<RspQueenDefault<MessageContactStatusEntity>> {
        val param = ContactStatusParam()
        param.peer_id = peerId
        return HttpWorkerWrapper.get(param, RspQueenDefault(MessageContactStatusEntity::class.java), 0.toByte())
    }

    /**
     * This call takes no peer id, unlike the calls around it.
     */
    fun changeContactType(contactType: Int): Observable<RspQueenDefault<BaseEntity>> {
        val param = ContactTypeParam()
        param.contact_type = contactType
        return HttpWorkerWrapper.post(param, RspQueenDefault(BaseEntity::class.java), 0.toByte())
    }

    fun releaseMatch(peerId: Int): Observable<RspQueenDefault<BaseEntity>> {
        val param = ReleaseMatchParam()
        param.peer_id = peerId
        return HttpWorkerWrapper.post(param, RspQueenDefault(BaseEntity::class.java), 0.toByte())
    }

    fun getActiveStatus(peerId: Int): Observable<RspQueenDefault<ChatActiveStatusResult>> {
        val param = ActiveStatusParam()
        param.peer_id = peerId
        return HttpWorkerWrapper.get(param, RspQueenDefault(ChatActiveStatusResult::class.java), 0.toByte())
    }

    //== 打招呼 ==//
    /**
     * payload is sent as its JSON text, or empty when null.
     */
    fun sendGreet(peerId: Int, type: Int, payload: JSONObject?): Observable<RspQueenData<BaseEntity>> {
        val param = GreetParam()
        param.peer_id = peerId
        param.type = type
        param.content = payload?.toJSONString() ?: ""
        return HttpWorkerWrapper.post(param, RspQueenData(BaseEntity::class.java), 0.toByte())
    }

    fun getFaceGoldStatus(peerId: Int): Observable<RspQueenData<BaseEntity>> {
        val param = FaceGoldStatusParam()
        param.peer_id = peerId
        return HttpWorkerWrapper.get(param, RspQueenData(BaseEntity::class.java), 0.toByte())
    }

    fun getGroupSayHiUsers(): Observable<RspQueenData<GroupSayHiResult>> {
        return HttpWorkerWrapper.get(GroupSayHiUsersParam(), RspQueenData(GroupSayHiResult::class.java), 0.toByte())
    }

    fun sayHi(uids: JsonArray, from: Int): Observable<RspQueenData<BaseEntity>> {
        val param = GroupSayHiParam()
        // This is the array's compact JSON text. For example, uids 1, 2 and 3 give "[1,2,3]", and
        // an empty array gives "[]".
        param.uids = uids.toString()
        param.from = from
        return HttpWorkerWrapper.post(param, RspQueenData(BaseEntity::class.java), 0.toByte())
    }

    //== 助手 ==//
    val chatAssistantManager: Observable<RspQueenDefault<ChatAssistantEntity>>
        get() = HttpWorkerWrapper.get(ChatAssistantParam(), RspQueenDefault(ChatAssistantEntity::class.java), 0.toByte())

    fun getChatTopics(): Observable<RspQueenDefault<ChatTopicsResult>> {
        return HttpWorkerWrapper.get(ChatTopicsParam(), RspQueenDefault(ChatTopicsResult::class.java), 0.toByte())
    }

    //== 亲密度 ==//
    fun getChatFireInfo(peerId: Int): Observable<RspQueenData<ChatFireEntity>> {
        val param = ChatFireParam()
        param.peer_id = peerId
        return HttpWorkerWrapper.get(param, RspQueenData(ChatFireEntity::class.java), 0.toByte())
    }

    fun chatFireConfirm(peerId: Int): Observable<RspQueenData<BaseEntity>> {
        val param = ChatFireConfirmParam()
        param.peer_id = peerId
        return HttpWorkerWrapper.post(param, RspQueenData(BaseEntity::class.java), 0.toByte())
    }

    fun getIntimacyInfo(peerId: Int, queryType: Int): Observable<RspQueenData<IntimacyEntity>> {
        val param = IntimacyInfoParam()
        param.peer_id = peerId
        // query_type is passed through unchanged.
        param.query_type = queryType
        return HttpWorkerWrapper.get(param, RspQueenData(IntimacyEntity::class.java), 0.toByte())
    }

    fun intimacyConfirm(peerId: Int): Observable<RspQueenData<BaseEntity>> {
        val param = IntimacyConfirmParam()
        param.peer_id = peerId
        return HttpWorkerWrapper.post(param, RspQueenData(BaseEntity::class.java), 0.toByte())
    }

    fun getGuardAngelDetail(peerId: Int): Observable<RspQueenData<GuardAngelDetail>> {
        val param = GuardAngelParam()
        param.peer_id = peerId
        return HttpWorkerWrapper.get(param, RspQueenData(GuardAngelDetail::class.java), 0.toByte())
    }

    //== 真心话 ==//
    fun inviteTruthGame(peerId: Int): Observable<RspQueenData<TruthGameEntity>> {
        val param = TruthInviteParam()
        param.peer_id = peerId
        return HttpWorkerWrapper.post(param, RspQueenData(TruthGameEntity::class.java), 0.toByte())
    }

    fun acceptTruthInvite(gameId: Long, inviteUid: Int): Observable<RspQueenData<BaseEntity>> {
        // The game and its inviter are given; no peer id is sent.
        val param = TruthAcceptParam()
        param.game_id = gameId
        param.invite_uid = inviteUid
        return HttpWorkerWrapper.post(param, RspQueenData(BaseEntity::class.java), 0.toByte())
    }

    fun confirmTruthQuestion(gameId: Long, questionId: Long, peerId: Int, inviteUid: Int, current: Int): Observable<RspQueenData<BaseEntity>> {
        val param = TruthQuestionParam()
        param.game_id = gameId
        param.question_id = questionId
        param.peer_id = peerId
        param.invite_uid = inviteUid
        param.current = current
        return HttpWorkerWrapper.post(param, RspQueenData(BaseEntity::class.java), 0.toByte())
    }

    fun confirmPunch(gameId: Long, inviteUid: Int, msgId: Long): Observable<RspQueenData<BaseEntity>> {
        val param = TruthPunchParam()
        param.game_id = gameId
        param.invite_uid = inviteUid
        // The argument msgId goes out in the msgid field.
        param.msgid = msgId
        return HttpWorkerWrapper.post(param, RspQueenData(BaseEntity::class.java), 0.toByte())
    }

    fun getPunchStatus(gameId: Long, inviteUid: Int): Observable<RspQueenData<MsgPunch>> {
        val param = TruthPunchStatusParam()
        param.game_id = gameId
        param.invite_uid = inviteUid
        return HttpWorkerWrapper.get(param, RspQueenData(MsgPunch::class.java), 0.toByte())
    }

    //== params ==//
    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_SEND", builder = InkeDefaultURLBuilder::class)
    private class SendMessageParam : ParamEntity() {
        /**
         * Field names are snake_case while the methods take camelCase. Each method copies its
         * arguments one by one, so a new argument needs both a field here and an assignment above.
         */
        var peer_id: Int = 0
        var type: Int = 0
        var content: String = ""
        var ui_msgid: Long = 0
        var send_seq: Int = 0
        var extra: String = ""
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_LATEST", builder = InkeDefaultURLBuilder::class)
    private class LatestMessagesParam : ParamEntity() {
        var page: Int = 0
    }

    /**
     * This has the same fields as MessagePageParam less count. Only the urlKey separates newer
     * messages from older ones.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_HISTORY", builder = InkeDefaultURLBuilder::class)
    private class HistoryMessagesParam : ParamEntity() {
        var peer_id: Int = 0
        var msgid: Long = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_PAGE", builder = InkeDefaultURLBuilder::class)
    private class MessagePageParam : ParamEntity() {
        var peer_id: Int = 0
        var msgid: Long = 0
        var count: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_READ", builder = InkeDefaultURLBuilder::class)
    private class MessageReadParam : ParamEntity() {
        var peer_id: Int = 0
        var msgid: Long = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_SEND_SWITCH", builder = InkeDefaultURLBuilder::class)
    private class SendSwitchParam : ParamEntity() {
        var peer_id: Int = 0
        var is_declaration: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_HI", builder = InkeDefaultURLBuilder::class)
    private class SendHiParam : ParamEntity() {
        var peer_id: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "CONTACT_LIST", builder = InkeDefaultURLBuilder::class)
    private class ContactListParam : ParamEntity() {
        /**
         * version_id is a Long, unlike the Int peer ids.
         */
        var version_id: Long = 0
    }

    /**
     * Classes with no body, like this one and the say-hi users, assistant and topics params, exist
     * only to carry their urlKey.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "CONTACT_SYNC", builder = InkeDefaultURLBuilder::class)
    private class ContactSyncParam : ParamEntity()

    @ParamBuilderAnnotations.ParamRequest(urlKey = "CONTACT_TYPE_CHANGE", builder = InkeDefaultURLBuilder::class)
    private class ContactTypeParam : ParamEntity() {
        var contact_type: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "GREET_SEND", builder = InkeDefaultURLBuilder::class)
    private class GreetParam : ParamEntity() {
        var peer_id: Int = 0
        var type: Int = 0
        var content: String = ""
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "GROUP_SAY_HI_USERS", builder = InkeDefaultURLBuilder::class)
    private class GroupSayHiUsersParam : ParamEntity()

    @ParamBuilderAnnotations.ParamRequest(urlKey = "GROUP_SAY_HI", builder = InkeDefaultURLBuilder::class)
    private class GroupSayHiParam : ParamEntity() {
        /**
         * uids holds JSON array text, not a list.
         */
        var uids: String = ""
        var from: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "CHAT_ASSISTANT_TABS", builder = InkeDefaultURLBuilder::class)
    private class ChatAssistantParam : ParamEntity()

    @ParamBuilderAnnotations.ParamRequest(urlKey = "CHAT_TOPICS", builder = InkeDefaultURLBuilder::class)
    private class ChatTopicsParam : ParamEntity()

    @ParamBuilderAnnotations.ParamRequest(urlKey = "INTIMACY_INFO", builder = InkeDefaultURLBuilder::class)
    private class IntimacyInfoParam : ParamEntity() {
        var peer_id: Int = 0
        var query_type: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "TRUTH_QUESTION_CONFIRM", builder = InkeDefaultURLBuilder::class)
    private class TruthQuestionParam : ParamEntity() {
        /**
         * Game and question ids are Long, while peer and inviter uids are Int, so an id beyond Int
         * range cannot be passed as a uid.
         */
        var game_id: Long = 0
        var question_id: Long = 0
        var peer_id: Int = 0
        var invite_uid: Int = 0
        var current: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_CLEAR", builder = InkeDefaultURLBuilder::class)
    private class ClearParam : ParamEntity() {
        var peer_id: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_USER_CARD", builder = InkeDefaultURLBuilder::class)
    private class UserCardParam : ParamEntity() {
        var peer_id: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "CONTACT_STATUS_GET", builder = InkeDefaultURLBuilder::class)
    private class ContactStatusParam : ParamEntity() {
        var peer_id: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MATCH_CHAT_RELEASE", builder = InkeDefaultURLBuilder::class)
    private class ReleaseMatchParam : ParamEntity() {
        var peer_id: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_ACTIVE_STATUS", builder = InkeDefaultURLBuilder::class)
    private class ActiveStatusParam : ParamEntity() {
        var peer_id: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "FACE_GOLD_STATUS", builder = InkeDefaultURLBuilder::class)
    private class FaceGoldStatusParam : ParamEntity() {
        var peer_id: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "CHAT_FIRE_INFO", builder = InkeDefaultURLBuilder::class)
    private class ChatFireParam : ParamEntity() {
        var peer_id: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "CHAT_FIRE_CONFIRM", builder = InkeDefaultURLBuilder::class)
    private class ChatFireConfirmParam : ParamEntity() {
        var peer_id: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "INTIMACY_CONFIRM", builder = InkeDefaultURLBuilder::class)
    private class IntimacyConfirmParam : ParamEntity() {
        var peer_id: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "GUARD_ANGEL_DETAIL", builder = InkeDefaultURLBuilder::class)
    private class GuardAngelParam : ParamEntity() {
        var peer_id: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "TRUTH_INVITE", builder = InkeDefaultURLBuilder::class)
    private class TruthInviteParam : ParamEntity() {
        var peer_id: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "TRUTH_INVITE_ACCEPT", builder = InkeDefaultURLBuilder::class)
    private class TruthAcceptParam : ParamEntity() {
        var game_id: Long = 0
        var invite_uid: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "TRUTH_PUNCH_CONFIRM", builder = InkeDefaultURLBuilder::class)
    private class TruthPunchParam : ParamEntity() {
        var game_id: Long = 0
        var invite_uid: Int = 0
        var msgid: Long = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "TRUTH_PUNCH_STATUS", builder = InkeDefaultURLBuilder::class)
    private class TruthPunchStatusParam : ParamEntity() {
        var game_id: Long = 0
        var invite_uid: Int = 0
    }
}
