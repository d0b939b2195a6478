package com.ralmevia.common.network.atom;

import android.os.Build;

import com.ralmevia.common.CommonManager;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.util.CommonConfig;
import com.quavatro.ingkee.network.builder.UrlBuilder;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The common ("atom") params every app request carries: who (uid, sid), which app (cv) and which
 * device (devi, smid, oaid, imei, imsi, ua, conn, osversion, lc). Read fresh on every call.
 */
public class AtomManager {
    private static final AtomManager instance = new AtomManager();

    private AtomManager() {
    }

    public static AtomManager getInstance() {
        return instance;
    }

    public LinkedHashMap<String, String> getAtomParamsMap() {
        // Insertion order is kept, so the params reach the URL in this order.
        LinkedHashMap<String, String> atom = new LinkedHashMap<>();
        QueenUserManager user = QueenUserManager.getInstance();
        CommonConfig config = CommonManager.getInstance().mCommonConfig;
        atom.put("uid", String.valueOf(user.getUid()));
        atom.put("sid", user.getLoginSessionId());
        // Empty until the app registers its CommonConfig.
        atom.put("cv", config != null ? config.getClientVersion() : "");
        atom.put("devi", PhoneInfoConfig.devi);
        atom.put("smid", PhoneInfoConfig.smid);
        atom.put("oaid", PhoneInfoConfig.oaid);
        atom.put("imei", PhoneInfoConfig.imei);
        atom.put("imsi", PhoneInfoConfig.imsi);
        // Manufacturer and model are joined with no separator.
        atom.put("ua", Build.MANUFACTURER + Build.MODEL);
        atom.put("conn", PhoneInfoConfig.netType);
        // For example "android_28" on API level 28.
        atom.put("osversion", "android_" + Build.VERSION.SDK_INT);
        atom.put("lc", Locale.getDefault().toString());
        return atom;
    }

    /**
     * The atom of the log upload requests.
     */
    public Map<String, String> getAtomParamsMapForNewLog() {
        return getAtomParamsMap();
    }

    public Map<String, String> getLogAtom() {
        return getAtomParamsMap();
    }

    /**
     * The atom as JSON, with uid as a number; these are the login params of the long connection.
     */
    public JSONObject getAtomJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : getAtomParamsMap().entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            // Overwrites the string uid with the value from getUid itself, not converted to a
            // string.
            json.put("uid", QueenUserManager.getInstance().getUid());
        } catch (JSONException e) {
            // Keys here are never null, so put does not throw; the catch only satisfies the
            // checked exception.
            throw new RuntimeException("impossible", e);
        }
        return json;
    }

    /**
     * The url with the atom params appended to its query.
     */
    public String addAtom(String url) {
        return UrlBuilder.getInstance().buildUrl(url, getAtomParamsMap());
    }
}
