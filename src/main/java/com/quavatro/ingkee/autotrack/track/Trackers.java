/*
 * Creates tracking events, signs them and posts them gzipped to the upload URL, with the
 * TrackAtomManager map appended as query parameters. Events that fail to send, or that are
 * recorded without immediate sending, go into a shared static queue. sendFailedAutoTrackData sends
 * that queue as one newline-delimited batch and removes the sent items only on success. init
 * installs the session-id generator that sendAutoTrackData relies on, and getAutoTrackConfig
 * fetches the list of events to upload from a configured URL.
 */
package com.quavatro.ingkee.autotrack.track;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quavatro.ingkee.autotrack.AutoTrackConfig;
import com.quavatro.ingkee.autotrack.AutoTrackConstants;
import com.quavatro.ingkee.autotrack.AutoTrackManager;
import com.quavatro.ingkee.autotrack.sign.TrackSigner;
import com.quavatro.ingkee.autotrack.model.AutoTrackBaseModel;
import com.quavatro.ingkee.autotrack.model.AutoTrackConfigModel;
import com.quavatro.ingkee.autotrack.model.AutoTrackData;
import com.quavatro.ingkee.autotrack.model.AutoTrackRequest;
import com.quavatro.ingkee.autotrack.model.AutoTrackResponse;
import com.quavatro.ingkee.autotrack.monitor.utils.ActivityHelper;
import com.quavatro.ingkee.autotrack.network.NetworkManager;
import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;
import com.quavatro.ingkee.autotrack.utils.AutoTrackMd5Utils;
import com.quavatro.ingkee.autotrack.utils.Hex;
import com.quavatro.ingkee.autotrack.utils.SafeGzip;
import com.quavatro.ingkee.autotrack.utils.SessionManager;
import com.quavatro.ingkee.json.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Trackers {

    // 保存失败的track信息
    private static CopyOnWriteArrayList<AutoTrackData> failedTrackList
            = new CopyOnWriteArrayList<>();

    /**
     * The generator hex-encodes the hash of the cv value and the hash of a random UUID, then takes
     * characters 8 to 23 of each. This gives a 32-character session id, and each hex string must
     * be at least 24 characters long or substring throws.
     */
    public static void init(Context context) {
        if (context != null) {
            AutoTrackLogger.i("AutoTrack Trackers init");
            SessionManager.setSessionGenerator(context, new SessionManager.SessionGenerator() {
                @Override
                public String newSession() {
                    String MD5UID = Hex.encodeHexString
                            (AutoTrackMd5Utils.encode(TrackAtomManager.getInstance().getCv().getBytes()).getBytes());
                    String MD5UUID = Hex.encodeHexString(AutoTrackMd5Utils.encode(UUID.randomUUID().toString().getBytes()).getBytes());

                    String md5md5UID = MD5UID.substring(8, 24);
                    String md5md5UUID = MD5UUID.substring(8, 24);

                    return md5md5UID + md5md5UUID;
                }
            });
        }
    }

    /**
     * Retries every queued event in a single gzipped POST. Sent events are removed only on success. On
     * failure it is left as is and nothing is re-added, so the events can be sent again on the
     * next call.
     */
    public static void sendFailedAutoTrackData() {
        if (failedTrackList.isEmpty()) {
            return;
        }
        // Drops the oldest events first: with a limit of N and N+3 queued, indexes 0 to 2 are
        // removed.
        if (failedTrackList.size() > AutoTrackConstants.MAX_COUNT_RETAIN_IN_QUEUE) {
            while (failedTrackList.size() > AutoTrackConstants.MAX_COUNT_RETAIN_IN_QUEUE) {
                failedTrackList.remove(0);
            }
        }

        AutoTrackRequest request = new AutoTrackRequest();
        // Building the URL calls getAtomMap, so each batch uses up one seq value.
        request.reqUrl = getUrlStr(AutoTrackConstants.AUTO_TRACK_UPLOAD_URL, TrackAtomManager.getInstance().getAtomMap());
        request.reqType = NetworkManager.REQ_TYPE.POST;
        request.buildType = NetworkManager.BUILD_TYPE.BYTE;
        // The batch is serialized before the request is sent. Events added after this point stay
        // queued, since onSuccess removes only the events in this snapshot.
        final CopyOnWriteArrayList<AutoTrackData> sentList = new CopyOnWriteArrayList<>(failedTrackList);
        // The snapshot, not the live queue, is serialized, so the body matches exactly what
        // onSuccess later removes.
        byte[] extInfos = makeExtInfos(sentList);
        HashMap<String, Object> extMap = new HashMap<>();
        extMap.put("bytes", extInfos);
        request.extInfo = extMap;
        AutoTrackResponse rsp = new AutoTrackResponse<>(AutoTrackBaseModel.class);
        NetworkManager.getInstance().postAsyncHttp(request, rsp, new NetworkManager.AutoTrackCallback<AutoTrackBaseModel>() {
            @Override
            public void onFailure(int code) {
                AutoTrackLogger.e("post onFailure");
                // 注意不再继续添加到发送失败队列中
            }

            @Override
            public void onSuccess(AutoTrackBaseModel module) {
                if (module != null) {
                    AutoTrackLogger.d("post onSuccess " + module.error_msg + " " + module.dm_error);
                }
                // 去除已经采集的数据
                failedTrackList.removeAll(sentList);
            }
        });
    }

    /**
     * 采集track数据
     *
     * @param extInfo 额外信息
     */
    public static void sendAutoTrackData(Object extInfo, String md_eid, String md_etype, boolean needGZ) {
        // 初始化sessionid
        SessionManager.initializeIfNot();

        // The same timestamp is used for md_etime and the signature, so they always agree.
        long dtime = System.currentTimeMillis();
        String sessionId = SessionManager.getSessionId();
        // With no config, the uid cached by TrackAtomManager.init is used instead.
        AutoTrackConfig autoTrackConfig = AutoTrackManager.getInstance().getAutoTrackConfig();
        String uid = "";
        if (autoTrackConfig != null) {
            uid = autoTrackConfig.uid;
        } else {
            uid = TrackAtomManager.getInstance().getUid();
        }
        // The checksum covers the time, the uid and the session id, so it is computed after all
        // three are fixed.
        String chk = TrackSigner.sign(dtime, uid, sessionId);

        AutoTrackData trackData = new AutoTrackData();
        // Converted by reflection into a map of its declared fields; a null extInfo gives an empty
        // map.
        trackData.md_einfo = object2Map(extInfo);
        trackData.md_eid = md_eid;
        trackData.md_etype = md_etype;

        trackData.md_etime = String.valueOf(dtime);
        trackData.md_userid = uid;
        // "0" when the app is in the background, "1" when it is in the foreground.
        trackData.md_mod = ActivityHelper.getInstance().isBackground() ? "0" : "1";

        trackData.md_path = "";
        trackData.md_session = sessionId;
        trackData.md_chk = chk;

        // This map is the body of the single-event request; queued events are serialized from the
        // AutoTrackData object itself in makeExtInfos.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("md_einfo", trackData.md_einfo);
        hashMap.put("md_etype", trackData.md_etype);
        hashMap.put("md_eid", trackData.md_eid);
        hashMap.put("md_etime", trackData.md_etime);
        hashMap.put("md_userid", trackData.md_userid);
        hashMap.put("md_mod", trackData.md_mod);
        hashMap.put("md_path", trackData.md_path);
        hashMap.put("md_session", trackData.md_session);
        hashMap.put("md_chk", trackData.md_chk);

        AutoTrackLogger.d("hashMap : " + hashMap);

        // With needGZ false the event is only queued, and it goes out on the next
        // sendFailedAutoTrackData call.
        if (!needGZ) {
            // 将请求添加到失败队列中
            failedTrackList.add(trackData);
        } else {
            String json = null;
            try {
                json = JsonUtils.toJson(hashMap);
            } catch (Exception e) {

            }
            // If serialization fails, the event is dropped without being queued.
            if (TextUtils.isEmpty(json)) {
                return;
            }
            byte[] compressedBytes = SafeGzip.gzip(json.getBytes());
            HashMap<String, Object> extMap = new HashMap<>();
            extMap.put("bytes", compressedBytes);

            AutoTrackRequest request = new AutoTrackRequest();
            request.reqUrl = getUrlStr(AutoTrackConstants.AUTO_TRACK_UPLOAD_URL, TrackAtomManager.getInstance().getAtomMap());
            request.reqType = NetworkManager.REQ_TYPE.POST;
            request.buildType = NetworkManager.BUILD_TYPE.BYTE;
            request.extInfo = extMap;
            AutoTrackResponse rsp = new AutoTrackResponse<>(AutoTrackBaseModel.class);
            NetworkManager.getInstance().postAsyncHttp(request, rsp, new NetworkManager.AutoTrackCallback<AutoTrackBaseModel>() {
                @Override
                public void onFailure(int code) {
                    AutoTrackLogger.e("post onFailure");
                    // 将请求添加到失败队列中
                    failedTrackList.add(trackData);
                }

                @Override
                public void onSuccess(AutoTrackBaseModel module) {
                    if (module != null) {
                        AutoTrackLogger.d("post onSuccess " + module.error_msg + " " + module.dm_error);
                    }

                }
            });
        }

    }

    /**
     * Sends immediately by default.
     */
    public static void sendAutoTrackData(Object extInfo, String md_eid, String md_etype) {
        sendAutoTrackData(extInfo, md_eid, md_etype, true);
    }

    /**
     * One JSON object per line, each followed by a newline, and the whole text is gzipped. For
     * example, two events become "{...}\n{...}\n" before compression.
     */
    private static byte[] makeExtInfos(CopyOnWriteArrayList<AutoTrackData> failedTrackList) {
        StringBuilder sb = new StringBuilder();
        for (AutoTrackData info : failedTrackList) {
            String json = JsonUtils.toJson(info);
            sb.append(json);
            sb.append("\n");
        }
        String str = sb.toString();
        AutoTrackLogger.d("failed data : " + str);
        return SafeGzip.gzip(str.getBytes());
    }

    /**
     * Reads only the fields declared on the runtime class itself, not on its superclasses. An
     * exception stops the loop and returns the fields read so far.
     */
    private static HashMap<String, Object> object2Map(Object obj) {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (obj == null) {
            return hashMap;
        }
        Class<?> aClass = obj.getClass();
        Field[] fields = aClass.getDeclaredFields();
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                // 过滤序列化字段
                if (field.getName().equals("serialVersionUID")) {
                    continue;
                }
                hashMap.put(field.getName(), field.get(obj));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Called with the upload_event list from a successful config response.
     */
    public interface AutoTrackConfigChangeListener {
        void onConfigChange(List<String> md_eidList);
    }

    /**
     * Does nothing when there is no config or no configUrl. The GET carries the same atom
     * parameters as an upload, and a null module skips the listener.
     */
    public static void getAutoTrackConfig(AutoTrackConfigChangeListener listener) {
        AutoTrackConfig autoTrackConfig = AutoTrackManager.getInstance().getAutoTrackConfig();
        if (autoTrackConfig != null && !TextUtils.isEmpty(autoTrackConfig.configUrl)) {
            AutoTrackRequest request = new AutoTrackRequest();
            request.reqUrl = getUrlStr(autoTrackConfig.configUrl, TrackAtomManager.getInstance().getAtomMap());
            request.reqType = NetworkManager.REQ_TYPE.GET;
            AutoTrackResponse rsp = new AutoTrackResponse<>(AutoTrackConfigModel.class);
            NetworkManager.getInstance().getAsyncHttp(request, rsp, new NetworkManager.AutoTrackCallback<AutoTrackConfigModel>() {
                @Override
                public void onFailure(int code) {
                    AutoTrackLogger.e("get onFailure " + code);
                }

                @Override
                public void onSuccess(AutoTrackConfigModel module) {
                    if (listener != null && module != null) {
                        listener.onConfigChange(module.upload_event);
                    }
                    if (module != null) {
                        AutoTrackLogger.d("get onSuccess " + module.error_msg + " " + module.dm_error);
                    }
                }
            });
        }
    }

    /**
     * 根据url和参数，生成url串
     *
     * @param urlStr 源url
     * @param maps   待拼接参数。注：Map是无序的，这里需要保证传入有序的Map种类，如LinkedHashMap、SortedMap
     * @return 拼接后的url
     */
    private static String getUrlStr(String urlStr, Map<String, String>... maps) {
        // An empty URL throws IllegalAccessError instead of returning.
        if (TextUtils.isEmpty(urlStr)) {
            throw new IllegalAccessError("URL为空");
        }
        StringBuffer buffer = new StringBuffer();
        Uri uri = Uri.parse(urlStr);
        // Picks the separator: a URL that already has a query gets "&", one not ending in "?" gets
        // "?", and one ending in "?" is used as is. For example, "/up" becomes "/up?".
        Set<String> keys = uri.getQueryParameterNames();
        if (keys.size() != 0) {
            buffer.append(urlStr + "&");
        } else if (urlStr.charAt(urlStr.length() - 1) != '?') {
            buffer.append(urlStr + "?");
        } else {
            buffer.append(urlStr);
        }

        if (null != maps) {
            for (Map<String, String> map : maps) {
                if (null == map || map.size() <= 0) {
                    continue;
                }
                Set<Map.Entry<String, String>> sets = map.entrySet();
                for (Map.Entry<String, String> entry : sets) {
                    // Null values are left out entirely, so a null ICCID sends no icc key.
                    if (entry.getValue() == null) {
                        continue;
                    }
                    String key = entry.getKey();
                    String value = entry.getValue().toString();
                    // "&" is inserted before each pair unless the buffer currently ends with "?".
                    if (buffer.lastIndexOf("?") != buffer.length() - 1) {
                        buffer.append("&");
                    }
                    try {
                        // Only the value is URL-encoded; the key is appended as is.
                        buffer.append(key + "=" + URLEncoder.encode(value, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {

                        e.printStackTrace();
                    }
                }
            }
        }
        return buffer.toString();
    }
}
