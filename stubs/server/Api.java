// Stands in for the app's server: the HTTP API's answers, kept in memory and made from what the app sent.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/**
 * One handler per url key (the keys of the service-info list). Keys without a handler store the request and
 * answer success with no data. Every answer is a JSON object; AppServer adds dm_error / error_msg.
 */
final class Api {
    /** A failed request: dm_error and error_msg of the answer. */
    static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its url key, its parameters (query, then body over it), the logged-in caller or null. */
    static final class Call {
        final String key;
        final JsonObject p;
        final JsonObject body;
        final User me;
        final String ip;
        final byte[] file;

        Call(String key, JsonObject p, JsonObject body, User me, String ip, byte[] file) {
            this.key = key;
            this.p = p;
            this.body = body;
            this.me = me;
            this.ip = ip;
            this.file = file;
        }

        long num(String name) {
            JsonElement e = p.get(name);
            return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsLong();
        }

        String str(String name) {
            JsonElement e = p.get(name);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        JsonObject obj(String name) {
            JsonElement e = p.get(name);
            if (e != null && e.isJsonPrimitive() && e.getAsString().startsWith("{")) {
                e = Json.parse(e.getAsString());
            }
            return e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
        }

        /** The caller, or 604: the code's LoginOverdueEvent. */
        User user() throws Failure {
            if (me == null) {
                throw new Failure(604, "login expired");
            }
            return me;
        }
    }

    interface Handler {
        JsonObject handle(Call c) throws Failure;
    }

    static final class User {
        final long uid;
        String dialCode;
        String phone;
        String sid = "";
        String password = "";
        int registered;
        boolean deactivated;
        int topicVisits;
        final JsonObject info = new JsonObject();
        final JsonObject switches = new JsonObject();
        final JsonArray greets = new JsonArray();
        JsonElement phoneContacts;
        JsonObject alipay = Json.obj("account", "", "name", "");

        User(long uid, String dialCode, String phone) {
            this.uid = uid;
            this.dialCode = dialCode;
            this.phone = phone;
            info.addProperty("uid", uid);
            // no membership: VIP is never granted (payment stays unpaid)
            info.add("vip_info", Json.obj("vip_type", 0, "vip_status", 0));
        }
    }

    /** Profile fields the code reads from UserInfoEntity.back rather than from the top level. */
    static final Set<String> BACK_FIELDS = new HashSet<>(Arrays.asList("school", "area", "job", "province",
            "city", "education", "income", "figure", "love", "personality", "dating", "weight_str", "height_str"));
    static final SecureRandom random = new SecureRandom();

    final Map<String, Handler> handlers = new HashMap<>();
    final AtomicLong ids = new AtomicLong(1000);
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, String[]> smsCodes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** The log service's uploads (CLIENT_LOG_UPLOAD): each gzip batch of tracked events, as its text. */
    final List<String> logs = new ArrayList<>();
    final List<JsonObject> topics = new ArrayList<>();
    final List<JsonObject> replies = new ArrayList<>();
    final List<JsonObject> posts = new ArrayList<>();
    final List<JsonObject> comments = new ArrayList<>();
    final Map<Long, JsonObject> declarations = new HashMap<>();
    final List<JsonObject> messages = new ArrayList<>();
    final Map<Long, Long> waiting = new LinkedHashMap<>();
    final Map<Long, Long> matched = new HashMap<>();
    final Map<Long, Long> partners = new HashMap<>();
    /** Parts that act on what an app sends on the connection (e.g. CallApi ends a call hung up there). */
    final List<java.util.function.BiConsumer<Long, JsonObject>> connListeners = new ArrayList<>();
    /** Parts that act on a user's broadcast connection leaving a room (uid, liveid), e.g. AssassinApi's room members. */
    final List<java.util.function.BiConsumer<Long, String>> roomLeaves = new ArrayList<>();
    /** Parts that act on a request once it is answered (the caller's Call and its answer), e.g. ProfileApi's tasks. */
    final List<java.util.function.BiConsumer<Call, JsonObject>> answered = new ArrayList<>();
    final Map<String, JsonObject> orders = new HashMap<>();
    /** Each user's coins: no payment here is ever paid, so only a test's own call sets them (ChatApi.setCoins). */
    final Map<Long, Long> coins = new HashMap<>();
    final Map<String, List<JsonObject>> received = new HashMap<>();
    final List<JsonObject> topicLikes = new ArrayList<>();
    final List<JsonObject> lyrics = new ArrayList<>();
    final List<JsonObject> letters = new ArrayList<>();
    final List<JsonObject> friendApplies = new ArrayList<>();
    final List<JsonObject> matchLog = new ArrayList<>();
    final List<JsonObject> gifts = new ArrayList<>();
    final Map<String, JsonObject> certifications = new HashMap<>();
    /**
     * What the server's operator sets: switches, limits and catalogues (products, banners, BGM, lyric categories,
     * the config center), answered as stored. Nothing here is filled in beyond these defaults.
     */
    final JsonObject settings = Json.obj("main_switch", Json.obj("switch_1v1", true, "switch_post_tab", true,
                    "switch_task", true, "switch_4tab", true, "switch_rank", true, "default_tab", "discovery"),
            "topic_daily_limit", 10, "adolescent_popup", false, "upgrade", null,
            "wx_pay_enabled", false, "pay_list", new JsonArray(), "withdraw_rules", new JsonArray(),
            "vip_products", new JsonObject(), "vip_banners", new JsonObject(), "vip_privilege_guide",
            Json.obj("privileges", new JsonArray()), "vip_ad_popups", new JsonObject(), "coin_products", new JsonObject(),
            "recharge_ads", new JsonObject(), "config_center", new JsonObject(), "bgm_tabs", new JsonArray(),
            "bgms", new JsonArray(), "lyric_categories", new JsonArray(), "voice_themes", new JsonArray());
    final AppServer app;

