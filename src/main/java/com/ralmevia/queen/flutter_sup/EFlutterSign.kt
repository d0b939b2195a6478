package com.ralmevia.queen.flutter_sup

import com.quavatro.ingkee.network.builder.UrlBuilder

/**
 * The url of a Flutter request with the app's common parameters (and a GET's own parameters) in
 * its query, before FlutterHttp adds the sign.
 */
object EFlutterSign {
    fun sign(url: String?, atom: Map<String, String>): String = UrlBuilder.getInstance().buildUrl(url, atom)

    /**
     * A null params is passed as an empty map, so only the common parameters are added.
     */
    fun signWithParams(url: String?, params: Map<String, *>?, atom: Map<String, String>): String =
            UrlBuilder.getInstance().buildUrl(url, atom, params ?: emptyMap<String, Any>())
}
