/*
 * Sends signed GET and POST requests for the Flutter layer and returns each response
 * asynchronously through the caller's OkHttp Callback. A request resolves its key to a URL, has
 * EFlutterSign sign it, then gets a second digest signature over the URL's query parameters (plus
 * the JSON body for POST) before it is enqueued on the shared client. The two signing steps must
 * run in that order, because the digest covers whatever parameters the first step left in the URL.
 */
package com.ralmevia.queen.flutter_sup

import android.text.TextUtils
import com.ralmevia.common.network.atom.AtomManager
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder
import com.ralmevia.common.serviceinfo.ServiceInfoManager
import com.ralmevia.queen.util.assertion.Assertions
import com.quavatro.ingkee.base.utils.digest.DigestUtil
import com.quavatro.ingkee.json.Jsons
import com.quavatro.ingkee.logger.Logger
import com.quavatro.ingkee.network.http.OkHttpClientManager
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class FlutterHttp {
    companion object {
        private val JSON = MediaType.parse("application/json; charset=utf-8")

        fun get(key: String?, headers: Map<*, *>?, params: Map<String, *>?, callback: Callback) {
            // 拼接url
            val reqUrl = getUrl(key)
            // 签名
            val logAtom = AtomManager.getInstance().logAtom
            // params go only to signWithParams; the request built below has no body.
            val signedUrl: String = EFlutterSign.signWithParams(reqUrl, params, logAtom)
            val request = Request.Builder().url(generateGetSign(signedUrl)).
                    headers(trans2Headers(headers)).get().build()
            getClient().newCall(request).enqueue(callback)
        }

        fun post(key: String?, headers: Map<*, *>?, params: Map<String, *>?, callback: Callback) {
            val reqUrl = getUrl(key)
            Logger.log("FlutterHttp url : %s  params : %s", reqUrl, params)

            val logAtom = AtomManager.getInstance().getLogAtom()
            // POST signs the bare URL. params travel as the JSON body instead, and
            // generatePostSign puts that body into the signature.
            val signedUrl: String = EFlutterSign.sign(reqUrl, logAtom)
            var json = toJson(params)
            // The same json string is both hashed into the signature and sent as the body, so the
            // two must be built from one value.
            val request = Request.Builder().url(generatePostSign(signedUrl, json)).post(RequestBody.create(JSON, Assertions.requireNonNull(json))).
                    headers(trans2Headers(headers)).build()
            getClient().newCall(request).enqueue(callback)
        }

        // url参数加密钥做摘要，再加盐做一次摘要作为签名
        private fun generateGetSign(url: String): String {
            // Signature is digest(digest(urlParams + key) + salt), attached to the URL by addSign.
            return InkeDefaultURLBuilder.addSign(url, DigestUtil.digest((DigestUtil.digest((InkeDefaultURLBuilder.getUrlParams(url) + "YOUR_SIGN_KEY").toByteArray()) + "YOUR_SIGN_SALT").toByteArray()))
        }

        // 同上，第二次摘要时追加请求体
        private fun generatePostSign(url: String, paramsString: String): String {
            val urlParams = InkeDefaultURLBuilder.getUrlParams(url)
            Logger.log("generatePostSign---body", paramsString)
            // Unlike GET, the outer digest covers digest(urlParams + key) + salt + body.
            var sb = StringBuilder();
            sb.append(DigestUtil.digest((urlParams + "YOUR_SIGN_KEY").toByteArray()))
            sb.append("YOUR_SIGN_SALT")
            sb.append(paramsString)
            return InkeDefaultURLBuilder.addSign(url, DigestUtil.digest((sb.toString().toByteArray())))
        }

        private fun getUrl(key: String?): String? {
            // A null or empty key yields an empty string with no lookup.
            if (TextUtils.isEmpty(key)) return ""

            // Absolute URLs pass through unchanged. Any other key is resolved through
            // ServiceInfoManager.
            return if (key!!.startsWith("http") || key.startsWith("https")) {
                key
            } else {
                ServiceInfoManager.getInstance().getUrl(key)
            }
        }

        private fun toJson(params: Map<String, *>?): String = Jsons.toJson(params)

        private fun getClient(): OkHttpClient = OkHttpClientManager.getClient()

        /**
         * A null map gives empty headers. Each key must be a String, or the cast throws. Values
         * are stringified, so a null value becomes the text "null".
         */
        private fun trans2Headers(headers: Map<*, *>?): Headers {
            val builder = Headers.Builder()
            if (headers == null) return builder.build()

            for (key in headers.keys) {
                builder.add(key as String, headers[key].toString())
            }
            return builder.build()
        }
    }
}