    Api(AppServer app) {
        this.app = app;
        handlers.put("SERVICEINFO", c -> Json.parse(app.serviceInfoJson()).getAsJsonObject());
        handlers.put("LINK_TIME_GETCONFIG", c -> Json.obj("uaip", Json.arr(app.host() + ":" + app.connPort()),
                "slot_saip", Json.arr(Json.obj("slot", 0, "ip", Json.arr(app.host() + ":" + app.connPort()))),
                "uaconnect_timeout", 10, "handshake_timeout", 10, "ua_login_timeout", 10, "heartbeat_interval", 10,
                "subscribe_timeout", 10));
        handlers.put("IP_REFLECT", c -> Json.obj("ip", c.ip));
        handlers.put("IMAGE_UPLOAD", this::upload);
        handlers.put("VOICE_UPLOAD", this::upload);
        handlers.put("CLIENT_LOG_UPLOAD", c -> {
            try (java.io.InputStream in = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(c.file))) {
                logs.add(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            } catch (java.io.IOException e) {
                throw new Failure(1, "not a gzip batch: " + e);
            }
            return new JsonObject();
        });
        // the tracker's config: the operator's log_config ({upload_event: the patterns of the pages and views it
        // reports}); with none, the tracker keeps its own default and reports them all
        handlers.put("LOG_CONFIG", c -> settings.get("log_config") instanceof JsonObject config ? config.deepCopy() : new JsonObject());
        // login by phone code
        handlers.put("USER_REGISTERED", this::registered);
        handlers.put("GET_SMS_CODE", this::smsCode);
        handlers.put("SMS_CODE_LOGIN", this::smsLogin);
        handlers.put("VERFICATION_CODE", this::verificationCode);
        handlers.put("USER_LOGIN_PLATFORM", this::platformLogin);
        handlers.put("UPDATE_LOGIN_PASSWORD", this::setPassword);
        handlers.put("USER_LOGIN", this::passwordLogin);
        handlers.put("USER_OAUTH_LOGIN", c -> {
            throw new Failure(1, "third-party sign-in is not available");
        });
        // profile
        handlers.put("USER_INFO_GET", c -> Json.obj("info", userInfo(c.num("query_uid"))));
        handlers.put("USER_INFO", c -> {
            if (c.body.size() > 0) {
                updateProfile(c.user(), c.body);
            }
            // the user asked for, as one info and as the list the assassin tree reads
            JsonObject info = userInfo(c.num("uid"));
            return Json.obj("info", info, "infos", Json.arr(info));
        });
        handlers.put("USER_INFO_ADD", c -> {
            updateProfile(c.user(), c.body);
            c.me.registered = 1;
            return new JsonObject();
        });
        handlers.put("USER_INFO_UPDATE", c -> {
            updateProfile(c.user(), c.body);
            return new JsonObject();
        });
        // topics and their replies
        handlers.put("TOPIC_CREATE", this::createTopic);
        handlers.put("TOPIC_REC_LIST", c -> Json.obj("data", Json.obj("list", recTopics())));
        // an activity's topics as cards, newest first
        handlers.put("TOPIC_SUB_REC_LIST", c -> {
            JsonArray list = new JsonArray();
            for (int i = topics.size() - 1; i >= 0; i--) {
                if (topics.get(i).get("activity_id").getAsLong() == c.num("activity_id")) {
                    list.add(recTopic(topics.get(i)));
                }
            }
            return Json.obj("data", Json.obj("list", list));
        });
        handlers.put("TOPIC_MYLIST", this::myTopics);
        handlers.put("TOPIC_QUERY", c -> {
            JsonObject t = find(topics, "topic_id", c.num("topic_id"));
            return Json.obj("data", Json.obj("topic_info", t, "user_info", userInfo(t.get("uid").getAsLong())));
        });
        handlers.put("TOPIC_DELETE", c -> {
            topics.remove(findOwn(topics, "topic_id", c.num("topic_id"), c.user()));
            return new JsonObject();
        });
        handlers.put("TOPIC_REPLY", this::replyTopic);
        handlers.put("TOPIC_REPLY_LIST", this::topicReplies);
        // the timeline's posts and their comments
        handlers.put("POST_CREATE", this::createPost);
        handlers.put("REC_POST_LIST", this::recPosts);
        handlers.put("POST_DETAIL", c -> {
            JsonObject post = find(posts, "post_id", c.num("post_id"));
            return Json.obj("data", Json.obj("post", post, "user_info", userInfo(post.get("uid").getAsLong())));
        });
        handlers.put("COMMENT_CREATE", this::createComment);
        handlers.put("COMMENT_GET", this::postComments);
        // declarations, the discovery tab's feed
        handlers.put("EXPANSION_DECLARATION_UPDATE", c -> {
            JsonObject dec = c.obj("dec_info");
            dec.addProperty("dec_id", ids.incrementAndGet());
            declarations.put(c.user().uid, dec);
            return new JsonObject();
        });
        handlers.put("EXPANSION_DECLARATION_GET", c -> {
            long uid = c.num("uid") != 0 ? c.num("uid") : c.user().uid;
            return Json.obj("data", Json.obj("dec_info", declarations.get(uid)));
        });
        handlers.put("REC_DECLARATION_LIST", this::recDeclarations);
        // the guide before a chat from a declaration: the caller without a declaration of their own is guided to
        // record one; one the review turned down (review_code) forbids going on, its review message the hint
        handlers.put("DECLARATION_GUIDE", c -> {
            JsonObject dec = declarations.get(c.user().uid);
            boolean rejected = dec != null && dec.has("review_code") && dec.get("review_code").getAsInt() != 0;
            String hint = rejected && dec.has("review_message") ? dec.get("review_message").getAsString() : "";
            return Json.obj("data", Json.obj("guide", dec == null || rejected, "forbidden", rejected, "hint", hint));
        });
        // private chat
        handlers.put("MESSAGE_SEND", this::sendMessage);
        handlers.put("MESSAGE_LATEST", c -> Json.obj("msgs", messagesOf(c.user(), m -> true)));
        // the open chat's fetch of new messages: the reader has seen all of the peer's, as MESSAGE_READ marks them
        handlers.put("MESSAGE_HISTORY", c -> {
            long peer = c.num("peer_id");
            long after = c.num("msgid");
            JsonArray msgs = messagesOf(c.user(), m -> peerOf(m, c.me.uid) == peer && msgid(m) > after);
            markRead(c.me.uid, peer, Long.MAX_VALUE);
            return Json.obj("msgs", msgs);
        });
        handlers.put("MESSAGE_PAGE", this::messagePage);
        handlers.put("MESSAGE_READ", c -> {
            markRead(c.user().uid, c.num("peer_id"), c.num("msgid"));
            return new JsonObject();
        });
        handlers.put("MESSAGE_CLEAR", c -> {
            long peer = c.num("peer_id");
            long me = c.user().uid;
            for (JsonObject m : messages) {
                if (peerOf(m, me) == peer) {
                    m.getAsJsonArray("cleared").add(me);
                }
            }
            return new JsonObject();
        });
        handlers.put("CONTACT_LIST", this::contacts);
        // payment: an order is kept unpaid (ProfileApi's VIP_ORDER_SUBMIT); nothing here ever pays it,
        // so no coin or point is ever credited (the coin balance: ChatApi)
        handlers.put("COIN_PRODUCT_LIST", c -> Json.obj("data", Json.obj("product_list", stored("coin_products", c.str("scene"), new JsonArray()))));
        handlers.put("COIN_PAY_LIST", c -> Json.obj("data", Json.obj("pay_list", settings.get("pay_list"))));
        handlers.put("WX_PAY_ENABLE", c -> Json.obj("data", Json.obj("enabled", settings.get("wx_pay_enabled"))));
        handlers.put("RECHARGE_AD_BANNER", c -> Json.obj("data", Json.obj("list", stored("recharge_ads", c.str("scene"), new JsonArray()))));
        // the first-purchase window (2) until one of the caller's orders is paid, then the plain one (1)
        handlers.put("COIN_LESS_WINDOW", c -> {
            boolean paid = false;
            for (JsonObject order : orders.values()) {
                paid |= order.get("uid").getAsLong() == c.user().uid && order.get("paid").getAsBoolean();
            }
            return Json.obj("data", Json.obj("type", paid ? 1 : 2));
        });
        handlers.put("COIN_GOLD_RECORDS", c -> Json.obj("data", Json.obj("last_id", "", "records", new JsonArray(), "has_more", false)));
        handlers.put("VIP_PRODUCT_LIST", c -> Json.obj("data", stored("vip_products", c.str("product_type"), Json.obj("products", new JsonArray()))));
        handlers.put("VIP_PRODUCT_BANNERS", c -> Json.obj("data", stored("vip_banners", c.str("product_type"), Json.obj("banners", new JsonArray()))));
        handlers.put("VIP_PRIVILEGE_GUIDE", c -> Json.obj("data", settings.get("vip_privilege_guide")));
        handlers.put("VIP_AD_POPUP", c -> {
            JsonElement popup = stored("vip_ad_popups", c.str("filename"), null);
            if (popup == null) {
                throw new Failure(1, "not found");
            }
            return Json.obj("data", popup);
        });
        handlers.put("UPGRADE_CHECK", c -> Json.obj("upgrade", settings.get("upgrade")));
        // withdrawal: no point is ever credited (payment stays unpaid, gifts carry no price), so every exchange or
        // withdrawal fails for want of a balance; the Alipay account entered is kept
        handlers.put("ACCOUNT_WITHDRAW_INFO", c -> Json.obj("data", Json.obj("exchange_out_list", new JsonArray())));
        handlers.put("WITHDRAW_RULE", c -> Json.obj("data", Json.obj("exchange_rules", settings.get("withdraw_rules"))));
        handlers.put("WITHDRAW_ALIPAY_INFO", c -> {
            JsonObject info = c.user().alipay.deepCopy();
            info.addProperty("exchange_daily_total", 0);
            return Json.obj("data", info);
        });
        handlers.put("POINT_EXCHANGE", c -> {
            c.user();
            throw new Failure(1, "not enough points (balance 0)");
        });
        handlers.put("POINT_WITHDRAW", c -> {
            c.user().alipay = Json.obj("account", c.str("account"), "name", c.str("name"));
            throw new Failure(1, "not enough points (balance 0)");
        });
        // real-name certification: the face SDK never verifies here, so every result stays uncertified (1203)
        handlers.put("CERTIFICATION_TOKEN", c -> {
            String orderNo = String.valueOf(ids.incrementAndGet());
            String nonce = randomLetters(32);
            JsonObject token = Json.obj("orderNo", orderNo, "version", "1", "nonceRandom", nonce,
                    "sign", ConnServer.md5(orderNo + nonce + c.user().uid));
            certifications.put(orderNo, Json.obj("uid", c.me.uid, "id_card", c.str("id_card"), "certified", false));
            return Json.obj("data", token);
        });
        handlers.put("CERTIFICATION_RESULT", c -> {
            JsonObject cert = certifications.get(c.str("orderNo"));
            if (cert != null) {
                cert.add("result", c.p);
            }
            throw new Failure(1203, "not certified");
        });
        handlers.put("USER_DEACTIVE", c -> {
            c.user().deactivated = true;
            c.me.sid = "";
            return new JsonObject();
        });
        // settings of the user
        handlers.put("MAIN_SWITCH", c -> settings.getAsJsonObject("main_switch").deepCopy());
        handlers.put("USER_SWITCH_GET", c -> {
            JsonArray tagged = new JsonArray(); // the map screen asks by switch_tags and reads {switch: [...]}
            for (String tag : c.str("switch_tags").split(",")) {
                if (!tag.isEmpty()) {
                    tagged.add(Json.obj("switch_tag", tag, "switch_value", switchOf(c.user(), tag)));
                }
            }
            return Json.obj("setting", c.user().switches.deepCopy(), "switch", tagged);
        });
        handlers.put("USER_SWITCH_UPDATE", this::updateSwitch);
        handlers.put("ADOLESCENT_OPOUP_CHECK", c -> {
            JsonElement mode = c.user().switches.get("adolescent_mode");
            return Json.obj("data", Json.obj("status", mode == null ? 0 : mode.getAsInt()), "status", settings.get("adolescent_popup"));
        });
        handlers.put("UNITE_CONFIG_CENTER_GET", this::configCenter);
        handlers.put("PICK_GREET_GET", c -> Json.obj("infos", c.user().greets.deepCopy()));
        handlers.put("PICK_GREET_SET", this::setGreet);
        handlers.put("USER_PHONE_CONTACTS", c -> {
            c.user().phoneContacts = c.p.has("phones") ? c.p.get("phones") : c.p.get("ciphertext");
            return new JsonObject();
        });
        // friends: an application is kept; the applicant shows in the receiver's list
        handlers.put("RELATION_FRIEND_APPLY", c -> {
            // the assassin tree names the user friend_uid
            long to = c.p.has("friend_uid") ? c.num("friend_uid") : c.num("uid");
            userInfo(to);
            friendApplies.add(Json.obj("from", c.user().uid, "to", to, "time", now()));
            return new JsonObject();
        });
        handlers.put("RELATION_FRIEND_LIST", this::friendList);
        // topics: likes, visits, activities
        handlers.put("TOPIC_LIKE", c -> {
            JsonObject t = find(topics, "topic_id", c.num("topic_id"));
            topicLikes.add(Json.obj("topic_id", t.get("topic_id"), "uid", c.user().uid, "like_time", now()));
            t.addProperty("like_nums", t.get("like_nums").getAsInt() + 1);
            return Json.obj("data", Json.obj("visit_count", c.me.topicVisits));
        });
        handlers.put("TOPIC_LIKE_LIST", this::topicLikeList);
        handlers.put("TOPIC_VISIT_COUNT", this::visitCount);
        handlers.put("TOPIC_ACTIVITY_PAGE", this::activityPage);
        // lyrics (added by users), their singers, and the stored BGM catalogue
        handlers.put("LYRIC_PROPOSE", this::proposeLyric);
        handlers.put("LYRIC_LIST", this::lyricList);
        handlers.put("LYRIC_NAV", this::lyricNav);
        handlers.put("VOICE_LIRIC_THEMES", c -> Json.obj("data", Json.obj("hots", settings.get("lyric_categories"),
                "categories", settings.get("voice_themes"))));
        handlers.put("BGM_TABS", c -> Json.obj("data", settings.get("bgm_tabs")));
        handlers.put("BGM_LIST", this::bgmList);
        handlers.put("LYRIC_REC_BGM", c -> {
            JsonArray bgms = settings.getAsJsonArray("bgms");
            return bgms.size() == 0 ? new JsonObject() : Json.obj("data", bgms.get(0));
        });
        handlers.put("POST_NOTICE_LIST", this::postNotices);
        // letters to the user
        handlers.put("LETTER_LIST", this::letterList);
        handlers.put("LETTER_DETAIL", c -> {
            JsonObject letter = myLetter(c.user(), c.num("letter_id"));
            return Json.obj("data", letter == null ? null : shownLetter(letter));
        });
        handlers.put("LETTER_READ", c -> {
            for (JsonObject l : letters) {
                if (l.get("to").getAsLong() == c.user().uid && (c.num("is_all_read") == 1 || l.get("letter_id").getAsLong() == c.num("letter_id"))) {
                    l.addProperty("read_status", 1);
                }
            }
            return new JsonObject();
        });
        handlers.put("LETTER_DEL", c -> {
            long me = c.user().uid;
            letters.removeIf(l -> l.get("to").getAsLong() == me
                    && (c.num("is_all_del") == 1 || l.get("letter_id").getAsLong() == c.num("letter_id")));
            return new JsonObject();
        });
        handlers.put("LETTER_SETTING_SEARCH", c -> Json.obj("data", Json.obj("allow_receive", switchOf(c.user(), "allow_receive"),
                "letter_notification", switchOf(c.me, "letter_notification"))));
        handlers.put("LETTER_SETTING", c -> {
            c.user().switches.addProperty("allow_receive", c.num("allow_receive"));
            c.me.switches.addProperty("letter_notification", c.num("letter_notification"));
            return new JsonObject();
        });
        // each area keeps its handlers together in its own file (registered last: a part's handler replaces the one above)
        ChatApi.register(this);
        CallApi.register(this);
        TimelineApi.register(this);
        ProfileApi.register(this);
        AssassinApi.register(this);
    }

