package com.ralmevia.common.network.builder;

import com.ralmevia.common.network.atom.AtomManager;
import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.quavatro.ingkee.base.utils.digest.DigestUtils;
import com.quavatro.ingkee.network.builder.DefaultURLBuilder;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The URL builder of the app's own requests: the urlKey is looked up in the service info, the
 * atom params are the common params, and the final URL is signed:
 * sign = md5(md5(query + key) + salt + body), where query is the URL's query string and body the
 * POST body text ("" for GET), appended as "sign=".
 */
public class InkeDefaultURLBuilder extends DefaultURLBuilder {
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    protected String getUrlByKey(String urlKey) {
        return ServiceInfoManager.getInstance().getUrl(urlKey);
    }

    @Override
    protected Map<String, String> getAtomParamsMap() {
        return AtomManager.getInstance().getAtomParamsMap();
    }

    /**
     * A copy subclasses may add headers to.
     */
    @Override
    public LinkedHashMap<String, String> getHeaderMap() {
        // A new map on each call, so headers added to it reach neither super's map nor later
        // calls.
        return new LinkedHashMap<>(super.getHeaderMap());
    }

    @Override
    public String urlEncryption(String url, byte requestMode, String body) {
        // First round: md5 of the query string without "?" and the key; a URL without a query
        // hashes the key alone.
        String first = DigestUtils.digest((getUrlParams(url) + SIGN_KEY).getBytes(UTF_8));
        // Second round: a null body counts as "", so a GET and an empty POST body sign alike.
        String sign = DigestUtils.digest((first + SIGN_SALT + (body == null ? "" : body)).getBytes(UTF_8));
        // The sign goes after the query it was computed from, so it is never part of its own
        // input.
        return addSign(url, sign);
    }

    /**
     * The query string of the url (without "?"), or "" when it has none.
     */
    public static String getUrlParams(String url) {
        int index = url.indexOf('?');
        // Only the first "?" splits: "a?x=1&y=2" gives "x=1&y=2", and "a" gives "".
        return index < 0 ? "" : url.substring(index + 1);
    }

    public static String addSign(String url, String sign) {
        // Joins with "&" when the URL already has a query, else starts one with "?".
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "sign=" + sign;
    }
}