    synchronized JsonObject handle(Call c) throws Failure {
        Handler h = handlers.get(c.key);
        JsonObject answer = h == null ? new JsonObject() : h.handle(c);
        if (h == null) {
            JsonObject stored = Json.obj("uid", c.me == null ? 0 : c.me.uid, "params", c.p);
            received.computeIfAbsent(c.key, k -> new ArrayList<>()).add(stored);
        }
        answered.forEach(l -> l.accept(c, answer));
        return answer;
    }

    /** The session a request names by its uid and sid, or null. */
    synchronized User session(String uid, String sid) {
        try {
            User u = users.get(Long.parseLong(uid));
            return u != null && !u.sid.isEmpty() && u.sid.equals(sid) ? u : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The last code texted to this phone number, as its owner would read it. */
    synchronized String lastSmsCode(String phone) {
        return lastCodes.get(phone);
    }

    /**
     * A business message on the long connection ({"b": {"ev", "id"}, ...}): answered with its own b (so the
     * sender's MsgSender matches the id) and passed on to the peer it names, or else to the sender's match partner,
     * as a push of its b.ev whose item is the message's other fields and from_uid.
     */
    synchronized JsonObject onConnMessage(long uid, JsonObject bus) {
        connListeners.forEach(l -> l.accept(uid, bus));
        JsonObject b = bus.has("b") && bus.get("b").isJsonObject() ? bus.getAsJsonObject("b").deepCopy() : new JsonObject();
        Long peer = bus.has("peer_id") ? Long.valueOf(bus.get("peer_id").getAsLong()) : partners.get(uid);
        if (peer != null && peer != 0 && b.has("ev")) {
            JsonObject item = bus.deepCopy();
            item.remove("b");
            item.addProperty("from_uid", uid);
            app.push(peer, Json.obj("b", Json.obj("ev", b.get("ev")), "ms", Json.arr(item)));
        }
        b.addProperty("err", 0);
        return Json.obj("b", b);
    }

    // ---- login by phone code ----

    User byPhone(String dialCode, String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone) && u.dialCode.equals(dialCode) && !u.deactivated) {
                return u;
            }
        }
        return null;
    }

    JsonObject registered(Call c) {
        User u = byPhone(c.str("dial_code"), c.str("open_id"));
        // A number not yet registered is texted its code with the answer: this version's phone screen goes on to the code.
        return Json.obj("registered", u == null ? 0 : u.registered, "has_passwd", u == null || u.password.isEmpty() ? 0 : 1,
                "open_id", c.str("open_id"), "sms_id", u == null || u.registered == 0 ? text(c.str("dial_code"), c.str("open_id"), 4) : null);
    }

    /** Texts the number its pending code, or a new one of as many digits as the asking screen takes, under a new id: a code stays the same until it is used. */
    private String text(String dialCode, String phone, int digits) {
        String smsId = String.valueOf(ids.incrementAndGet());
        String code = lastCodes.computeIfAbsent(phone, p -> String.format("%0" + digits + "d", random.nextInt((int) Math.pow(10, digits))));
        smsCodes.put(smsId, new String[]{dialCode, phone, code});
        System.out.println("[server] SMS to " + dialCode + " " + phone + ": " + code);
        return smsId;
    }

    JsonObject smsCode(Call c) {
        return Json.obj("sms_id", text(c.str("dial_code"), c.str("phone_number"), 4));
    }

    /** The other login screen's code request: region and the full phone number, answered with a request id (its code has six digits). */
    JsonObject verificationCode(Call c) {
        return Json.obj("request_id", text(c.str("region"), c.str("phone"), 6));
    }

    /** Platform "phone" with the code of a request id logs the phone's user in; first_login marks a new user. */
    JsonObject platformLogin(Call c) throws Failure {
        String[] sent = smsCodes.get(c.str("request_id"));
        if (!"phone".equals(c.str("platform")) || sent == null || !sent[1].equals(c.str("phone"))
                || !sent[2].equals(c.str("code"))) {
            throw new Failure(1, "wrong verification code");
        }
        smsCodes.remove(c.str("request_id"));
        lastCodes.remove(sent[1]);
        User u = byPhone(sent[0], sent[1]);
        boolean first = u == null;
        if (first) {
            u = new User(ids.incrementAndGet(), sent[0], sent[1]);
            users.put(u.uid, u);
        }
        JsonObject info = login(u);
        info.addProperty("first_login", first);
        return Json.obj("info", info);
    }

    /** A right code logs the phone's user in, creating the user on its first login. */
    JsonObject smsLogin(Call c) throws Failure {
        String[] sent = smsCodes.get(c.str("sms_id"));
        if (sent == null || !sent[1].equals(c.str("phone_number")) || !sent[2].equals(c.str("code"))) {
            throw new Failure(1, "wrong verification code");
        }
        smsCodes.remove(c.str("sms_id"));
        lastCodes.remove(sent[1]);
        User u = byPhone(sent[0], sent[1]);
        if (u == null) {
            u = new User(ids.incrementAndGet(), sent[0], sent[1]);
            users.put(u.uid, u);
        }
        String token = randomLetters(24);
        tokens.put(token, u.uid);
        JsonObject result = login(u);
        result.addProperty("token", token);
        return result;
    }

    JsonObject setPassword(Call c) throws Failure {
        Long uid = tokens.remove(c.str("token"));
        if (uid == null) {
            throw new Failure(1, "verification expired");
        }
        User u = users.get(uid);
        u.password = c.str("password");
        return login(u);
    }

    JsonObject passwordLogin(Call c) throws Failure {
        User u = byPhone(c.str("dial_code"), c.str("open_id"));
        if (u == null || u.password.isEmpty() || !u.password.equals(c.str("password"))) {
            throw new Failure(1, "wrong phone number or password");
        }
        return login(u);
    }

    /** A new session; the LoginResultEntity fields. */
    JsonObject login(User u) {
        u.sid = randomLetters(32);
        JsonObject r = u.info.deepCopy();
        r.addProperty("sid", u.sid);
        r.addProperty("phone_number", u.phone);
        r.addProperty("dial_code", u.dialCode);
        r.addProperty("open_id", u.phone);
        r.addProperty("registered", u.registered);
        r.addProperty("login_mode", "tel");
        return r;
    }

    // ---- profile ----

    JsonObject userInfo(long uid) throws Failure {
        User u = users.get(uid);
        if (u == null) {
            throw new Failure(1, "no such user");
        }
        return u.info.deepCopy();
    }

    /**
     * Each field as sent but uid and vip_info (membership comes only from a paid order); a hobby update
     * ({category: hobby, type, value}) replaces that type's tags.
     */
    static void updateProfile(User u, JsonObject fields) {
        if ("hobby".equals(fields.has("category") ? fields.get("category").getAsString() : "")) {
            JsonArray hobbies = u.info.has("hobby") ? u.info.getAsJsonArray("hobby") : new JsonArray();
            JsonObject hobby = null;
            for (JsonElement h : hobbies) {
                if (h.getAsJsonObject().get("type").getAsString().equals(fields.get("type").getAsString())) {
                    hobby = h.getAsJsonObject();
                }
            }
            if (hobby == null) {
                hobby = Json.obj("type", fields.get("type"));
                hobbies.add(hobby);
            }
            hobby.add("tags", fields.get("value"));
            u.info.add("hobby", hobbies);
            return;
        }
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            if (field.getKey().equals("uid") || field.getKey().equals("vip_info")) {
                continue;
            }
            JsonObject target = u.info;
            if (BACK_FIELDS.contains(field.getKey())) {
                if (!u.info.has("back")) {
                    u.info.add("back", new JsonObject());
                }
                target = u.info.getAsJsonObject("back");
            }
            target.add(field.getKey(), field.getValue());
        }
    }

    JsonObject upload(Call c) {
        String id = String.valueOf(ids.incrementAndGet());
        files.put(id, c.file);
        return Json.obj("url", app.baseUrl() + "/file/" + id);
    }

    // ---- topics ----

    JsonObject createTopic(Call c) throws Failure {
        JsonObject content = c.obj("content_v2");
        JsonObject t = Json.obj("topic_id", ids.incrementAndGet(), "uid", c.user().uid, "content_type", c.num("content_type"),
                "content_v2", content, "content", content.has("text") ? content.get("text").getAsString() : "",
                "activity_id", c.num("activity_id"), "activity_label", c.str("activity_label"), "bgm_id", c.num("bgm_id"),
                "create_time", now(), "reply_num", 0, "like_nums", 0);
        topics.add(t);
        return Json.obj("data", recTopic(t));
    }

    /** Recommendation: every stored topic, newest first. */
    JsonArray recTopics() throws Failure {
        JsonArray list = new JsonArray();
        for (int i = topics.size() - 1; i >= 0; i--) {
            list.add(recTopic(topics.get(i)));
        }
        return list;
    }

    JsonObject recTopic(JsonObject t) throws Failure {
        return Json.obj("user_info", userInfo(t.get("uid").getAsLong()), "topic_info", t, "type", 0,
                "update_time", t.get("create_time"));
    }

    JsonObject myTopics(Call c) throws Failure {
        long before = c.num("last_topic_id");
        JsonArray list = new JsonArray();
        int all = 0;
        int allReplies = 0;
        for (int i = topics.size() - 1; i >= 0; i--) {
            JsonObject t = topics.get(i);
            if (t.get("uid").getAsLong() == c.user().uid) {
                all++;
                allReplies += t.get("reply_num").getAsInt();
                if ((before == 0 || t.get("topic_id").getAsLong() < before) && list.size() < limit(c)) {
                    list.add(t);
                }
            }
        }
        return Json.obj("data", Json.obj("list", list, "all_count", all, "all_reply_count", allReplies,
                "is_last_page", list.size() < limit(c) ? 1 : 0));
    }

    /** The reply is kept under its topic, and the topic's owner is told over the long connection. */
    JsonObject replyTopic(Call c) throws Failure {
        JsonObject t = find(topics, "topic_id", c.num("topic_id"));
        boolean first = true;
        for (JsonObject r : replies) {
            first &= !(r.get("topic_id").equals(t.get("topic_id")) && r.get("uid").getAsLong() == c.user().uid);
        }
        JsonObject r = Json.obj("reply_id", ids.incrementAndGet(), "topic_id", t.get("topic_id"), "uid", c.me.uid,
                "content", c.obj("content"), "content_type", c.num("content_type"), "anonymous", c.num("anonymous"),
                "action_from", c.num("action_from"), "create_time", now());
        replies.add(r);
        t.addProperty("reply_num", t.get("reply_num").getAsInt() + 1);
        app.push(t.get("uid").getAsLong(), Json.push("topic_reply", "peer_id", c.me.uid, "topic_id", t.get("topic_id"),
                "content", r.get("content")));
        return Json.obj("data", Json.obj("first", first));
    }

    JsonObject topicReplies(Call c) throws Failure {
        long before = c.num("last_reply_id");
        JsonArray list = new JsonArray();
        int all = 0;
        for (int i = replies.size() - 1; i >= 0; i--) {
            JsonObject r = replies.get(i);
            if (r.get("topic_id").getAsLong() == c.num("topic_id")) {
                all++;
                if ((before == 0 || r.get("reply_id").getAsLong() < before) && list.size() < limit(c)) {
                    list.add(Json.obj("user_info", userInfo(r.get("uid").getAsLong()), "reply_info", r));
                }
            }
        }
        return Json.obj("data", Json.obj("list", list, "all_count", all, "is_last_page", list.size() < limit(c) ? 1 : 0));
    }

    // ---- timeline ----

    JsonObject createPost(Call c) throws Failure {
        posts.add(Json.obj("post_id", ids.incrementAndGet(), "uid", c.user().uid, "content", c.obj("content"),
                "create_time", now(), "like_num", 0, "comment_num", 0));
        return new JsonObject();
    }

    JsonObject recPosts(Call c) throws Failure {
        long before = c.num("last_postid");
        JsonArray list = new JsonArray();
        for (int i = posts.size() - 1; i >= 0; i--) {
            JsonObject post = posts.get(i);
            if (before == 0 || post.get("post_id").getAsLong() < before) {
                list.add(Json.obj("type", 0, "post_item", Json.obj("post", post, "user_info", userInfo(post.get("uid").getAsLong()))));
            }
        }
        return Json.obj("data", Json.obj("post_list", list));
    }

    JsonObject createComment(Call c) throws Failure {
        JsonObject post = find(posts, "post_id", c.num("post_id"));
        long id = ids.incrementAndGet();
        int floor = post.get("comment_num").getAsInt() + 1;
        JsonObject comment = Json.obj("comment_id", id, "id", id, "post_id", post.get("post_id"), "uid", c.user().uid,
                "content", c.obj("content"), "create_time", now(), "floor", floor, "like_num", 0);
        comments.add(comment);
        post.addProperty("comment_num", floor);
        JsonObject shown = comment.deepCopy();
        shown.add("user_info", userInfo(c.me.uid));
        return Json.obj("data", shown);
    }

    JsonObject postComments(Call c) throws Failure {
        JsonArray list = new JsonArray();
        for (JsonObject comment : comments) {
            if (comment.get("post_id").getAsLong() == c.num("post_id") && comment.get("comment_id").getAsLong() > c.num("last_id")) {
                JsonObject shown = comment.deepCopy();
                shown.add("user_info", userInfo(comment.get("uid").getAsLong()));
                list.add(shown);
            }
        }
        return Json.obj("data", Json.obj("is_last", true, "comments", list));
    }

    // ---- declarations ----

    /** Every other user after last_uid (of the gender asked for, 2 = any), with the declaration each saved. */
    JsonObject recDeclarations(Call c) {
        JsonArray list = new JsonArray();
        long gender = c.p.has("gender") ? c.num("gender") : 2;
        for (User u : users.values()) {
            boolean genderOk = gender == 2 || (u.info.has("gender") && u.info.get("gender").getAsLong() == gender);
            if ((c.me == null || u.uid != c.me.uid) && u.uid > c.num("last_uid") && genderOk) {
                list.add(Json.obj("user_info", u.info.deepCopy(), "declaration", Json.obj("dec_info", declarations.get(u.uid)),
                        "is_online", app.isOnline(u.uid) ? 1 : 0));
            }
        }
        return Json.obj("data", Json.obj("declaration_list", list));
    }

    // ---- private chat ----

    /** Stored once for both sides; the peer gets it over the long connection as a "message" push. */
    JsonObject sendMessage(Call c) throws Failure {
        long peer = c.num("peer_id");
        userInfo(peer);
        JsonObject m = Json.obj("msgid", ids.incrementAndGet(), "from", c.user().uid, "to", peer, "type", c.num("type"),
                "content", c.str("content"), "create_time", now(), "ui_msgid", c.num("ui_msgid"), "extra", c.str("extra"),
                "has_read", 0, "cleared", new JsonArray());
        messages.add(m);
        int unread = 0;
        for (JsonObject other : messages) {
            unread += other.get("to").getAsLong() == peer && other.get("has_read").getAsInt() == 0 ? 1 : 0;
        }
        app.push(peer, Json.push("message", "peer_id", c.me.uid, "contact_type", 0, "badge", unread, "msg", view(m, peer)));
        return Json.obj("msg", view(m, c.me.uid));
    }

    /** The peer's messages to me up to msgid are read. */
    void markRead(long me, long peer, long upTo) {
        for (JsonObject m : messages) {
            if (m.get("to").getAsLong() == me && m.get("from").getAsLong() == peer && msgid(m) <= upTo) {
                m.addProperty("has_read", 1);
            }
        }
    }

    JsonObject messagePage(Call c) throws Failure {
        long peer = c.num("peer_id");
        long before = c.num("msgid");
        JsonArray all = messagesOf(c.user(), m -> peerOf(m, c.me.uid) == peer && (before == 0 || msgid(m) < before));
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, all.size() - limit(c)); i < all.size(); i++) {
            page.add(all.get(i));
        }
        long next = page.size() < all.size() ? page.get(0).getAsJsonObject().get("msgid").getAsLong() : 0;
        return Json.obj("next_msgid", next, "msgs", page);
    }

    /** One contact per peer, from the messages: the last one, and how many of the peer's are unread. */
    JsonObject contacts(Call c) throws Failure {
        Map<Long, JsonObject> byPeer = new LinkedHashMap<>();
        long version = 0;
        for (JsonElement e : messagesOf(c.user(), m -> true)) {
            JsonObject m = e.getAsJsonObject();
            long peer = m.get("peer_id").getAsLong();
            JsonObject contact = byPeer.computeIfAbsent(peer, p -> Json.obj("peer_id", p, "contact_type", 0, "unread_count", 0,
                    "create_time", m.get("create_time")));
            contact.add("last_msgid", m.get("msgid"));
            contact.addProperty("last_msg", ChatApi.summary(m));
            contact.add("update_time", m.get("create_time"));
            contact.add("version_id", m.get("msgid"));
            contact.addProperty("contact_user", userInfo(peer).toString());
            if (!m.get("is_sender").getAsBoolean() && m.get("has_read").getAsInt() == 0) {
                contact.addProperty("unread_count", contact.get("unread_count").getAsInt() + 1);
            }
            version = Math.max(version, m.get("msgid").getAsLong());
        }
        JsonArray list = new JsonArray();
        for (JsonObject contact : byPeer.values()) {
            if (contact.get("version_id").getAsLong() > c.num("version_id")) {
                list.add(contact);
            }
        }
        return Json.obj("next_version_id", version, "contacts", list);
    }

    JsonArray messagesOf(User me, Predicate<JsonObject> which) {
        JsonArray list = new JsonArray();
        for (JsonObject m : messages) {
            boolean mine = m.get("from").getAsLong() == me.uid || m.get("to").getAsLong() == me.uid;
            if (mine && !m.getAsJsonArray("cleared").contains(new JsonPrimitive(me.uid)) && which.test(m)) {
                list.add(view(m, me.uid));
            }
        }
        return list;
    }

    /** A message as one side sees it (ChatMessage's fields). */
    static JsonObject view(JsonObject m, long viewer) {
        return Json.obj("msgid", m.get("msgid"), "seq_id", m.get("msgid"), "version_id", m.get("msgid"),
                "peer_id", peerOf(m, viewer), "is_sender", m.get("from").getAsLong() == viewer, "type", m.get("type"),
                "content", m.get("content"), "create_time", m.get("create_time"), "update_time", m.get("create_time"),
                "has_read", m.get("has_read"), "status", 0);
    }

    static long peerOf(JsonObject m, long viewer) {
        return m.get("from").getAsLong() == viewer ? m.get("to").getAsLong() : m.get("from").getAsLong();
    }

    static long msgid(JsonObject m) {
        return m.get("msgid").getAsLong();
    }

    // ---- matching ----

    /** The first other user waiting is paired with the caller; both are told, each gets the other as peer. */
    JsonObject match(Call c) throws Failure {
        long me = c.user().uid;
        long task = ids.incrementAndGet();
        matchLog.add(Json.obj("uid", me, "kind", "anonymous_match", "time", now()));
        waiting.remove(me);
        if (waiting.isEmpty()) {
            waiting.put(me, task);
        } else {
            Map.Entry<Long, Long> other = waiting.entrySet().iterator().next();
            waiting.remove(other.getKey());
            matched.put(task, other.getKey());
            matched.put(other.getValue(), me);
            partners.put(me, other.getKey());
            partners.put(other.getKey(), me);
            app.push(other.getKey(), Json.push("tips", "tips_type", "anonymous_match_success", "peer_id", me));
            app.push(me, Json.push("tips", "tips_type", "anonymous_match_success", "peer_id", other.getKey()));
        }
        return Json.obj("data", Json.obj("task_id", task));
    }

    // ---- settings ----

    /** A stored catalogue entry by its key (product type, scene, file name), or otherwise. */
    JsonElement stored(String catalogue, String key, JsonElement otherwise) {
        JsonElement e = settings.getAsJsonObject(catalogue).get(key);
        return e == null ? otherwise : e;
    }

    static int switchOf(User u, String name) {
        return u.switches.has(name) ? u.switches.get(name).getAsInt() : 0;
    }

    /** One switch (key and value, or the map screens' switch_tag and switch_value); age_range sets both ages. */
    JsonObject updateSwitch(Call c) throws Failure {
        JsonObject switches = c.user().switches;
        if (c.str("key").equals("age_range")) {
            switches.addProperty("min_age", c.num("min_age"));
            switches.addProperty("max_age", c.num("max_age"));
        } else if (c.p.has("switch_tag")) {
            switches.addProperty(c.str("switch_tag"), c.num("switch_value"));
        } else {
            switches.addProperty(c.str("key"), c.num("value"));
        }
        return new JsonObject();
    }

    /** The config center: the values of the keys asked for, or every entry as {name, ...}. */
    JsonObject configCenter(Call c) {
        JsonObject center = settings.getAsJsonObject("config_center");
        if (c.p.has("keys")) {
            JsonObject data = new JsonObject();
            for (String key : c.str("keys").split(",")) {
                if (center.has(key)) {
                    data.add(key, center.get(key));
                }
            }
            return Json.obj("data", data);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : center.entrySet()) {
            JsonObject entry = e.getValue().isJsonObject() ? e.getValue().getAsJsonObject().deepCopy() : Json.obj("value", e.getValue());
            entry.addProperty("name", e.getKey());
            list.add(entry);
        }
        return Json.obj("data", list);
    }

    /** The user's own greetings: create, update, delete, or use one (the one in use is sent first). */
    JsonObject setGreet(Call c) throws Failure {
        JsonArray greets = c.user().greets;
        String action = c.str("action");
        if (action.equals("create")) {
            JsonObject greet = Json.obj("hi_id", ids.incrementAndGet(), "from", "user", "content", c.str("content"), "using", 0);
            greets.add(greet);
            return greet.deepCopy();
        }
        JsonObject greet = find(list(greets), "hi_id", c.num("hi_id"));
        if (action.equals("update")) {
            greet.add("last_content", greet.get("content"));
            greet.addProperty("content", c.str("content"));
        } else if (action.equals("delete")) {
            greets.remove(greet);
        } else if (action.equals("use")) {
            greets.forEach(g -> g.getAsJsonObject().addProperty("using", 0));
            greet.addProperty("using", 1);
        }
        return new JsonObject();
    }

    // ---- friends and gifts ----

    JsonObject friendList(Call c) throws Failure {
        JsonArray users = new JsonArray();
        int total = 0;
        for (int i = friendApplies.size() - 1; i >= 0; i--) {
            JsonObject apply = friendApplies.get(i);
            if (apply.get("to").getAsLong() == c.user().uid) {
                if (total >= c.num("offset") && users.size() < limit(c)) {
                    users.add(userInfo(apply.get("from").getAsLong()));
                }
                total++;
            }
        }
        return Json.obj("data", Json.obj("total", total, "users", users,
                "is_last_page", c.num("offset") + users.size() >= total ? 1 : 0));
    }

    // ---- topics: likes, visits, activities ----

    JsonObject topicLikeList(Call c) throws Failure {
        JsonArray list = new JsonArray();
        int all = 0;
        for (int i = topicLikes.size() - 1; i >= 0; i--) {
            JsonObject like = topicLikes.get(i);
            if (like.get("topic_id").getAsLong() == c.num("topic_id")) {
                if (all >= c.num("offset") && list.size() < limit(c)) {
                    list.add(Json.obj("user_info", userInfo(like.get("uid").getAsLong()), "like_time", like.get("like_time")));
                }
                all++;
            }
        }
        return Json.obj("data", Json.obj("all_count", all, "list", list,
                "is_last_page", c.num("offset") + list.size() >= all ? 1 : 0));
    }

    /** count: the caller's earlier visits; pub_left_count: the daily limit less today's topics (of the type asked). */
    JsonObject visitCount(Call c) throws Failure {
        int today = 0;
        for (JsonObject t : topics) {
            boolean type = !c.p.has("content_type") || t.get("content_type").getAsLong() == c.num("content_type");
            today += t.get("uid").getAsLong() == c.user().uid && type && sameDay(t.get("create_time").getAsLong()) ? 1 : 0;
        }
        // count: the visits (sung replies) left of the daily limit; the app refuses a visit at 0
        int left = Math.max(0, settings.get("topic_daily_limit").getAsInt() - c.me.topicVisits++);
        return Json.obj("data", Json.obj("count", left, "can_create_tip", "",
                "pub_left_count", Math.max(0, settings.get("topic_daily_limit").getAsInt() - today)));
    }

    /** An activity's page: its topics, newest first, and how many users joined it. */
    JsonObject activityPage(Call c) throws Failure {
        JsonArray list = new JsonArray();
        Set<Long> joined = new HashSet<>();
        for (int i = topics.size() - 1; i >= 0; i--) {
            JsonObject t = topics.get(i);
            if (t.get("activity_id").getAsLong() == c.num("activity_id")) {
                list.add(recTopic(t));
                joined.add(t.get("uid").getAsLong());
            }
        }
        return Json.obj("data", Json.obj("activity_id", c.num("activity_id"), "join_num", joined.size(),
                "topic_sum", list.size(), "topics", list));
    }

    // ---- lyrics, BGM, notices, letters ----

    /**
     * With a keyword: the song names and singers of stored lyrics that contain it. Else a new lyric, unless its song
     * is stored already and this is a first attempt (status 1, with the singer's id).
     */
    JsonObject proposeLyric(Call c) throws Failure {
        if (c.p.has("keyword")) {
            JsonArray found = new JsonArray();
            for (JsonObject l : lyrics) {
                for (String type : new String[]{"song_name", "singer"}) {
                    String word = l.get(type).getAsString();
                    if (!c.str("keyword").isEmpty() && word.contains(c.str("keyword"))) {
                        found.add(Json.obj("keyword", word, "type", type));
                    }
                }
            }
            return Json.obj("data", found);
        }
        long singerId = 0;
        for (JsonObject l : lyrics) {
            if (l.get("singer").getAsString().equals(c.str("singer"))) {
                singerId = l.get("singer_id").getAsLong();
                if (l.get("song_name").getAsString().equals(c.str("song_name")) && c.num("attempt") != 0) {
                    return Json.obj("data", Json.obj("status", 1, "singer_id", singerId));
                }
            }
        }
        lyrics.add(Json.obj("id", ids.incrementAndGet(), "uid", c.user().uid, "title", c.str("song_name"),
                "song_name", c.str("song_name"), "singer", c.str("singer"), "singer_id", singerId != 0 ? singerId : ids.incrementAndGet(),
                "first_part", c.str("first_part"), "second_part", c.str("second_part")));
        return Json.obj("data", Json.obj("status", 0, "singer_id", singerId));
    }

    /** Stored lyrics, newest first, by lyric, by singer or by keyword; count (or limit) from offset. */
    JsonObject lyricList(Call c) {
        JsonArray list = new JsonArray();
        int skip = (int) c.num("offset");
        int max = c.num("limit") > 0 ? (int) c.num("limit") : limit(c);
        for (int i = lyrics.size() - 1; i >= 0 && list.size() < max; i--) {
            JsonObject l = lyrics.get(i);
            String text = l.get("song_name").getAsString() + " " + l.get("singer").getAsString() + " " + l.get("first_part").getAsString();
            if ((c.num("lyric_id") == 0 || l.get("id").getAsLong() == c.num("lyric_id"))
                    && (c.num("singer_id") == 0 || l.get("singer_id").getAsLong() == c.num("singer_id"))
                    && text.contains(c.str("keyword")) && skip-- <= 0) {
                list.add(l);
            }
        }
        return Json.obj("data", list);
    }

    /** The stored categories, and the singers of stored lyrics grouped by their first letter. */
    JsonObject lyricNav(Call c) {
        Map<String, JsonArray> byLetter = new java.util.TreeMap<>();
        Set<Long> seen = new HashSet<>();
        for (JsonObject l : lyrics) {
            String singer = l.get("singer").getAsString();
            String letter = singer.isEmpty() ? "#" : singer.substring(0, 1).toUpperCase();
            if (seen.add(l.get("singer_id").getAsLong())) {
                byLetter.computeIfAbsent(letter, k -> new JsonArray())
                        .add(Json.obj("id", l.get("singer_id"), "name", singer, "first_letter", letter));
            }
        }
        JsonArray singers = new JsonArray();
        byLetter.forEach((letter, list) -> singers.add(Json.obj("first_letter", letter, "singers", list)));
        return Json.obj("data", Json.obj("category", settings.get("lyric_categories"), "singer_list", singers));
    }

    JsonObject bgmList(Call c) {
        JsonArray list = new JsonArray();
        int total = 0;
        for (JsonElement e : settings.getAsJsonArray("bgms")) {
            if (e.getAsJsonObject().get("tab_type").getAsLong() == c.num("tab_type")) {
                if (total++ >= c.num("offset") && list.size() < limit(c)) {
                    list.add(e);
                }
            }
        }
        return Json.obj("data", Json.obj("list", list, "total_count", total));
    }

    /** Comments of others on the caller's posts (type 3), newest first, older than seq_id when it is given. */
    JsonObject postNotices(Call c) throws Failure {
        JsonArray msgs = new JsonArray();
        long next = 0;
        for (int i = comments.size() - 1; i >= 0 && msgs.size() < 20; i--) {
            JsonObject comment = comments.get(i);
            JsonObject post = find(posts, "post_id", comment.get("post_id").getAsLong());
            long id = comment.get("comment_id").getAsLong();
            if (post.get("uid").getAsLong() == c.user().uid && comment.get("uid").getAsLong() != c.me.uid
                    && (c.num("seq_id") == 0 || id < c.num("seq_id"))) {
                msgs.add(Json.obj("notify_id", id, "type", 3, "status", 0, "user_info", userInfo(comment.get("uid").getAsLong()),
                        "post", post, "current_comment", comment, "create_time", comment.get("create_time")));
                next = id;
            }
        }
        return Json.obj("data", Json.obj("next_seq_id", next, "has_more", msgs.size() == 20 ? 1 : 0,
                "unread_comment_count", msgs.size(), "msgs", msgs));
    }

    JsonObject letterList(Call c) throws Failure {
        JsonArray list = new JsonArray();
        int all = 0;
        for (int i = letters.size() - 1; i >= 0; i--) {
            JsonObject l = letters.get(i);
            if (l.get("to").getAsLong() == c.user().uid) {
                all++;
                long id = l.get("letter_id").getAsLong();
                if ((c.num("last_letter_id") == 0 || id < c.num("last_letter_id")) && list.size() < limit(c)) {
                    list.add(shownLetter(l));
                }
            }
        }
        return Json.obj("data", Json.obj("all_count", all, "list", list, "is_last_page", list.size() < limit(c) ? 1 : 0));
    }

    JsonObject myLetter(User me, long id) {
        for (JsonObject l : letters) {
            if (l.get("to").getAsLong() == me.uid && l.get("letter_id").getAsLong() == id) {
                return l;
            }
        }
        return null;
    }

    JsonObject shownLetter(JsonObject l) throws Failure {
        return Json.obj("letter", l, "user_info", userInfo(l.get("from").getAsLong()));
    }

    // ---- helpers ----

    static JsonObject find(List<JsonObject> list, String idName, long id) throws Failure {
        for (JsonObject o : list) {
            if (o.get(idName).getAsLong() == id) {
                return o;
            }
        }
        throw new Failure(1, "not found");
    }

    static JsonObject findOwn(List<JsonObject> list, String idName, long id, User me) throws Failure {
        JsonObject o = find(list, idName, id);
        if (o.get("uid").getAsLong() != me.uid) {
            throw new Failure(1, "not yours");
        }
        return o;
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        a.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    static boolean sameDay(long seconds) {
        return seconds / 86400 == now() / 86400;
    }

    static int limit(Call c) {
        return c.num("count") > 0 ? (int) c.num("count") : 20;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String randomLetters(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append((char) ('a' + random.nextInt(26)));
        }
        return s.toString();
    }
}
